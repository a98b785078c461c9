/*
 * Blocks every swipe by refusing all touch events in both touch hooks, so pages change only
 * through code. setCurrentItem(int) always jumps without animation.
 */
package cz.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能用手势滑动切换的 ViewPager，只能由代码（例如底部标签栏）切换，切换时没有滑动动画。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is redirected; calling setCurrentItem(item, true) directly
        // still animates.
        super.setCurrentItem(item, false);
    }
}
