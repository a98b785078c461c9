/*
 * Shows a confirm-or-cancel dialog with a settable message, opening with the IOS animation style.
 * The Builder wires both buttons to its own onClick. That method first dismisses the dialog when
 * auto-dismiss is on, then calls onCancleClick or onConfirmClick on the optional listener,
 * depending on which view was tapped.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogClassClose {


    /**
     * There is one callback per button, and each receives the dialog obtained from getDialog().
     */
    public interface OnListener {
        void onConfirmClick(BaseDialog dialog);
        void onCancleClick(BaseDialog dialog);
    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener{

        private final TextView mtvContent;
        private final TextView mtvCancel;
        private final TextView mtvConfim;
        private boolean mAutoDismiss = true;

        private OnListener mListener;

        public Builder(FragmentActivity context) {
            super(context);

            setContentView(R.layout.dialog_class_close);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mtvContent = findViewById(R.id.dcc_tv_content);
            mtvCancel = findViewById(R.id.dcc_tv_cancel);
            mtvConfim = findViewById(R.id.dcc_tv_conform);


            mtvCancel.setOnClickListener(this);
            mtvConfim.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centered gravity switches to the scale animation, while other gravities keep the IOS
            // style. The base gravity is applied on every path.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setAnimStyle(BaseDialog.AnimStyle.SCALE);
                    break;
                case Gravity.BOTTOM:
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        /**
         * Writes directly into the message view that the constructor found.
         */
        public Builder setContentData(CharSequence content) {
           mtvContent.setText(content);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == mtvCancel) {
                if (mListener != null) {
                    mListener.onCancleClick(getDialog());
                }
            }

            if (v == mtvConfim) {
                if (mListener != null) {
                    mListener.onConfirmClick(getDialog());
                }
            }

        }

    }






}
