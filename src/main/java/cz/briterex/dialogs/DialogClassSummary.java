/*
 * Builds a dialog with an editable summary text plus submit and close buttons, whose view handles
 * come from the dialog_class_summary layout in the constructor. Callers chain setters and can fill
 * the text from a ClassSummaryBean. The single onClick handler dismisses the dialog as configured.
 * On submit, it passes the current text to the OnListener.
 */
package cz.briterex.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.cefa.R;

public class DialogClassSummary {

    public interface OnListener {

        /**
         * Receives the dialog and the edit box text as it is at the moment submit is tapped.
         */
        void onSubmitClick(BaseDialog dialog, String content);

    }

    public static final class Builder
            extends CzDialogFragment.Builder<DialogClassSummary.Builder>
            implements View.OnClickListener {

        private final TextView mviewSubmit;
        private final EditText mviewSummaryContent;
        private final ImageView mviewClose;

        /**
         * When true, every click on submit or close dismisses the dialog before the listener is
         * called.
         */
        private boolean mAutoDismiss = true;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_class_summary);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mviewSubmit = findViewById(R.id.dcs_view_submit);
            mviewSummaryContent = findViewById(R.id.dcs_view_summary_content);
            mviewClose = findViewById(R.id.dcs_view_close);

            mviewSubmit.setOnClickListener(this);
            mviewClose.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // 如果当前设置的是垂直居中，就强制使用缩放动画
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(gravity);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only the reflection field of the bean is copied into the edit box; a null bean keeps
         * whatever text the field already has.
         */
        public Builder setDatas(Context mContext, ClassSummaryBean classSummaryBean) {
            if (classSummaryBean != null) {
                mviewSummaryContent.setText(classSummaryBean.getReflection());
            }

            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // Close dismisses even when auto-dismiss is off, while submit then leaves the dialog
            // open for the listener to handle.
            if (v == mviewClose) {
                dismiss();
            }

            if (v == mviewSubmit) {
                if (mListener != null) {
                    mListener.onSubmitClick(getDialog(), mviewSummaryContent.getText().toString());
                }
            }
        }
    }

}
