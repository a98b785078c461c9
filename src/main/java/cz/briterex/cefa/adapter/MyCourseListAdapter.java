/*
 * Shows CourseBean items as mycourselist_item rows through CzRecyclerViewAdapter, which holds the
 * list and calls onBindView with a position. Each row shows the name, introduction, lesson count
 * with lesson time, and a cover image.
 */
package cz.briterex.cefa.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.CourseBean;
import cz.briterex.cefa.R;

/**
 * 我的课程列表适配器
 */
public class MyCourseListAdapter extends CzRecyclerViewAdapter<CourseBean> {

    /**
     * Activity passed to ImageLoaderUtil when loading each cover.
     */
    private final FragmentActivity mContext;

    public MyCourseListAdapter(FragmentActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.imci_tv_period)
        TextView tvPeriod;
        @BindView(R.id.imci_tv_name)
        TextView tvName;
        @BindView(R.id.imcl_tv_count)
        TextView tvCount;
        @BindView(R.id.imci_iv_logo)
        AppCompatImageView ivLogo;

        public ViewHolder() {
            super(R.layout.mycourselist_item);
        }

        @Override
        public void onBindView(int position) {

            CourseBean bean = getData().get(position);

            tvName.setText(bean.getName());
            tvPeriod.setText(bean.getIntroduce());
            // e.g. lesson_num 12 and lesson_time T give 12节课 | T.
            tvCount.setText(bean.getLesson_num() + "节课 | " + bean.getLesson_time());

            ImageLoaderUtil.setImage(mContext, ivLogo, bean.getCover());
        }
    }

}
