/*
 * Builds an update prompt dialog with a title, body text, a submit button and a close icon that is
 * hidden for forced updates. The constructor inflates the layout and wires both clickable views to
 * the builder itself. setData and setListener may therefore be called in any order before showing.
 * On a click, the dialog first dismisses itself when auto-dismiss is on, then reports submit or
 * close to the listener if one is set.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogUpdate {
    /**
     * 更新对话框
     */
    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {

        /**
         * Defaults to true, so either click closes the dialog unless setAutoDismiss(false) is
         * called.
         */
        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private final Button mbtnSubmit;
        private final TextView mtvTitle;
        private final TextView mtvContent;
        private final ImageView mivClose;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_update);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mbtnSubmit = (Button) findViewById(R.id.du_btn_submit);
            mtvTitle = (TextView) findViewById(R.id.du_tv_title);
            mtvContent = (TextView) findViewById(R.id.du_tv_content);
            mivClose = (ImageView) findViewById(R.id.du_iv_close);

            mbtnSubmit.setOnClickListener(this);
            mivClose.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Only an exact match on CENTER or CENTER_VERTICAL swaps the constructor's IOS
            // animation for SCALE; any other value, such as BOTTOM, keeps the current style.
            // Because this overwrites the style, a setAnimStyle call made before
            // setGravity(CENTER) is lost.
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
        public Builder setData(String title, String content, int isForce) {
            // Only an isForce of 0 leaves the close icon visible. Any other value, such as 1,
            // makes it GONE, which leaves the submit button as the only view this builder wires
            // for clicks.
            mtvTitle.setText(title);
            mtvContent.setText(content);
            // 根据更新类型设置UI
            if (isForce == 0) {
                // 非强制更新
                mivClose.setVisibility(View.VISIBLE);
            } else {
                // 强制更新
                mivClose.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal is requested before the listener runs, so the callback receives
            // getDialog() after dismiss() has been called.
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
                    mListener.onClose(getDialog());
                }
            }
        }
    }

    /**
     * 监听回调
     */
    public interface OnListener {
        // 点击升级
        void onClick(BaseDialog dialog);

        // 点击关闭
        void onClose(BaseDialog dialog);
    }
}
