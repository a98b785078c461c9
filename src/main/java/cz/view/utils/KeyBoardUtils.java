/*
 * Hides the soft keyboard for an activity's window, taking the token from the focused view or,
 * when nothing has focus, from the decor view; a null activity or a missing input service does
 * nothing.
 */
package cz.view.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 收起软键盘，不管当前哪个控件有焦点
     */
    public static void hideInputForce(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
