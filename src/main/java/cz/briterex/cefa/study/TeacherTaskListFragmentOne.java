/*
 * Shows one class's tasks for a single status tab, loading them page by page through the presenter
 * and rendering each task in a RecyclerView. The arguments fix the class, the status code and the
 * tag level. mPageNum is shared between the refresh, load-more and resume paths: it is reset to 1
 * to start over, and it is advanced only after a non-empty page arrives. Each successful load
 * updates mlistData, the submitted-count label and the host activity's counts through
 * FragmentStuTaskList. Rows show task media, a submit or modify button that opens
 * TaskPublishSubmitActivity, and a music icon that drives a floating view and a popup.
 */
package cz.briterex.cefa.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.common.WrapContentLinearLayoutManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.ImgVideoBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.adapter.StudentTaskVideosAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.TeacherTaskListFragmentPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.view.helper.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherTaskListFragmentOne extends CommonLazyFragment<TeacherTaskListFragmentPresenter, TeacherTaskListActivity> implements IContract.TeacherTaskListFragmentView {

    /**
     * These three views are assigned by TeacherTaskListFragmentOne_ViewBinding, so they are null
     * until binding and again after unbind.
     */
    @BindView(R.id.efhd_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.efhd_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.efhd_tv_count)
    TextView mtvCount;
    private String miPageTitle;
    /**
     * Sent as the status filter and also picks the row mode: 1 gives the modify-and-show-work
     * layout, and any other value gives the submit layout.
     */
    private int miPageCode;
    private String miClassId;
    private String miTagLevelId;
    /**
     * A value of 2 hides the row button in both modes.
     */
    private int miClassStatus;
    /**
     * Page number of the next request; it starts at 1 and is advanced only by
     * onGetHomeworkListSuccess.
     */
    private int mPageNum = 1;

    /**
     * Backing list read directly by the adapter; it is cleared on pull-to-refresh and when a
     * page-1 result arrives.
     */
    private List<TaskBean> mlistData = new ArrayList<>();
    private StudentTaskListAdapter mAdapter;
    /**
     * Set in onAttach and nulled in onDetach, which is why refreshCount is null-checked.
     */
    private FragmentStuTaskList listterner;

    @Override
    protected TeacherTaskListFragmentPresenter createPresenter() {
        return new TeacherTaskListFragmentPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave the fields at their defaults, except class_level_id, which falls back
        // to "0".
        Bundle bundle = getArguments();
        if (bundle != null) {
            miPageTitle = bundle.getString("homeworktype_name");
            miPageCode = bundle.getInt("homeworktype_type");
            miClassStatus = bundle.getInt("class_status");
            miClassId = bundle.getString("homeworktype_classid");
            miTagLevelId = bundle.getString("class_level_id","0");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments bundle.
        outState.putString("homeworktype_name", miPageTitle);
        outState.putInt("homeworktype_type", miPageCode);
        outState.putString("homeworktype_classid", miClassId);
        outState.putString("class_level_id", miTagLevelId);
        outState.putInt("class_status", miClassStatus);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the inverse of the base class's setting.
        return !super.isStatusBarEnabled();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        // The list is cleared and the adapter notified before the reset and request, so stale rows
        // vanish at once and the reply lands as page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mlistData.clear();
            mAdapter.notifyDataSetChanged();
            mPageNum = 1;
            reqeustData();
        });
        // Requests whatever mPageNum the previous successful page left; for example, after pages 1
        // and 2 loaded it asks for page 3.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            reqeustData();
        });
        mRefreshLayout.setEnableLoadMore(true);

        // The adapter survives view recreation; only the RecyclerView wiring is redone.
        if (null == mAdapter) {
            mAdapter = new StudentTaskListAdapter();
        }
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAttachActivity()));
        mRecyclerview.addItemDecoration(new RecycleViewDivider(getAttachActivity(), 1, 20, getResources().getColor(R.color.page_bg)));
        mRecyclerview.setAdapter(mAdapter);
        // Fires the refresh listener above, which performs the first request.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts at page 1 on each resume; the refresh listener also clears the list. It is
        // skipped while the views are not bound.
        mPageNum = 1;
        if (null != mRefreshLayout) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void reqeustData() {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", miClassId);//班级id
        params.put("status", miPageCode + "");
        // An empty or null tag level is sent as "0".
        params.put("tag_level_id", TextUtils.isEmpty(miTagLevelId)?"0":miTagLevelId);//标签ID
        params.put("page", mPageNum + "");//当前页
        params.put("role_type", "1");
        mPresenter.getHomeworkListData(params);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast if the host lacks the callback, so listterner is set for the whole attached
        // period.
        if (activity instanceof FragmentStuTaskList) {
            listterner = (FragmentStuTaskList) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentStuTaskList onefragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Removes the stored "levelListData" preference when the fragment leaves its activity.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(),"levelListData");
    }

    /**
     * A non-empty page replaces the list when mPageNum is 1 and otherwise appends to it, then
     * advances mPageNum. An empty page shows the empty state on page 1, or a "nothing more" toast
     * later. For example, page 1 with 10 items gives a list of 10 and mPageNum 2; a following
     * empty load-more toasts and leaves mPageNum at 2.
     */
    @Override
    public void onGetHomeworkListSuccess(BaseModel<TaskModel<TaskBean>> data) {
        if (data.getData() != null && data.getData() != null) {
            if (data.getData().getList().size() > 0) {
                if (mPageNum==1){
                    mlistData.clear();
                }
                mlistData.addAll(data.getData().getList());
                if (mAdapter == null) {
                    mAdapter = new StudentTaskListAdapter();
                    mRecyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                //内容
                mRecyclerview.setVisibility(View.VISIBLE);
                mPageNum++;
                //页面状态通知
                showPageComplete();
            } else {
                if (mPageNum==1) {
                    showPageEmpty();
                }else{
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            }
            // Updated whenever data is present, even if this page's list was empty.
            mtvCount.setText("已提交数量："+data.getData().getSubmit_count());

            if (listterner!=null){
                // Passes miPageCode so the host can tell which tab the counts belong to.
                listterner.refreshCount(miPageCode,data.getData().getUnsubmit_count(),data.getData().getSubmit_count(),data.getData().getStatus(),data.getData());
            }
        } else {
            if (mPageNum==1) {
                showPageEmpty();
            }else{
                AppToastUtil.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        // Both are called so whichever indicator, refresh or load-more, was running stops.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorCode(BaseModel data) {
        super.showErrorCode(data);
        // A null model is treated as a failed request and shows the error page.
        if (null == data) {
            showPageError();
        } else {
            // Code 115 sends the user to the login page.
            if (data.getCode() == 115) {
                //跳转到登录界面
                IntentUtil.gotoLoginPage(getAttachActivity(),true);
            }
        }
        // Also stops the spinners here, so a failed request never leaves an indicator running.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        showPageError();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_tasklist;
    }

    /**
     * Row count and contents come straight from mlistData.
     */
    private final class StudentTaskListAdapter extends RecyclerView.Adapter<StudentViewHolder> {

        @NonNull
        @Override
        public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StudentViewHolder(
                    getLayoutInflater().inflate(R.layout.teacher_tasklist_fragment_item, parent, false));
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
            final TaskBean bean = mlistData.get(position);
            // Builds the task's media grid from comma-separated strings: images become type 1 and
            // videos type 2, all sharing the one video_cover. Empty pieces are skipped, so
            // "a.jpg,,b.jpg" yields two items.
            List<ImgVideoBean> showList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.showimages)) {
                String[] images = bean.showimages.split(",");
                for (String img : images) {
                    if (!TextUtils.isEmpty(img))
                        showList.add(new ImgVideoBean(1, img));
                }
            }
            if (!TextUtils.isEmpty(bean.video)) {
                String[] videoes = bean.video.split(",");
                for (String img : videoes) {
                    if (!TextUtils.isEmpty(img))
                        showList.add(new ImgVideoBean(2, img,bean.video_cover));
                }
            }

            // A fresh layout manager and adapter are set on every bind, so a recycled holder never
            // shows the previous row's media.
            holder.rvList.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
            holder.rvList.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(), showList));

            holder.tvTitle.setText(bean.name);
            holder.tvContent.setText(bean.introduction);
            holder.tvTime.setText(bean.publish_time);

            // The level label is hidden when the tag is empty or null.
            holder.tvLevel.setText(bean.tag);
            if (TextUtils.isEmpty(bean.tag)) {
                holder.tvLevel.setVisibility(View.GONE);
            } else {
                holder.tvLevel.setVisibility(View.VISIBLE);
            }

            holder.tvMyworkContent.setText(bean.task_result_introduction);
            holder.tvMyworkSubmitTime.setText(bean.task_result_submit_time);

            // Submitted work: images come from a comma string, while each video object carries its
            // own cover. The grid is hidden when there are none.
            List<ImgVideoBean> showmyworkList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.task_result_showimages)) {
                String[] images = bean.task_result_showimages.split(",");
                for (String img : images) {
                    if (!TextUtils.isEmpty(img))
                        showmyworkList.add(new ImgVideoBean(1, img));
                }
            }
            if (null != bean.task_result_video_obj && bean.task_result_video_obj.size() > 0) {
                for (TaskMediaBean item : bean.task_result_video_obj) {
                    showmyworkList.add(new ImgVideoBean(2, item.video, item.video_cover));
                }
            }
            if (showmyworkList.size() > 0) {
                holder.rvMyworkList.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
                holder.rvMyworkList.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(), showmyworkList));
                holder.rvMyworkList.setVisibility(View.VISIBLE);
            } else {
                holder.rvMyworkList.setVisibility(View.GONE);
            }

            // In submit mode the work section is hidden, while the submitted mode shows it. The
            // teacher-mark layout is hidden in both, and the button is hidden whenever
            // miClassStatus is 2.
            if (miPageCode != 1) {//待提交
                holder.btnSubmit.setText("提交作业");
                holder.btnSubmit.setVisibility(miClassStatus==2? View.GONE:View.VISIBLE);

                holder.layoutMark.setVisibility(View.GONE);
                holder.layoutMywork.setVisibility(View.GONE);
            } else {//已提交
                holder.btnSubmit.setText("修改作业");
                holder.btnSubmit.setVisibility(miClassStatus==2? View.GONE:View.VISIBLE);

                holder.layoutMark.setVisibility(View.GONE);
                holder.layoutMywork.setVisibility(View.VISIBLE);
            }

            // The music icon appears only when the task has a music value.
            if (TextUtils.isEmpty(bean.music)) {
                holder.ivMusic.setVisibility(View.GONE);
            } else {
                holder.ivMusic.setVisibility(View.VISIBLE);
            }
            // Both branches open TaskPublishSubmitActivity with page_type 2; only modify mode adds
            // the task serialized as JSON under "task_bean".
            holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (miPageCode != 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("task_id", bean.id);
                        bundle.putString("task_class_id", miClassId);
                        bundle.putInt("page_type",2);
                        IntentUtil.startActivity(getAttachActivity(), TaskPublishSubmitActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("task_id", bean.id);
                        bundle.putString("task_class_id", miClassId);
                        bundle.putString("task_bean", GsonUtils.toJson(bean));
                        bundle.putInt("page_type",2);
                        IntentUtil.startActivity(getAttachActivity(), TaskPublishSubmitActivity.class, bundle);
                    }
                }
            });

            holder.ivMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The floating icon is added only if none exists, so repeated taps do not
                    // stack icons.
                    if (FloatingView.get().getView() == null)
                        FloatingView.get()
                                .icon(R.drawable.music_icon_circle_big)
                                .add();
                    // Passes the task's music value and its name to the application's music popup.
                    AppApplication.getInstance().getMusicPopup(getAttachActivity()).showMusicPopup(bean.music, bean.name);
                    // Replaces the floating view's listener on each tap. A tap on the icon reopens
                    // the popup anchored to the floating view.
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup(getAttachActivity()).showPopupWindow(FloatingView.get().getView());
                            boolean isConactCtivity = getAttachActivity() instanceof CommonActivity;
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlistData.size();
        }
    }

    /**
     * Looks up each row view once by id, so binding does not repeat the findViewById calls.
     */
    private final class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView tvLevel;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        RecyclerView rvList;
        ImageView ivMusic;
        TextView tvMark;
        TextView tvMyworkContent;
        TextView tvMyworkSubmitTime;
        LinearLayout layoutMark;
        Button btnSubmit;
        RecyclerView rvMyworkList;
        LinearLayout layoutMywork;

        public StudentViewHolder(View view) {
            super(view);
            tvLevel = (TextView) view.findViewById(R.id.ihwl_tv_level);
            tvTitle = (TextView) view.findViewById(R.id.ihwl_tv_title);
            tvTime = (TextView) view.findViewById(R.id.ihwl_tv_time);
            tvContent = (TextView) view.findViewById(R.id.ihwl_tv_content);
            rvList = (RecyclerView) view.findViewById(R.id.ihwl_rv_list);
            ivMusic = (ImageView) view.findViewById(R.id.ihwl_iv_music);
            tvMark = (TextView) view.findViewById(R.id.ihwl_tv_teachercontent);
            tvMyworkContent = (TextView) view.findViewById(R.id.ihwl_tv_myworkcontent);
            tvMyworkSubmitTime = (TextView) view.findViewById(R.id.ihwl_tv_myworksubmittime);
            layoutMark = (LinearLayout) view.findViewById(R.id.ihwl_layout_teachermark);
            btnSubmit = (Button) view.findViewById(R.id.ihwl_btn_submit);
            rvMyworkList = (RecyclerView) view.findViewById(R.id.ihwl_rv_myworklist);
            layoutMywork = (LinearLayout) view.findViewById(R.id.ihwl_layout_mywork);
        }
    }

    /**
     * 刷新当前页数量信息
     */
    public interface FragmentStuTaskList {
        /**
         * Receives the tab's status code, the unsubmitted and submitted counts, the server status
         * and the whole page model.
         */
        void refreshCount(int Type, int nostucount, int hasstucount, int status,TaskModel<TaskBean> bean);
    }

    @Override
    public void onDestroy() {
        // Clears the listener so the shared FloatingView no longer holds a callback that refers to
        // this fragment.
        FloatingView.get().listener(null);
        super.onDestroy();
    }
}
