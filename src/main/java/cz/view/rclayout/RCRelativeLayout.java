/*
 * Rounds the corners of a RelativeLayout with a fixed 8dp radius. It gives the view a
 * rounded-rectangle outline and clips drawing to it, so children are cut at the corners too.
 */
package cz.view.rclayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * 圆角的 RelativeLayout：按圆角轮廓裁剪自己和子控件。
 */
public class RCRelativeLayout extends RelativeLayout {

    /** 圆角半径 */
    private static final float RADIUS_DP = 8;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once here and captured by the outline provider.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP,
                getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's width and height at the moment the outline is queried.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // The outline alone would only shape shadows; clipping to it is what cuts the content.
        setClipToOutline(true);
    }
}
