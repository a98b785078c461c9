/*
 * A ScrollView for use inside another scroll container. It takes over a gesture only when a move
 * is more vertical than horizontal, so mostly horizontal drags stay with its children.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FScrollView extends ScrollView {
    // 支持嵌套ScrollView
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                // The down event is still passed to ScrollView so it records its touch starting
                // state, but its answer is discarded.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                // Ties go to the children: a step of dx=5, dy=5 is not intercepted, while dx=2,
                // dy=6 is.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    intercepted = false;
                } else {
                    intercepted = true;
                }
                break;
            default:
                break;
        }

        // The position is saved after every event, so each move is compared with the previous
        // event, not with the original down.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepted;
    }
}
