/*
 * Lists TaskBean entries as a vertical timeline. Each row shows the task name, a count of red
 * flowers, a submitted count against cur_num with a matching progress bar, the publish time and a
 * status label. onBindView fills the row from the bean at its position and calls showItemLines,
 * which picks the connector lines and dot icon from the row's place in the list. Both read the
 * adapter's shared data list, so its current size decides where the timeline starts and ends.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.R;

public class StudentTaskListAdapter extends CzRecyclerViewAdapter<TaskBean> {

    private FragmentActivity mContext;

    public StudentTaskListAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {


        @BindView(R.id.itl_view_linetop)
        View viewLineTop;
        @BindView(R.id.itl_view_point)
        ImageView viewPoint;
        @BindView(R.id.itl_view_linebottom)
        View viewLineBottom;
        @BindView(R.id.itl_view_name)
        TextView viewName;
        @BindView(R.id.itl_view_excellent_count)
        TextView viewExcellentCount;
        @BindView(R.id.itl_view_progressbar)
        ProgressBar viewProgressBar;
        @BindView(R.id.itl_view_status)
        TextView viewStatus;
        @BindView(R.id.itl_view_submit_count)
        TextView viewSubmitCount;
        @BindView(R.id.itl_view_createtime)
        TextView viewCreatetime;

        public ViewHolder() {
            super(R.layout.item_tasklist);
        }

        @Override
        public void onBindView(int position) {
            final TaskBean bean = getData().get(position);
            showItemLines(position);
            viewName.setText(bean.name);
            // tasklist_excellent_count takes red_flower_count as its only argument;
            // tasklist_submit_count takes push_task_count and then cur_num, so 3 and 10 fill the
            // two slots in that order.
            viewExcellentCount.setText(String.format(getString(R.string.tasklist_excellent_count), bean.red_flower_count));
            viewSubmitCount.setText(String.format(getString(R.string.tasklist_submit_count), bean.push_task_count, bean.cur_num));
            viewCreatetime.setText(bean.publish_time);
            // Max is set before progress so the bar scales to cur_num; with cur_num 10 and
            // push_task_count 3 the bar shows 3 of 10.
            viewProgressBar.setMax(bean.cur_num);
            viewProgressBar.setProgress(bean.push_task_count);
            // Status 0 (not submitted) gets a red label, 1 (submitted, not reviewed) and 2
            // (reviewed) get gray ones, and any other value hides the label. Every branch sets
            // visibility and color because holders are reused, and an earlier row may have left
            // the label hidden or red.
            switch (bean.status) {
                case 0:
                    viewStatus.setText("未提交");
                    viewStatus.setVisibility(View.VISIBLE);
                    viewStatus.setTextColor(getResources().getColor(R.color.font_red));
                    break;
                case 1:
                    viewStatus.setText("已提交，未点评");
                    viewStatus.setVisibility(View.VISIBLE);
                    viewStatus.setTextColor(getResources().getColor(R.color.font_gray));
                    break;
                case 2:
                    viewStatus.setText("已点评");
                    viewStatus.setVisibility(View.VISIBLE);
                    viewStatus.setTextColor(getResources().getColor(R.color.font_gray));
                    break;
                default:
                    viewStatus.setVisibility(View.GONE);
                    viewStatus.setTextColor(getResources().getColor(R.color.font_gray));
                    break;
            }
        }

        /**
         * With one row, both lines are hidden and the dot is ic_task_point1. With more rows, the
         * first hides its top line and uses ic_task_point1, the last hides its bottom line, and
         * middle rows show both. For three rows, positions 0, 1 and 2 show bottom only, both, and
         * top only.
         */
        private void showItemLines(int position) {
            if (getData().size() == 1) {
                viewLineTop.setVisibility(View.INVISIBLE);
                viewLineBottom.setVisibility(View.INVISIBLE);
                viewPoint.setImageResource(R.drawable.ic_task_point1);
            } else {
                // The normal dot is set first so a reused holder that last showed the first-row
                // icon is reset; position 0 then overrides it.
                viewPoint.setImageResource(R.drawable.ic_task_point);
                if (position == 0) {
                    viewLineTop.setVisibility(View.INVISIBLE);
                    viewLineBottom.setVisibility(View.VISIBLE);
                    viewPoint.setImageResource(R.drawable.ic_task_point1);
                } else if (position == getData().size() - 1) {
                    viewLineTop.setVisibility(View.VISIBLE);
                    viewLineBottom.setVisibility(View.INVISIBLE);
                } else {
                    viewLineTop.setVisibility(View.VISIBLE);
                    viewLineBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
