package cz.briterex.playergsy1.view.floatutil;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 小窗口：one view floating over the current activity's content (e.g. a FloatPlayerView);
 * destroy() closes it.
 */
public class FloatWindow {

    private static WeakReference<View> sFloatView;

    private FloatWindow() {
    }

    /**
     * Shows view over the activity, width by height pixels at its bottom right, in place of any
     * window shown before.
     */
    static void show(Activity activity, View view, int width, int height) {
        destroy();
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        content.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END));
        sFloatView = new WeakReference<>(view);
    }

    /**
     * 关闭小窗口（没有时什么都不做）
     */
    public static void destroy() {
        View view = sFloatView == null ? null : sFloatView.get();
        sFloatView = null;
        if (view == null) {
            return;
        }
        if (view instanceof FloatPlayerView) {
            ((FloatPlayerView) view).onPause();
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
