/*
 * Draws a ring with a reached arc and a pointer dot, and turns drags into a direction and a
 * stepped value. onDraw and moveTo compute the same center from width, height and padding, so the
 * touch angle lines up with the drawn arc. mCurProcess and mClockWise are the shared state: moveTo
 * writes both, onDraw reads both, and the pointer is drawn where the arc ends.
 */
package cz.briterex.base.view.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形调速滑动条（音频倍速）
 * <p>
 * The dial starts at the top. Its value runs from 0 to 50 (MAX_PROCESS) over half a turn in
 * either direction: clockwise (isClockWise true) on the right half, counter-clockwise on the left.
 * Dragging moves the pointer in steps of 5 and reports each change to the listener; the setters
 * only redraw.
 */
public class CircleSeekBar extends View {

    /**
     * 进度变化（拖动时）回调
     */
    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekbar, int curValue);
    }

    private static final int MAX_PROCESS = 50;
    private static final int STEP = 5;

    private final Paint mReachedPaint;
    private final Paint mUnreachedPaint;
    private final Paint mPointerPaint;
    private final RectF mRect = new RectF();

    /**
     * Always within 0..MAX_PROCESS, because setCurProcess and moveTo both clamp before storing.
     */
    private int mCurProcess;
    private boolean mClockWise = true;
    private int mPointerRadius;

    private OnSeekBarChangeListener mListener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedPaint.setStyle(Paint.Style.STROKE);
        // The stroke widths and the pointer radius start as dp values scaled by density, while the
        // setters below take raw pixels.
        mUnreachedPaint.setStrokeWidth(6 * density);
        mUnreachedPaint.setColor(0xFFE5E5E5);

        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setStyle(Paint.Style.STROKE);
        mReachedPaint.setStrokeWidth(6 * density);
        // Only the reached arc gets round caps, so its ends are rounded over the plain ring.
        mReachedPaint.setStrokeCap(Paint.Cap.ROUND);
        mReachedPaint.setColor(0xFF1E88E5);

        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setStyle(Paint.Style.FILL);
        mPointerPaint.setColor(0xFFFF9800);
        mPointerRadius = (int) (8 * density);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置进度（0 到 50），方向不变
     */
    public void setCurProcess(int process) {
        mCurProcess = Math.max(0, Math.min(MAX_PROCESS, process));
        invalidate();
    }

    public int getCurProcess() {
        return mCurProcess;
    }

    /**
     * 设置方向：true 顺时针（加速），false 逆时针（减速）
     */
    public void setClockWise(boolean clockWise) {
        mClockWise = clockWise;
        invalidate();
    }

    public boolean getClockWise() {
        return mClockWise;
    }

    public boolean isClockWise() {
        return mClockWise;
    }

    public void setPointerColor(int color) {
        mPointerPaint.setColor(color);
        invalidate();
    }

    /**
     * 指针圆点半径（像素）
     */
    public void setPointerRadius(int radius) {
        mPointerRadius = radius;
        invalidate();
    }

    /**
     * 已到达部分的圆环宽度（像素）
     */
    public void setReachedWidth(int width) {
        mReachedPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 未到达部分的圆环宽度（像素）
     */
    public void setUnreachedWidth(int width) {
        mUnreachedPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the center of the padded content area: left padding moves it right and right
        // padding moves it left, by half of each.
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = getRadius();
        // If the view is too small for the pointer and the strokes, the radius is zero or less and
        // nothing is drawn.
        if (radius <= 0) {
            return;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mRect, 0, 360, false, mUnreachedPaint);

        // The sweep is in degrees from the top and is negative for counter-clockwise. Example:
        // value 25 counter-clockwise gives 180*25/50*-1 = -90, a quarter turn to the left.
        float sweep = 180f * mCurProcess / MAX_PROCESS * (mClockWise ? 1 : -1);
        // At value 0 no arc is drawn, only the pointer at the top.
        if (sweep != 0) {
            canvas.drawArc(mRect, -90, sweep, false, mReachedPaint);
        }
        // In canvas degrees, which grow clockwise, -90 is the top, so the pointer angle uses the
        // same sum as the end of the arc.
        double end = Math.toRadians(-90 + sweep);
        canvas.drawCircle((float) (cx + radius * Math.cos(end)), (float) (cy + radius * Math.sin(end)),
                mPointerRadius, mPointerPaint);
    }

    private float getRadius() {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The radius is inset by the larger of the pointer radius and half the stroke width, so
        // neither the ring nor the dot is clipped at the view edge.
        float edge = Math.max(mPointerRadius, Math.max(mReachedPaint.getStrokeWidth(),
                mUnreachedPaint.getStrokeWidth()) / 2);
        return size / 2 - edge;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a drag that starts here.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // DOWN falls through to this case, so a tap moves the pointer straight to the
                // touch point.
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are consumed without a change, since each move has already been
                // reported.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns a touch point into a direction and a value (snapped to steps of 5). A jump across
     * the bottom from one full end to the other is ignored, so the speed never flips from the
     * fastest to the slowest in one move.
     */
    private void moveTo(float x, float y) {
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        // 从顶部顺时针的角度 0..360
        double angle = Math.toDegrees(Math.atan2(x - cx, cy - y));
        if (angle < 0) {
            angle += 360;
        }
        // Exactly 180 (straight down) counts as clockwise.
        boolean clockWise = angle <= 180;
        double degrees = clockWise ? angle : 360 - angle;
        // The angle is rounded to the nearest step. Example: 100 degrees gives 100/180*50/5 =
        // 5.56, which rounds to 6, so the value is 30.
        int process = (int) Math.round(degrees / 180 * MAX_PROCESS / STEP) * STEP;
        process = Math.max(0, Math.min(MAX_PROCESS, process));
        // At the top the side cannot be told, so the current direction is kept.
        if (process == 0) {
            clockWise = mClockWise;
        }
        // If the old and new values are both above 40 (that is, 45 or 50) but on opposite sides,
        // the finger crossed the bottom, and the move is dropped.
        if (clockWise != mClockWise && mCurProcess > MAX_PROCESS - 2 * STEP
                && process > MAX_PROCESS - 2 * STEP) {
            return;
        }
        // Only a real change redraws and notifies, so small drags within one step do not call the
        // listener again and again.
        if (process == mCurProcess && clockWise == mClockWise) {
            return;
        }
        mCurProcess = process;
        mClockWise = clockWise;
        invalidate();
        if (mListener != null) {
            mListener.onChanged(this, mCurProcess);
        }
    }
}
