/*
 * Builds a dialog with a submit button and a close icon, both wired to the builder in the
 * constructor so each reports through the same onClick. When auto-dismiss is on, which is the
 * default, either click closes the dialog first. The submit button then triggers the listener's
 * onClick, and the close icon its onCloseClick.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogUserInfoUnadd {
    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {

        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private final Button mbtnSubmit;
        private final ImageView mivClose;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_userinfo_unadd);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mbtnSubmit = (Button) findViewById(R.id.duiu_btn_submit);
            mivClose = (ImageView) findViewById(R.id.duiu_iv_close);

            mbtnSubmit.setOnClickListener(this);
            mivClose.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // An exact CENTER or CENTER_VERTICAL replaces the IOS animation with SCALE; other
            // values leave the current style unchanged.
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
            // The two view checks are separate ifs, but a clicked view matches at most one of
            // them, so at most one callback fires per click. No callback fires when no listener is
            // set.
            if (mAutoDismiss) {
                dismiss();
            }
            if (v == mbtnSubmit) {
                if (null != mListener) {
                    mListener.onClick(getDialog());
                }
            }
            if (v == mivClose) {
                if (null != mListener) {
                    mListener.onCloseClick(getDialog());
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

        // 点击关闭
        void onCloseClick(BaseDialog dialog);
    }
}
