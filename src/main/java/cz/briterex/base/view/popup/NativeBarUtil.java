/*
 * Decides whether a navigation bar is on screen. From API 30 it reads the decor view's root
 * insets. On older versions it checks the hide flag first and then compares the real display size
 * with the usable size.
 */
package cz.briterex.base.view.popup;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;

/**
 * 底部虚拟导航栏工具
 */
public final class NativeBarUtil {

    private NativeBarUtil() {
    }

    /**
     * 虚拟导航栏当前是否显示
     */
    public static boolean isShowNavBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = decorView.getRootWindowInsets();
            // Null insets count as not shown. A visible bar must also take up space on the bottom,
            // left or right, so a bar of zero size returns false.
            return insets != null && insets.isVisible(WindowInsets.Type.navigationBars())
                    && insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    + insets.getInsets(WindowInsets.Type.navigationBars()).right
                    + insets.getInsets(WindowInsets.Type.navigationBars()).left > 0;
        }
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        // The real screen is larger than the app's area when a navigation bar takes space.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // A bar on any one side makes the usable size smaller in one direction only, so either
        // axis being larger is enough.
        return real.x > usable.x || real.y > usable.y;
    }
}
