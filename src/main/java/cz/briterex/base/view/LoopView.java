/*
 * A vertical wheel picker that draws a window of text rows around a fixed centre band. It tracks a
 * float scroll offset in pixels, where row i sits at the centre when the offset is i times the row
 * height. Touches go through a GestureDetector for drags, flings and taps, and the OverScroller
 * animates flings and snaps as computeScroll advances it each frame. A state value decides whether
 * a finished animation snaps again or settles, and settle is where a user-driven scroll ends on a
 * row and notifies the listener.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件（日期、时间对话框使用）
 * <p>
 * The selected row sits in the middle between two lines. Dragging moves the rows, a fling keeps
 * them going, and when they stop the nearest row snaps to the middle and becomes the selection.
 * Positions are zero-based indexes into the data list.
 */
public class LoopView extends View {

    /**
     * 选中条目变化的回调
     */
    public interface LoopScrollListener {
        void onItemSelect(LoopView view, int position);
    }

    /** 可见的条目数（奇数，选中条目在正中） */
    private static final int VISIBLE_COUNT = 5;
    /**
     * Length of the snap animation in milliseconds, passed to OverScroller.startScroll.
     */
    private static final int SNAP_DURATION = 250;

    /**
     * IDLE means at rest on a row, and DRAGGING means a finger is down. FLINGING is free scrolling
     * after a fling, snapped when it ends; SETTLING is a running snap animation, settled when it
     * ends.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_FLINGING = 2;
    private static final int STATE_SETTLING = 3;

    private final List<String> mData = new ArrayList<>();
    /**
     * Zero-based index of the chosen row. It changes only in setData, setInitPosition and settle.
     */
    private int mSelectedItem;
    /** 内容的滚动位置，静止时等于 选中下标 * 条目高度 */
    private float mScrollY;
    private int mState = STATE_IDLE;

    private final Paint mCenterPaint;
    private final Paint mOuterPaint;
    private final Paint mLinePaint;
    /**
     * Row height in pixels, 2.4 times the text size. For example, 16sp at a scale of 2 gives 32px
     * text and 76.8px rows.
     */
    private final float mItemHeight;

    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    private LoopScrollListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());

        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xFF333333);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);

        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setTextSize(textSize * 0.9f);
        mOuterPaint.setColor(0xFFAAAAAA);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

        mItemHeight = textSize * 2.4f;

        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap, so the finger takes over from the current
                // offset.
                mScroller.forceFinished(true);
                mState = STATE_DRAGGING;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so moving the finger up adds to
                // the offset and brings later rows up. The clamp keeps the first and last rows
                // from leaving the centre.
                mScrollY = clampScroll(mScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mState = STATE_FLINGING;
                // The velocity is negated for the same reason. The scroller's bounds are 0 and the
                // last row's offset, so a fling cannot run past either end.
                mScroller.fling(0, Math.round(mScrollY), 0, Math.round(-velocityY),
                        0, 0, 0, Math.round(getMaxScroll()));
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点击上下的条目时滚动到该条目
                float offset = e.getY() - getHeight() / 2f;
                // With 76.8px rows at offset 153.6 (row 2), a tap 80px below the centre gives
                // round(233.6 / 76.8) = 3, the row below. A tap near the centre picks the current
                // row again.
                scrollToIndex(Math.round((mScrollY + offset) / mItemHeight));
                return true;
            }
        });
    }

    /**
     * 设置数据。选中下标保持不变，超出新数据范围时取最后一条。
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Any running animation is stopped so it cannot carry the old offset into the new list.
        // The listener is not called here, even when the index gets clamped.
        mScroller.forceFinished(true);
        mState = STATE_IDLE;
        mSelectedItem = clampIndex(mSelectedItem);
        mScrollY = mSelectedItem * mItemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中的条目，并通知监听器（依赖它的滚轮据此刷新）
     */
    public void setInitPosition(int position) {
        // Unlike settle, this notifies even when the position is unchanged. DialogDateTime relies
        // on that to fill its day wheel.
        mScroller.forceFinished(true);
        mState = STATE_IDLE;
        mSelectedItem = clampIndex(position);
        mScrollY = mSelectedItem * mItemHeight;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelect(this, mSelectedItem);
        }
    }

    public void setLoopListener(LoopScrollListener listener) {
        mListener = listener;
    }

    /**
     * 当前选中条目的下标
     */
    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * 条目数量
     */
    public int getSize() {
        return mData.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String s : mData) {
            maxText = Math.max(maxText, mCenterPaint.measureText(s));
        }
        // Width is the widest row text plus one row height of side room. Height shows
        // VISIBLE_COUNT rows, e.g. 5 × 76.8 = 384px, and resolveSize lets the parent's measure
        // spec cap or override both.
        int wantWidth = (int) (maxText + mItemHeight) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (mItemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // centerX is the middle of the padded width. centerY ignores padding, so the selection
        // band sits at the view's vertical centre.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getHeight() / 2f;

        // 选中区域的上下两条线
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);

        if (mData.isEmpty()) {
            return;
        }
        // Only rows that can be on screen are drawn: half is the number of rows covering half the
        // height, plus one spare. For example, 192px / 76.8 = 2.5 rounds up to 3, plus 1 gives 4,
        // so rows middle-4 to middle+4 are drawn, clamped to the list.
        int half = (int) Math.ceil(centerY / mItemHeight) + 1;
        int middle = Math.round(mScrollY / mItemHeight);
        int first = Math.max(0, middle - half);
        int last = Math.min(mData.size() - 1, middle + half);
        for (int i = first; i <= last; i++) {
            // Row i sits i rows below the top of the list, shifted up by the offset, so at rest
            // the selected row lands on centerY.
            float y = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(y - centerY);
            // Only the row within half a row of the centre uses the larger dark paint.
            Paint paint = distance < mItemHeight / 2 ? mCenterPaint : mOuterPaint;
            // 离中间越远越淡
            float ratio = Math.min(1f, distance / centerY);
            // Alpha falls linearly from 255 at the centre to 76 (about 30%) at a distance of
            // centerY or more.
            paint.setAlpha((int) (255 * (1f - 0.7f * ratio)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y,
            // instead of placing the baseline there.
            canvas.drawText(mData.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // The paints are reused on every frame, so their alpha is restored after the loop.
        mCenterPaint.setAlpha(255);
        mOuterPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when the list is empty or the view is disabled leaves the touch for
        // other views.
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the gesture once the finger moves
            // vertically.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector runs first, so a fling has already set the state to FLINGING, and a tap to
        // SETTLING or IDLE. Only the release of a plain drag is still DRAGGING and needs a snap
        // here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mState == STATE_DRAGGING) {
            snap();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during each draw. While the scroller is active, the offset follows
        // it, clamped to the list ends.
        if (mScroller.computeScrollOffset()) {
            mScrollY = clampScroll(mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mState == STATE_FLINGING) {
            // A finished fling usually stops between rows, so snap animates to the nearest one.
            snap();
        } else if (mState == STATE_SETTLING) {
            // A finished snap animation lands on a row, and settle fixes the offset there and
            // updates the selection.
            settle(Math.round(mScrollY / mItemHeight));
        }
    }

    /** 滚动到最近的条目 */
    private void snap() {
        scrollToIndex(Math.round(mScrollY / mItemHeight));
    }

    private void scrollToIndex(int index) {
        index = clampIndex(index);
        // dy is the pixel distance to the target row. A rounded 0 means the wheel is already
        // there, so it settles at once without starting an animation.
        int dy = Math.round(index * mItemHeight - mScrollY);
        if (dy == 0) {
            settle(index);
            return;
        }
        mState = STATE_SETTLING;
        mScroller.startScroll(0, Math.round(mScrollY), 0, dy, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    /** 停在某条目上，选中变化时通知监听器 */
    private void settle(int index) {
        mState = STATE_IDLE;
        index = clampIndex(index);
        mScrollY = index * mItemHeight;
        invalidate();
        // The listener hears only real changes, so snapping back to the same row is silent.
        if (index != mSelectedItem) {
            mSelectedItem = index;
            if (mListener != null) {
                mListener.onItemSelect(this, index);
            }
        }
    }

    private float getMaxScroll() {
        // The largest offset puts the last row at the centre. With an empty list it is 0.
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private float clampScroll(float y) {
        return Math.max(0, Math.min(getMaxScroll(), y));
    }

    private int clampIndex(int index) {
        // An empty list maps every index to 0, which getSelectedItem then reports.
        if (mData.isEmpty() || index < 0) {
            return 0;
        }
        return Math.min(index, mData.size() - 1);
    }
}
