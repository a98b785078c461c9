/*
 * Shows a teacher's avatar, name, school, introduction and grade in a dialog that slides in from
 * the bottom, with a close button. setData copies the bean's fields into the views and picks one
 * of two icons to the right of the name based on sex. setGravity always passes Gravity.BOTTOM to
 * the base builder. A centered request only changes the animation to scale.
 */
package cz.briterex.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.TeacherBean;
import cz.briterex.cefa.R;

public final class DialogTeacherDetail {

    /**
     * No listener is set. The only click handled is close, which dismisses the dialog.
     */
    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private final ImageView viewAvater;
        private final TextView viewName;
        private final TextView viewTeacherSchool;
        private final TextView viewTeacherIntro;
        private final TextView viewGrade;

        private final ImageView mbtnClose;

        private boolean mAutoDismiss = true;

        private final FragmentActivity activity;

        /**
         * The BOTTOM animation is the default and matches the forced bottom gravity in setGravity.
         */
        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_teacher_detail);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);

            this.activity = activity;

            viewAvater = findViewById(R.id.dtd_view_avater);
            viewName = findViewById(R.id.dtd_view_name);
            viewTeacherSchool = findViewById(R.id.dtd_view_school);
            viewTeacherIntro = findViewById(R.id.dtd_view_teacher_intro);
            viewGrade = findViewById(R.id.dtd_view_grade);

            mbtnClose = findViewById(R.id.dtd_btn_close);

            mbtnClose.setOnClickListener(this);
        }

        /**
         * The gravity passed in only decides the animation, and the base builder always receives
         * BOTTOM. For example, CENTER gives a scale animation at the bottom, and TOP keeps the
         * bottom animation at the bottom.
         */
        @Override
        public Builder setGravity(int gravity) {
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 设置动画，因为默认使用的是从底部弹入的动画
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(Gravity.BOTTOM);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * A null bean leaves every view as it is. The avatar is loaded with ic_user_avater_default
         * passed as the image loader's extra drawable argument.
         */
        public Builder setData(TeacherBean teacherBean) {
            if (teacherBean != null){
                ImageLoaderUtil.setImage(activity, viewAvater, teacherBean.avater, R.drawable.ic_user_avater_default);
                viewName.setText(teacherBean.name);
                // sex 1 puts examiner_ic_nan to the right of the name. Every other value,
                // including 0 or unset, uses examiner_ic_nv.
                if (teacherBean.sex == 1){
                    viewName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.examiner_ic_nan,0);
                }else{
                    viewName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.examiner_ic_nv,0);
                }
                viewTeacherSchool.setText(teacherBean.getSchoolName());
                viewTeacherIntro.setText(teacherBean.describe);
                viewGrade.setText(teacherBean.grade);
            }

            return this;
        }

        /**
         * With auto-dismiss on, close calls dismiss twice, once here and once in the close check.
         */
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (v == mbtnClose) {
                dismiss();
            }

        }

    }

}
