/*
 * Builds a dialog that shows a title and a time above a single submit button. The constructor
 * inflates dialog_userinfo_free, looks up the three views and wires the button to the builder.
 * setData fills the two texts and setListener stores the callback. A button click dismisses the
 * dialog when auto-dismiss is on, which is the default, and then notifies the listener if one is
 * present.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogUserInfoFree {
    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {

        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private final Button mbtnSubmit;
        private final TextView mtvTitle;
        private final TextView mtvTime;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_userinfo_free);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mbtnSubmit = (Button) findViewById(R.id.duif_btn_submit);
            mtvTitle = (TextView) findViewById(R.id.duif_tv_title);
            mtvTime = (TextView) findViewById(R.id.duif_tv_time);

            mbtnSubmit.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // An exact CENTER or CENTER_VERTICAL swaps the IOS animation for SCALE; any other
            // gravity, such as BOTTOM, keeps the style already set.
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

        /**
         * 设置数据
         */
        public Builder setData(String mecode, String time) {
            // The mecode argument is shown in the title view. Each text is written only when its
            // view was found, so a layout lacking either view just skips that value.
            if (mtvTitle != null) {
                mtvTitle.setText(mecode);
            }
            if (mtvTime != null) {
                mtvTime.setText(time);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // With the default true this closes the dialog before the listener runs; set it to
            // false to keep the dialog open.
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
