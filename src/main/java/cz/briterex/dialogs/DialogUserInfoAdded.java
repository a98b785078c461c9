/*
 * Builds a one-button dialog from the dialog_userinfo_added layout, with its submit button wired
 * to the builder in the constructor. A click dismisses the dialog when auto-dismiss is on, which
 * is the default, then calls the listener's onClick if a listener was set.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogUserInfoAdded {
    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {

        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private final Button mbtnSubmit;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_userinfo_added);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mbtnSubmit = (Button) findViewById(R.id.duia_btn_submit);

            mbtnSubmit.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // An exact CENTER or CENTER_VERTICAL replaces the constructor's IOS animation with
            // SCALE; any other gravity keeps the current style.
            if (gravity == Gravity.CENTER) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            } else if (gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置是否点击按钮后自动消失
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismiss comes first, so the listener gets getDialog() after dismissal was requested.
            // A null listener just skips the callback.
            if (mAutoDismiss) {
                dismiss();
            }
            if (v == mbtnSubmit) {
                if (null != mListener) {
                    mListener.onClick(getDialog());
                }
            }
        }
    }

    /**
     * 监听回调
     */
    public interface OnListener {
        // 点击按钮
        void onClick(BaseDialog dialog);
    }
}
