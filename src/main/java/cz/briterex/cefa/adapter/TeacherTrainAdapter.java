/*
 * Fills a RecyclerView list of teacher-training classes from TeacherTrainBean items supplied to
 * the CzRecyclerViewAdapter base. Each ViewHolder inflates teacher_train_item; onBindView reads
 * the bean at its position and sets the texts, status icon, backgrounds and grade block. A row
 * click packs the class ids, status, level range and page title into a Bundle and opens
 * TeacherTaskListActivity from the hosting activity.
 */
package cz.briterex.cefa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.TeacherTrainBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.study.TeacherTaskListActivity;

/**
 * 教师培训
 */
public class TeacherTrainAdapter extends CzRecyclerViewAdapter<TeacherTrainBean> {
    /**
     * Hosting activity; the row click listeners use it to start the task list screen.
     */
    private FragmentActivity mContext;

    public TeacherTrainAdapter(FragmentActivity context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns the base class's layout manager unchanged.
     */
    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        return super.getDefaultLayoutManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder, and the holder's constructor
        // supplies the layout to inflate.
        return new ViewHolder();
    }

    /**
     * Inner, non-static class so it can read getData() and mContext of the enclosing adapter; its
     * fields are filled by the generated view binding.
     */
    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.itt_view_level)
        TextView viewLevel;
        @BindView(R.id.itt_course_time)
        TextView tvTime;
        @BindView(R.id.itt_company)
        TextView tvCompany;
        @BindView(R.id.itt_tname)
        TextView viewTName;
        @BindView(R.id.itt_dance_name)
        TextView viewDanceName;
        @BindView(R.id.itt_tv_name)
        TextView tvName;
        @BindView(R.id.itt_view_status)
        ImageView tvStatus;
        @BindView(R.id.itt_tv_chengji)
        TextView tvChengji;
        @BindView(R.id.itt_tv_opinion)
        TextView tvOption;
        @BindView(R.id.itt_city)
        TextView tvCity;
        @BindView(R.id.itt_layout_main)
        LinearLayout mlayoutMain;
        @BindView(R.id.itt_view_chengji)
        ImageView viewChegnji;
        @BindView(R.id.itt_layout_chengji)
        LinearLayout mlayoutChengji;

        public ViewHolder() {
            super(R.layout.teacher_train_item);
        }

        @Override
        public void onBindView(int position) {
            // position indexes the adapter's data list directly, so it must be within the current
            // list size.
            final TeacherTrainBean bean = getData().get(position);
            tvName.setText(bean.getCName());
            viewLevel.setText(bean.getLevel());
            // Each label is a format resource with one placeholder filled from the bean.
            viewTName.setText(String.format(getString(R.string.teachertrain_item_tname), bean.getTName()));
            viewDanceName.setText(String.format(getString(R.string.teachertrain_item_dance_name), bean.dance_name));
            tvCompany.setText(String.format(getString(R.string.teachertrain_item_company), bean.getName()));
            // The time range is built as start date, the separator " 至 ", then end date, and
            // passed as one argument to the format.
            tvTime.setText(String.format(getString(R.string.teachertrain_item_lessontime), bean.getStart_date() + " 至 " + bean.getEnd_date()));
            // An exact match of the country against "中国" chooses province plus city; any other
            // value, including null, shows country plus address instead.
            if (TextUtils.equals("中国", bean.getCountry())) {
                tvCity.setText(bean.getProvince() + " " + bean.getCity());
                tvCity.setText(String.format(getString(R.string.teachertrain_item_city),bean.getProvince() + " " + bean.getCity()));
            } else {
                tvCity.setText(bean.getCountry() + " " + bean.getAddress());
                tvCity.setText(String.format(getString(R.string.teachertrain_item_city), bean.getCountry() + " " + bean.getAddress()));
            }
            // Set on every bind so a recycled row never keeps an earlier visibility.
            tvCity.setVisibility(View.VISIBLE);
            // Status 0 and 1 show the in-progress icon and hide the grade block. Every branch
            // resets the grade block, row background and level background, so recycled rows never
            // show stale styling.
            if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                tvStatus.setImageResource(R.drawable.ic_studying);
                tvStatus.setVisibility(View.VISIBLE);
                mlayoutChengji.setVisibility(View.GONE);
                mlayoutMain.setBackgroundResource(R.drawable.layout_class_bg);
                viewLevel.setBackgroundResource(R.drawable.layout_class_level_bg_round);
            } else if (bean.getStatus() == 2){
                tvStatus.setImageResource(R.drawable.ic_studyed);
                tvStatus.setVisibility(View.VISIBLE);
                mlayoutChengji.setVisibility(View.VISIBLE);
                mlayoutMain.setBackgroundResource(R.drawable.layout_class_bg_end);
                viewLevel.setBackgroundResource(R.drawable.layout_class_level_bg_end_round);
            }else {
                mlayoutChengji.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                mlayoutMain.setBackgroundResource(R.drawable.layout_class_bg);
                viewLevel.setBackgroundResource(R.drawable.layout_class_level_bg_round);
            }
            // The opinion text is set on every status, even when the grade block is hidden.
            tvOption.setText("点评：" + bean.getOpinions());
            // Achievement 1 to 4 each choose a badge image and grade text; any other value shows
            // the no-grade text and hides the badge.
            if (bean.getAchievement() == 1) {
                viewChegnji.setImageResource(R.drawable.ic_bg_excellent);
                viewChegnji.setVisibility(View.VISIBLE);
                tvChengji.setText("成绩：优秀");
            } else if (bean.getAchievement() == 2) {
                viewChegnji.setImageResource(R.drawable.ic_bg_good);
                viewChegnji.setVisibility(View.VISIBLE);
                tvChengji.setText("成绩：良好");
                tvOption.setText("点评：" + bean.getOpinions());
                viewChegnji.setVisibility(View.VISIBLE);
            } else if (bean.getAchievement() == 3) {
                viewChegnji.setImageResource(R.drawable.ic_bg_pass);
                viewChegnji.setVisibility(View.VISIBLE);
                tvChengji.setText("成绩：合格");
            } else if (bean.getAchievement() == 4) {
                viewChegnji.setImageResource(R.drawable.ic_bg_unpass);
                viewChegnji.setVisibility(View.VISIBLE);
                tvChengji.setText("成绩：不合格");
            } else {
                tvChengji.setText("成绩：暂无成绩");
                viewChegnji.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, replacing the previous one, and it captures this
            // position's bean so the click always uses the row's current data.
            itemView.setOnClickListener(view -> {
                AppToastUtil.showDebug("查看");
                Bundle params=new Bundle();
                // Ids and level bounds are passed as strings, while the status is passed as an
                // int.
                params.putString("class_id",String.valueOf(bean.getClass_id()));
                params.putInt("class_status",bean.getStatus());
                params.putString("class_level_id",String.valueOf(bean.getLevel_id()));
                params.putString("class_level_min_id",String.valueOf(bean.min_level));
                params.putString("class_level_max_id",String.valueOf(bean.max_level));
                // Page title is the class name and level joined by one space.
                params.putString("homework_pagetitle",bean.getCName()+" " + bean.getLevel());
                IntentUtil.startActivity(mContext,TeacherTaskListActivity.class,params);
            });
        }
    }
}
