/*
 * Shows a confirmation dialog for a training or grading sign-up, with a title, an HTML-formatted
 * introduction and a join button. The constructor loads the teacher introduction by default.
 * setData switches between the teacher and student texts and records which one was chosen, while
 * setCombineData and setGradingTestData replace the title, introduction and button label. The
 * click handler dismisses as configured and, for the join button, passes the dialog and the
 * recorded teacher flag to OnListener.
 */
package cz.briterex.dialogs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public final class DialogJoinClass {

    public interface OnListener {

        /**
         * isTeacher is true for the teacher variant; it keeps its last value from setData, and is
         * true if setData was never called.
         */
        void onJoinClick(BaseDialog dialog,boolean isTeacher);

    }

    public static final class Builder
            extends CzDialogFragment.Builder<DialogJoinClass.Builder>
            implements View.OnClickListener {

        private final TextView mviewTitle;
        private final TextView mviewIntro;
        private final ImageView mbtnClose;
        private final TextView mviewJoin;

        /**
         * When true, any click on close or join dismisses the dialog before the join callback
         * runs.
         */
        private boolean mAutoDismiss = true;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_join_class);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mviewTitle = findViewById(R.id.dtj_view_title);
            mviewIntro = findViewById(R.id.dtj_view_intro);
            mbtnClose = findViewById(R.id.dtj_btn_close);
            mviewJoin = findViewById(R.id.dtj_btn_join);

            // Field initializers run right after super(activity) and before this body, so
            // teacherText is already set here. Html.fromHtml with a flags argument exists from API
            // 24 (N); older releases use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mviewIntro.setText(Html.fromHtml(teacherText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mviewIntro.setText(Html.fromHtml(teacherText));
            }

            mbtnClose.setOnClickListener(this);
            mviewJoin.setOnClickListener(this);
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
         * Reported by onClick to the listener; only setData changes it.
         */
        private boolean isTeacher = true;

        String teacherText = "<p>你确认要报名CEFA考级儿童歌舞专业<font color='red' size='28'>普通教师</font>培训吗？</p>" +
                "<p>请扫描承办单位提供的报名二维码，或者点击首页“承办单位”模块，查询待开班的单位，进行报名。</p>";

        String studentText = "<p>你确认要报名CEFA考级儿童歌舞专业<font color='red' size='28'>学生</font>培训吗？</p>" +
                "<p>请扫描教师（需持有《CEFA考级儿童歌舞专业教师证》）提供的报名二维码进行报名。</p>";

        @SuppressLint("SetTextI18n")
        public Builder setData(boolean isteacher) {
            isTeacher = isteacher;
            // setData leaves the join button text as it is, so a label set earlier by
            // setCombineData or setGradingTestData stays.
            if (isteacher){
                mviewTitle.setText("普通教师培训报名");
                String content = teacherText;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mviewIntro.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mviewIntro.setText(Html.fromHtml(content));
                }
            }else {
                mviewTitle.setText("学生培训报名");
                String content = studentText;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mviewIntro.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mviewIntro.setText(Html.fromHtml(content));
                }
            }
            return this;
        }

        /**
         * 扫码教演结合报名
         */
        @SuppressLint("SetTextI18n")
        public Builder setCombineData() {
            mviewTitle.setText("教演结合报名");
            String content = "<p>你确认要报名<font color='red' size='28'>教演结合</font>培训吗？</p>" +
                    "<p>请扫描教演结合的报名二维码，进行报名。</p>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mviewIntro.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mviewIntro.setText(Html.fromHtml(content));
            }
            // The join button label changes to a scan prompt; the click still goes through
            // onJoinClick like the other variants.
            mviewJoin.setText("扫描二维码");
            return this;
        }

        /**
         * 扫码学生考级报名
         */
        @SuppressLint("SetTextI18n")
        public Builder setGradingTestData() {
            // Reuses the student introduction and leaves isTeacher unchanged, so onJoinClick
            // receives whatever flag setData last stored.
            mviewTitle.setText("学生考级报名");
            String content = studentText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mviewIntro.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mviewIntro.setText(Html.fromHtml(content));
            }
            mviewJoin.setText("扫描二维码");
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
            // Close dismisses even with auto-dismiss off; join then leaves closing to the
            // listener.
            if (v == mbtnClose) {
                dismiss();
            }
            if (v == mviewJoin) {
                if (mListener != null) {
                    mListener.onJoinClick(getDialog(),isTeacher);
                }
            }
        }
    }

}
