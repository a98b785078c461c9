/*
 * Builds a centered prompt dialog with a title, a message and up to two buttons. Setters change
 * the views directly and hide the title or a button when its text is empty. After any button
 * change, the divider between the buttons is recomputed so it shows only when both are visible.
 * Both buttons share one click handler. By default it dismisses first and then calls onConfirm or
 * onCancel.
 */
package cz.lib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.briterex.cefa.R;
import cz.lib.base.CzDialogFragment;

/**
 * 提示对话框：标题、内容、取消和确定两个按钮。
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        /** 点击按钮后是否自动关闭 */
        private boolean mAutoDismiss = true;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.cz_dialog_message);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mTitleView = findViewById(R.id.cz_tv_message_title);
            mMessageView = findViewById(R.id.cz_tv_message_message);
            mCancelView = findViewById(R.id.cz_tv_message_cancel);
            mLineView = findViewById(R.id.cz_v_message_line);
            mConfirmView = findViewById(R.id.cz_tv_message_confirm);

            // The title starts hidden, so a dialog without setTitle shows only the message.
            mTitleView.setVisibility(View.GONE);
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        /**
         * 标题，为空时不显示
         */
        public Builder setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            mMessageView.setText(message);
            return this;
        }

        /**
         * 确定按钮的文字，为空时不显示这个按钮
         */
        public Builder setConfirm(String text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // The divider depends on both buttons, so each button setter recomputes it. For
            // example, setConfirm("OK") followed by setCancel("") leaves only OK and hides the
            // line.
            updateLine();
            return this;
        }

        /**
         * 确定按钮的文字和颜色
         */
        public Builder setConfirm(String text, @ColorRes int color) {
            // The color resource is resolved through the builder's context before the text is set.
            // The one-argument overload leaves the current color unchanged.
            mConfirmView.setTextColor(ContextCompat.getColor(getContext(), color));
            return setConfirm(text);
        }

        /**
         * 取消按钮的文字，为空时不显示这个按钮
         */
        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateLine();
            return this;
        }

        /**
         * 取消按钮的文字和颜色
         */
        public Builder setCancel(String text, @ColorRes int color) {
            mCancelView.setTextColor(ContextCompat.getColor(getContext(), color));
            return setCancel(text);
        }

        /**
         * With false, the buttons only call back, and the caller has to dismiss the dialog itself.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 两个按钮都显示时才要中间的竖线
         */
        private void updateLine() {
            // Any state other than VISIBLE, including INVISIBLE, counts as not shown.
            boolean both = mCancelView.getVisibility() == View.VISIBLE && mConfirmView.getVisibility() == View.VISIBLE;
            mLineView.setVisibility(both ? View.VISIBLE : View.GONE);
        }

        /**
         * 自动关闭时先关闭再回调
         */
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                // This runs before the listener check, so a dialog without a listener still closes
                // on either button.
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            // Views are compared by identity. Only the two button views have this listener.
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 点了确定 */
        void onConfirm(BaseDialog dialog);

        /** 点了取消 */
        void onCancel(BaseDialog dialog);
    }
}
