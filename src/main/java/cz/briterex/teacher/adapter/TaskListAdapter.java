/*
 * Shows a teacher's tasks in a recycler list. Each row fills a task block from its TaskBean, hides
 * the submit button and shows how many students submitted, with the number coloured and enlarged.
 * Tapping a task's music adds a floating music icon once and opens the application's music popup
 * for that task; tapping the floating icon reopens the popup anchored to it. The context must be
 * an Activity, because it is cast to one for the popup.
 */
package cz.briterex.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutTask;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.R;

public class TaskListAdapter extends CzRecyclerViewAdapter<TaskBean> {
    private Context mContext;

    public TaskListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public CzRecyclerViewAdapter<TaskBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeworkListViewHolder();
    }

    final class HomeworkListViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.eihwl_layout_task)
        LayoutTask layoutTask;
        @BindView(R.id.eihwl_tv_count)
        TextView tvCount;
        @BindView(R.id.eihwl_btn_submit)
        Button btnSubmit;

        HomeworkListViewHolder() {
            super(R.layout.tasklist_item);
        }

        @Override
        public void onBindView(int position) {
            TaskBean bean = getData().get(position);
            btnSubmit.setVisibility(View.GONE);
            layoutTask.setData(bean, true);
            layoutTask.setListener(new LayoutTask.LayoutTaskListener() {
                @Override
                public void onMusicClick(TaskBean task) {
                    // The floating icon is added only when none exists, so repeated music taps
                    // reuse one icon.
                    if (FloatingView.get().getView() == null) {
                        FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
                    }
                    AppApplication.getInstance().getMusicPopup((Activity) mContext).showMusicPopup(bean.music, bean.name);
                    // The magnet listener is replaced on every music tap, so the latest one
                    // decides what a tap on the icon does.
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            // RemoveView 被移除后回调
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            // MagneticView 点击回调
                            AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup((Activity) mContext).showPopupWindow(FloatingView.get().getView());
                        }
                    });
                }
            });
            // The prefix 已提交 is three characters long, so indices from 3 up to 人 mark the count.
            // For a count of 12 the text is 已提交12人, 人 sits at index 5, and both spans cover "12".
            String strText = "已提交" + bean.push_task_count + "人";
            SpannableString spannable = new SpannableString(strText);
            CharacterStyle span = null;
            span = new ForegroundColorSpan(getResources().getColor(R.color.font_yellow, null));

            CharacterStyle bigfontcolor = new AbsoluteSizeSpan(15, true);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_yellow, null)), 3, strText.indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Size 15 is in dip because the flag is true; INCLUSIVE_EXCLUSIVE spans grow with text
            // inserted at their start but not at their end.
            spannable.setSpan(new AbsoluteSizeSpan(15, true), 3, strText.indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCount.setText(spannable);
        }
    }
}
