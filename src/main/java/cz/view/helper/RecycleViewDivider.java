/*
 * Draws flat dividers for a list laid out by LinearLayoutManager. getItemOffsets reserves a gap as
 * thick as the divider after every item: below it for vertical lists, to its right for horizontal
 * ones. onDraw paints a rectangle into exactly that gap for each child currently attached,
 * spanning the list's padded cross-axis extent. The orientation is fixed at construction and must
 * match the layout manager's.
 */
package cz.view.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：纵向列表画在每个条目下面，横向列表画在每个条目右边。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mOrientation;
    /** 分割线粗细，像素 */
    private final int mDividerHeight;

    /**
     * 默认 1 像素的浅灰色分割线
     *
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Delegates with a 1-pixel thickness and a fixed light color.
        this(context, orientation, 1, Color.parseColor("#E5E5E5"));
    }

    /**
     * @param dividerHeight 分割线粗细，像素
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        // Other values are rejected here because both callbacks treat anything that is not
        // VERTICAL as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, including the last, so the list ends with a divider too.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached to the RecyclerView are drawn, which are the ones laid
        // out on screen.
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            // Vertical dividers span the list's width inside its padding, not each item's own
            // width.
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just past the child's bottom margin, at the top of the
                // reserved gap. For example, a child bottom of 200 with no margin and thickness 1
                // fills rows 200 to 201.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(left, top, right, top + mDividerHeight, mPaint);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same placement rotated: the divider starts right after the child's right edge
                // and margin, and spans the padded height.
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
            }
        }
    }
}
