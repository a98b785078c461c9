/*
 * Lists students' submissions for one task and lets the teacher play the spoken review, open the
 * review screen or give a flower. Each row holder gathers the submission's images and videos into
 * a three-column grid. It also fills the name, time, text and flower icon, and sets the review
 * button's text from the status. One AutioControl is created with the adapter and shared by every
 * row's play action; the owner must call ondestory to release it. Flower requests go to the
 * OnListener from setListener.
 */
package cz.briterex.teacher.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.audio.AutioControl;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutTaskMark;
import cz.briterex.beans.ImgVideoBean;
import cz.briterex.beans.TaskDetailBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentTaskVideosAdapter;
import cz.briterex.cefa.media.PhotoSpaceDecoration;
import cz.briterex.teacher.TaskMarkActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdapter extends CzRecyclerViewAdapter<TaskDetailBean> {
    private Activity mContext;
    /**
     * Receives flower requests; when null, the flower button only shows a toast.
     */
    OnListener listener;
    /**
     * A single player serves all rows, so every review's voice plays through this one instance.
     */
    AutioControl autioControl;

    public TaskDetailAdapter(Activity context) {
        super(context);
        this.mContext = context;
        autioControl = new AutioControl(mContext);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onFLower(int position, TaskDetailBean bean);

    }

    @Override
    public CzRecyclerViewAdapter<TaskDetailBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder();
    }

    /**
     * Releases the shared player; call it when the owning screen is finished with the list.
     */
    public void ondestory(){
        if(autioControl!=null){
            autioControl.release();
        }
    }
    final class ItemViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.atdi_view_username)
        TextView viewUserName;
        @BindView(R.id.atdi_view_task_createat)
        TextView viewTime;
        @BindView(R.id.atdi_view_task_content)
        TextView viewContent;
        @BindView(R.id.atdi_view_task_videos)
        RecyclerView recyclerview;
        @BindView(R.id.atdi_btn_flower)
        TextView btnFlower;
        @BindView(R.id.atdi_btn_dianping)
        TextView btnDianping;
        @BindView(R.id.atdi_view_avater)
        ImageView viewUserAvater;
        @BindView(R.id.atdi_view_flower)
        ImageView viewFlower;
        @BindView(R.id.atdi_layout_teachermark)
        LayoutTaskMark layoutMark;

        ItemViewHolder() {
            super(R.layout.taskdetail_item);
        }

        @Override
        public void onBindView(int position) {
            TaskDetailBean bean = getData().get(position);

            // The media list is rebuilt on every bind, with images first in showimages order and
            // then videos. For example, "a.jpg,,b.jpg" yields two entries tagged 1, because the
            // empty piece is skipped. These are followed by one entry tagged 2, with its cover,
            // for each task_result_video_obj item.
            List<ImgVideoBean> taskimages = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.showimages)) {
                String[] arr = bean.showimages.split(",");
                for (String s : arr) {
                    if (!TextUtils.isEmpty(s)) {
                        taskimages.add(new ImgVideoBean(1, s));
                    }
                }
            }
            if (bean.task_result_video_obj != null && bean.task_result_video_obj.size() > 0) {
                for (TaskMediaBean mediaBean : bean.task_result_video_obj) {
                    taskimages.add(new ImgVideoBean(2, mediaBean.video, mediaBean.video_cover));
                }
            }
            ImageLoaderUtil.setImage(mContext, viewUserAvater, bean.uAvater, R.drawable.ic_user_avater_default);
            // A new three-column grid manager is set on every bind; the spacing is 3dp converted
            // to pixels for the screen density.
            recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
            // a recycled holder already carries the spacing decoration
            if (recyclerview.getItemDecorationCount() == 0) {
                recyclerview.addItemDecoration(new PhotoSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
            }
            // A fresh adapter on each bind replaces whatever media a recycled holder showed
            // before.
            StudentTaskVideosAdapter imageAdapter = new StudentTaskVideosAdapter(mContext, taskimages);

            recyclerview.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();

            viewUserName.setText(bean.uName);
            viewContent.setText(bean.introduction);
            viewTime.setText(bean.submit_time);
            // The flower icon shows only when flower equals 1.
            if (bean.flower == 1) {
                viewFlower.setVisibility(View.VISIBLE);
            } else {
                viewFlower.setVisibility(View.GONE);
            }
            // Status 2 shows the teacher's mark and labels the button as edit review. Status 0
            // hides the mark and labels the button not submitted. Any other status hides the mark
            // and labels the button review.
            if (bean.status == 2) {
                //已点评
                layoutMark.setVisibility(View.VISIBLE);
                btnDianping.setText("修改点评");
            } else {
                layoutMark.setVisibility(View.GONE);
                if (bean.status == 0) {
                    btnDianping.setText("未提交");
                } else {
                    btnDianping.setText("点评");
                }
            }

            // Mark data is set for every status, even when the mark is hidden; tapping play
            // prepares eva_voice on the shared player and starts it from position 0.
            layoutMark.setData(bean.eva_text, bean.eva_voice, bean.eva_time)
                    .setListener(() -> {
                                autioControl.onPrepare(bean.eva_voice);
                                autioControl.onStart(0);
                            }
                    );
            btnDianping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the result id, and the whole bean serialized to JSON, under fixed
                    // keys to TaskMarkActivity; the button does this for every status.
                    Bundle bundle = new Bundle();
                    bundle.putString("task_result_id",bean.id);
                    bundle.putString("submitlistbean", GsonUtils.toJson(bean));
                    IntentUtil.startActivity(mContext, TaskMarkActivity.class, bundle);
                }
            });
            btnFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener == null) {
                        AppToastUtil.show("无法授予小红花");
                        return;
                    }
                    listener.onFLower(position, bean);
                }
            });
        }
    }


}
