/*
 * Builds dialogs through a chained Builder that keeps layout, gravity, animation and cancel
 * settings in fields until create makes a BaseDialog. After creation, the same setters push their
 * changes straight to the live dialog, so settings work before or after create. The content view
 * must be set before create, findViewById or show; otherwise those calls throw
 * IllegalStateException.
 */
package cz.lib.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import cz.base.BaseDialog;

/**
 * 对话框的外层类，项目里的对话框都通过它的 Builder 构建：设置布局、位置、动画和能否取消，
 * create 生成 BaseDialog，show 生成并显示。
 */
public final class CzDialogFragment {

    private CzDialogFragment() {
    }

    /**
     * 对话框构建器，子类以自身作为类型参数，链式调用返回的就是子类
     *
     * @param <B> 子类自身
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        private final Context mContext;
        /**
         * Null until create; every setter checks it to decide between only storing a value and
         * also updating the live dialog.
         */
        private BaseDialog mDialog;
        /** 对话框的布局 */
        private View mContentView;

        /** 位置，默认居中 */
        private int mGravity = Gravity.CENTER;
        /** 窗口动画，0 表示按位置选择 */
        private int mAnimStyle;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局，布局马上加载，之后就能 findViewById
         */
        public B setContentView(@LayoutRes int id) {
            // Inflated against a throwaway FrameLayout without attaching, so the root's layout
            // attributes become LayoutParams that are then passed on to the dialog.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            if (mDialog != null) {
                mDialog.setContentView(mContentView, mContentView.getLayoutParams());
            }
            return (B) this;
        }

        /**
         * 在对话框布局里查找控件
         */
        public <V extends View> V findViewById(@IdRes int id) {
            // Throws instead of returning null, so a lookup before any layout is set fails at the
            // call.
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called first");
            }
            return mContentView.findViewById(id);
        }

        /**
         * 对话框在屏幕上的位置，例如 Gravity.CENTER、Gravity.BOTTOM
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        /**
         * 窗口动画，取 BaseDialog.AnimStyle 里的值
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        /**
         * 能否用返回键取消
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 点对话框外面能否取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                // Outside touches close the dialog only when it is also cancelable; for example,
                // cancelable false with outside true gives false.
                mDialog.setCanceledOnTouchOutside(mCancelable && cancel);
            }
            return (B) this;
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /**
         * 生成对话框（只生成一次），不显示
         */
        public BaseDialog create() {
            // Repeated calls return the same instance, so show and dismiss always act on one
            // dialog.
            if (mDialog == null) {
                if (mContentView == null) {
                    throw new IllegalStateException("setContentView must be called first");
                }
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView, mContentView.getLayoutParams());
                mDialog.setCancelable(mCancelable);
                // 不能取消时点外面也不能关闭
                mDialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
                applyWindow();
            }
            return mDialog;
        }

        /**
         * 生成并显示对话框
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            // A second show call leaves an already visible dialog as it is.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * 关闭对话框
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * create 之前为空
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        private void applyWindow() {
            // Without a window, this returns silently and leaves gravity, size and animation
            // unapplied.
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = mGravity;
            // Only the vertical bits decide width and animation. For example, BOTTOM |
            // CENTER_HORIZONTAL masks to BOTTOM, giving full width and the bottom animation, while
            // CENTER gives wrap_content and the scale animation.
            int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            // 贴着上下边的对话框横向铺满
            params.width = (vertical == Gravity.BOTTOM || vertical == Gravity.TOP)
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A non-zero animation set by the caller wins over the gravity-based default; TOP
            // falls back to the scale animation, not a top-specific one.
            params.windowAnimations = mAnimStyle != 0 ? mAnimStyle
                    : (vertical == Gravity.BOTTOM ? BaseDialog.AnimStyle.BOTTOM : BaseDialog.AnimStyle.SCALE);
            window.setAttributes(params);
        }
    }
}
