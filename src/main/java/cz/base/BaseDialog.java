/*
 * A dialog built on a LifecycleOwner context, such as an AppCompatActivity, registers itself as
 * that owner's lifecycle observer. On ON_DESTROY it unregisters and dismisses itself if it is
 * still showing. AnimStyle holds window animation style ids.
 */
package cz.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cz.briterex.cefa.R;

/**
 * 项目里所有 Builder 创建的对话框。宿主页面销毁时自动关闭，避免窗口泄漏。
 */
public class BaseDialog extends AppCompatDialog implements LifecycleEventObserver {

    public BaseDialog(Context context) {
        this(context, R.style.CzDialogTheme);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Other contexts register nothing, so such a dialog is not dismissed when its page is
        // destroyed.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregistering first means the destroyed owner's lifecycle no longer refers to this
            // dialog.
            source.getLifecycle().removeObserver(this);
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * 对话框的窗口动画（样式资源 id），交给 Builder 的 setAnimStyle
     */
    public interface AnimStyle {

        /** 缩放 */
        int SCALE = R.style.CzDialogAnimScale;

        /** iOS 风格：淡入并轻微放大 */
        int IOS = R.style.CzDialogAnimIOS;

        /** 从底部弹出 */
        int BOTTOM = R.style.CzDialogAnimBottom;

        /** 从右边滑入 */
        int RIGHT = R.style.CzDialogAnimRight;
    }
}
