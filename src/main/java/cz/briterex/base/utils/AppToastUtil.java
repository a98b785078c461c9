/*
 * Thin static wrappers over the ToastUtils library. showDebug shows its text only when
 * AppConfig.isDebug() returns true and otherwise does nothing.
 */
package cz.briterex.base.utils;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

import cz.briterex.cefa.AppConfig;

/**
 * 应用的吐司提示
 */
public final class AppToastUtil {

    private AppToastUtil() {
    }

    public static void show(String text) {
        ToastUtils.show(text);
    }

    public static void show(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 调试用的提示，只在调试版显示
     */
    public static void showDebug(String text) {
        if (AppConfig.isDebug()) {
            ToastUtils.show(text);
        }
    }
}
