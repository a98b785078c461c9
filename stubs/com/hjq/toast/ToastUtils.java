// Stand-in for the unserved ToastUtils library: shows an Android Toast, for text or a string id, on
// the main thread. Own code, written from the project's callers.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages from anywhere: {@code ToastUtils.init(application)} once, then
 * {@code ToastUtils.show(..)} from any thread.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static void show(int id) {
        if (sContext == null) {
            return;
        }
        show(sContext.getText(id));
    }

    public static void show(CharSequence text) {
        if (sContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        // A new message replaces the one still showing.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
