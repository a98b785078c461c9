/*
 * Shows a list of PerformanceBean sign-ups, one row each. A row holds the performance name, the
 * unit with its contact, the program and headcount, category, group, member list, teacher,
 * director and sign-up time. ViewHolder.onBindView reads the bean at the position from the base
 * adapter's data and writes each text with a fixed Chinese label prefix. Tapping a row only shows
 * a debug toast.
 */
package cz.briterex.cefa.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.PerformanceBean;
import cz.briterex.cefa.R;

public class PerformanceListAdapter extends CzRecyclerViewAdapter<PerformanceBean> {

    private FragmentActivity mContext;

    public PerformanceListAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row shares one holder class and the
        // item_performance_list layout.
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        // Delegates unchanged, so the list uses the base adapter's default layout manager.
        return super.getDefaultLayoutManager(context);
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.ipl_tv_performance_name)
        TextView mtvPerformanceName;

        @BindView(R.id.ipl_tv_mechanism)
        TextView mtvMechanism;

        @BindView(R.id.ipl_tv_program_name)
        TextView mtvProgramName;

        @BindView(R.id.ipl_tv_performance_category_name)
        TextView mtvCategoryName;

        @BindView(R.id.ipl_tv_group_name)
        TextView mtvGroupName;

        @BindView(R.id.ipl_tv_performance_time)
        TextView mtvPerformanceTime;

        @BindView(R.id.ipl_tv_performance_status)
        TextView mtvPerformanceStatus;

        @BindView(R.id.ipl_tv_student_names)
        TextView mtvStudentNames;

        @BindView(R.id.ipl_tv_teacher_name)
        TextView mtvTeacherName;

        @BindView(R.id.ipl_tv_director_name)
        TextView mtvDirectorName;

        public ViewHolder() {
            super(R.layout.item_performance_list);
        }

        @Override
        public void onBindView(int position) {
            PerformanceBean performanceBean = getData().get(position);

            mtvPerformanceName.setText(performanceBean.performance_name);
            // The unit, contact person and phone are joined by single spaces; by Java string
            // concatenation, a null field appears as the text "null".
            mtvMechanism.setText("单位名称：" + performanceBean.mechanism + " " + performanceBean.master + " " + performanceBean.phone);

            // For example, program "A" with people_num 8 is shown as "节目名称：A·8人".
            mtvProgramName.setText("节目名称：" + performanceBean.program_name + "·" + performanceBean.people_num + "人");

            mtvCategoryName.setText(performanceBean.performance_category_name);

            mtvGroupName.setText(performanceBean.performance_group_name);

            mtvStudentNames.setText("人员名单：" + performanceBean.student_names);

            mtvTeacherName.setText("节目指导教师：" + performanceBean.teacher);

            mtvDirectorName.setText("节目编导：" + performanceBean.director);

            mtvPerformanceTime.setText("报名时间：" + performanceBean.created_at);

            // The click listener is replaced on every bind, so a recycled row does not keep a
            // previous handler.
            itemView.setOnClickListener((view)->{
                AppToastUtil.showDebug("查看");
            });
        }
    }

}
