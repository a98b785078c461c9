/*
 * Shows a student's profile next to a score form made of five radio buttons and an opinions text
 * box, and reports the examiner's input through OnListener. The constructor binds all views and
 * routes the close and submit clicks to the Builder's onClick. setStudentInfoData fills the
 * profile, checks the radio button that matches the stored achievement, and uses mode to make the
 * form read-only, editable or hidden. On submit the listener receives the opinion text and the
 * RadioGroup itself, so it reads the chosen score from the checked button.
 */
package cz.briterex.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.ExaminerStudentBean;
import cz.briterex.cefa.R;

/**
 *    @Describe : 展示学员信息并评分
 */
public final class DialogStudentInfo {

    /**
     * onSubmitClick receives the RadioGroup rather than a score value. The listener maps the
     * checked button id to a score itself.
     */
    public interface OnListener {

        /**
         * opinions is the text of the opinions box as it stands at click time.
         */
        void onSubmitClick(BaseDialog dialog, String opinions, RadioGroup fraction);

        void onCloseClick(BaseDialog dialog);

    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private final ImageView mivClose,mivAvater;
        private final TextView mtvName,mtvBirthday,mtvSchool,mtvEducation,mtvMajor,mtvCompany,mtvSubmit;
        private final EditText metFractionText;
        private final LinearLayout mlayoutFraction;
        private final RadioGroup mrgFraction;
        private final RadioButton mrbFraction1,mrbFraction2,mrbFraction3,mrbFraction4,mrbFraction5;

        private OnListener mListener;
        private boolean mAutoDismiss = true;
        /**
         * Used as the context for loading the avatar image.
         */
        private Activity activity;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.examiner_dialog_student_info);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            this.activity = activity;

            mivClose = findViewById(R.id.dsi_iv_close);
            mivAvater = findViewById(R.id.dsi_iv_avater);
            mtvName = findViewById(R.id.dsi_tv_name);
            mtvBirthday = findViewById(R.id.dsi_tv_birthday);
            mtvSchool = findViewById(R.id.dsi_tv_school);
            mtvEducation = findViewById(R.id.dsi_tv_education);
            mtvMajor = findViewById(R.id.dsi_tv_major);
            mtvCompany = findViewById(R.id.dsi_tv_company);
            mtvSubmit = findViewById(R.id.dsi_tv_fraction_submit);
            metFractionText = findViewById(R.id.dsi_et_fraction_text);
            mlayoutFraction = findViewById(R.id.dsi_layout_fraction);
            mrgFraction = findViewById(R.id.dsi_rg_fraction);
            mrbFraction1 = findViewById(R.id.dsi_rb_fraction1);
            mrbFraction2 = findViewById(R.id.dsi_rb_fraction2);
            mrbFraction3 = findViewById(R.id.dsi_rb_fraction3);
            mrbFraction4 = findViewById(R.id.dsi_rb_fraction4);
            mrbFraction5 = findViewById(R.id.dsi_rb_fraction5);

            mivClose.setOnClickListener(this);
            mtvSubmit.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 居中显示时改用缩放动画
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
         * Fills the views only when bean is non-null, but the mode logic runs either way.
         * Achievement values 1 to 4 check buttons 1 to 4, and 0 checks button 5. Any other value
         * leaves the current check as it is.
         */
        public Builder setStudentInfoData(ExaminerStudentBean bean,int mode) {
            if (bean != null){
                ImageLoaderUtil.setImage(activity, mivAvater, bean.getAvater());
                mtvName.setText(bean.getName());
                mtvEducation.setText("学历：" +  bean.getEducation() );
                mtvSchool.setText("毕业院校：" + bean.getSchool());
                mtvCompany.setText("工作单位：" + bean.getWork_unit());
                mtvBirthday.setText("出生日期：" + bean.getBirthday());
                mtvMajor.setText("所学专业：" + bean.getSpecialty());
                metFractionText.setText(bean.getOpinions());
                if (bean.getAchievement() == 1){
                    mrbFraction1.setChecked(true);
                } else if (bean.getAchievement() == 2){
                    mrbFraction2.setChecked(true);
                } else if (bean.getAchievement() == 3){
                    mrbFraction3.setChecked(true);
                } else if (bean.getAchievement() == 4){
                    mrbFraction4.setChecked(true);
                } else if (bean.getAchievement() == 0){
                    mrbFraction5.setChecked(true);
                }
            }

            // mode 为 2 时只读展示评分，为 0 或 1 时可提交评分
            if (mode == 2){

                // Mode 2 shows the stored score but hides submit and disables every radio button
                // and the text box, so nothing can be changed or sent.
                mlayoutFraction.setVisibility(View.VISIBLE);
                mtvSubmit.setVisibility(View.GONE);

                mtvSubmit.setEnabled(false);
                mrbFraction1.setEnabled(false);
                mrbFraction2.setEnabled(false);
                mrbFraction3.setEnabled(false);
                mrbFraction4.setEnabled(false);
                mrbFraction5.setEnabled(false);
                metFractionText.setEnabled(false);

            } else if (mode == 1 || mode == 0){

                // Modes 0 and 1 show both the form and submit. The inputs are not re-enabled here,
                // so they stay in whatever state the layout or an earlier call left them.
                mlayoutFraction.setVisibility(View.VISIBLE);
                mtvSubmit.setVisibility(View.VISIBLE);

            } else {

                // Any other mode hides the form and disables submit. Submit's visibility is not
                // changed here.
                mlayoutFraction.setVisibility(View.GONE);
                mtvSubmit.setEnabled(false);

            }
            return this;
        }

        /**
         * With auto-dismiss on, the dialog is dismissed before the listener is called. The
         * listener still receives the dialog through getDialog().
         */
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == mivClose) {
                if (mListener != null)
                    mListener.onCloseClick(getDialog());
            }

            if (v == mtvSubmit) {
                if (mListener != null){
                    // The RadioGroup is passed live, so the listener sees the check state as it is
                    // at click time.
                    mListener.onSubmitClick(getDialog(), metFractionText.getText().toString(),mrgFraction);
                }
            }

        }

    }
}
