/*
 * Draws one bottom tab as a text view with its icon above the text. When selection changes and the
 * layout's text color is a single color, it switches the text color and icon tint between that
 * color and the theme's primary color. A stateful color list is left to handle selection itself. A
 * badge count, clamped at zero, is painted after normal drawing as a red pill centered on the
 * right edge of the top icon, or of the text when there is no icon. Counts above 99 show as 99+.
 */
package cz.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 底部标签栏的一个标签：文字取 android:text，图标取 android:drawableTop。选中时文字和图标
 * 用主题的 colorPrimary（文字颜色本身带选中状态时按它来）。右上角可以显示数字角标。
 */
public class AlphaTabView extends AppCompatTextView {

    /** 角标数字，0 表示不显示 */
    private int mBadgeNumber;

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 布局里设置的文字颜色 */
    private final ColorStateList mNormalColors;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AlphaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured once after the superclass has applied the attributes. Later setTextColor calls
        // in setSelected don't change it, so deselecting restores the layout's color.
        mNormalColors = getTextColors();
        mBadgePaint.setColor(Color.parseColor("#F43530"));
        mBadgeTextPaint.setColor(Color.WHITE);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        mBadgeTextPaint.setTextSize(sp(10));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // super.setSelected has already run, so a stateful color list follows the new state on its
        // own. The null check covers calls made before this field is assigned.
        if (mNormalColors == null || mNormalColors.isStateful()) {
            // 颜色选择器自己处理选中状态
            return;
        }
        int color = selected ? getSelectedColor() : mNormalColors.getDefaultColor();
        setTextColor(color);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate keeps the tint from spreading to other views that share the same
                // drawable.
                drawable.mutate();
                if (selected) {
                    drawable.setTint(color);
                } else {
                    // Clearing the tint draws the icon in its own colors again.
                    drawable.setTintList(null);
                }
            }
        }
    }

    private int getSelectedColor() {
        TypedValue value = new TypedValue();
        // Only a plain color value of colorPrimary is used; otherwise a fixed fallback color is
        // returned.
        if (getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#FF8A00");
    }

    /**
     * 显示数字角标，小于等于 0 时不显示
     */
    public void showNumber(int number) {
        // Negative counts become 0, which hides the badge.
        mBadgeNumber = Math.max(number, 0);
        invalidate();
    }

    /**
     * 当前的角标数字
     */
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    /**
     * 去掉角标
     */
    public void removeShow() {
        mBadgeNumber = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeNumber <= 0) {
            return;
        }
        // 角标画在图标的右上角，没有图标时画在文字右上角
        float centerX = getWidth() / 2f;
        // Index 1 of getCompoundDrawables is the top drawable.
        Drawable top = getCompoundDrawables()[1];
        // Half the icon's width, or half the measured text width when there is no top icon. Added
        // to the view's center, this gives the right edge where the badge is centered.
        float halfWidth = top != null ? top.getBounds().width() / 2f
                : getPaint().measureText(getText().toString()) / 2f;
        float anchorX = centerX + halfWidth;
        // The badge's top sits 2dp below the top padding.
        float anchorY = getPaddingTop() + dp(2);
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        float radius = dp(8);
        float textWidth = mBadgeTextPaint.measureText(text);
        // The pill is at least a circle of radius 8dp. Wider text such as "99+" stretches it to
        // half the text width plus 4dp on each side.
        float halfBadge = Math.max(radius, textWidth / 2f + dp(4));
        float cy = anchorY + radius;
        canvas.drawRoundRect(anchorX - halfBadge, cy - radius, anchorX + halfBadge, cy + radius,
                radius, radius, mBadgePaint);
        Paint.FontMetrics metrics = mBadgeTextPaint.getFontMetrics();
        // The baseline is shifted so the text's vertical middle sits on cy. For example, with
        // ascent -10 and descent 3 the baseline lands at cy + 3.5.
        canvas.drawText(text, anchorX, cy - (metrics.ascent + metrics.descent) / 2f, mBadgeTextPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
