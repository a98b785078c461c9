/*
 * Floating window helper; getScreenWidth reads the display width in pixels from the context's
 * resources.
 */
package cz.briterex.playergsy1.view.floatutil;

import android.content.Context;

/**
 * 悬浮窗工具
 */
public final class Util {

    private Util() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
