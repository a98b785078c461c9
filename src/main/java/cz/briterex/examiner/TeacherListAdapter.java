/*
 * Supplies rows for the teacher list. Every row uses one layout and shows a teacher's avatar, name
 * with a sex icon, school, description and grade. Rows read their TeacherBean from the base
 * adapter's data by position, so the list the activity passes to setData decides what is shown,
 * and tapping a row opens a detail dialog for that teacher.
 */
package cz.briterex.examiner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.TeacherBean;
import cz.briterex.cefa.R;
import cz.briterex.dialogs.DialogTeacherDetail;

public class TeacherListAdapter extends CzRecyclerViewAdapter<TeacherBean> {
    /**
     * Kept as a FragmentActivity, the type handed to both the image loader and the detail dialog
     * builder.
     */
    private FragmentActivity mContext;
    public TeacherListAdapter(FragmentActivity context) {
        super(context);
        this.mContext=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are ignored because there is only one row kind; the holder's
        // constructor supplies the layout id.
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder{
        @BindView(R.id.eatli_view_avater)
        ImageView viewAvater;

        @BindView(R.id.eatli_view_name)
        TextView viewName;   //老师姓名

        @BindView(R.id.eatli_view_school)
        TextView viewTeacherSchool;  //老师学校

        @BindView(R.id.eatli_view_teacher_intro)
        TextView viewTeacherIntro;  //老师简介

        @BindView(R.id.eatli_view_grade)
        TextView viewGrade;
        public ViewHolder() {

            super(R.layout.teacherlist_item);

        }

        @Override
        public void onBindView(final int position) {
            final TeacherBean bean = getData().get(position);
            ImageLoaderUtil.setImage(mContext, viewAvater, bean.avater, R.drawable.ic_user_avater_default);
            viewName.setText(bean.name);
            // A sex of 1 puts one icon at the right of the name, and any other value, 0 included,
            // gets the other icon. Because one is always set, a reused row never keeps a stale
            // icon.
            if(bean.sex==1){
                viewName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.examiner_ic_nan,0);
            }else {
                viewName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.examiner_ic_nv,0);
            }
            viewTeacherSchool.setText(bean.getSchoolName());

            viewTeacherIntro.setText(bean.describe);
            viewGrade.setText(bean.grade);
            // The listener is set again on every bind, so a reused row opens the dialog for the
            // teacher it now shows. The dialog is built with auto-dismiss off and
            // cancel-on-outside-touch on.
            itemView.setOnClickListener(v -> {
                    new DialogTeacherDetail.Builder(mContext)
                            .setAutoDismiss(false)
                            .setCanceledOnTouchOutside(true)
                            .setData(bean)
                            .show();

            });
        }
    }
}
