/*
 * Shows a paged, pull-to-refresh list of one class's tasks, fetched through the presenter and
 * drawn by an inner adapter that reads the shared mlistData list. Request parameters come from the
 * fragment arguments read in onCreate. mPageNum starts at 1, is reset on refresh and resume, and
 * advances only after a non-empty page arrives in onGetHomeworkListSuccess. Each successful
 * response also passes the submitted and unsubmitted counts to the host activity, which onAttach
 * requires to implement FragmentStuTaskList. Rows show the task's media, the submitted result when
 * miPageCode is 1, a button that opens the submit screen in submit or edit form, and a music icon
 * that drives a shared floating view.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

/**
 * 老师端--需要我提交的列表
 */
public class TeacherTaskListFragmentTwo extends CommonLazyFragment<TeacherTaskListFragmentPresenter, TeacherTaskListActivity>
        implements IContract.TeacherTaskListFragmentView {
    /**
     * Filled by the generated binding class and set back to null by its unbind, so these are only
     * usable between bind and unbind.
     */
    @BindView(R.id.efhd_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.efhd_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.efhd_tv_count)
    TextView mtvCount;
    /**
     * Created in initView or, if still null, in the success callback; both paths check for null so
     * an existing adapter is reused.
     */
    private StudentTaskListAdapter mAdapter;
    private String miClassId;
    /**
     * A value of 2 hides the submit/edit button on every row.
     */
    private int miClassStatus;
    private FragmentStuTaskList listterner;
    private String miPageTitle;
    /**
     * Sent as the request's status and read again by rows: 1 means the task is already submitted,
     * so rows show the submitted work and offer editing.
     */
    private int miPageCode;
    /**
     * Next page to request; while it is 1, the next non-empty response replaces the list instead
     * of appending to it.
     */
    private int mPageNum=1;
    /**
     * Backing list read directly by the adapter, so every change here must be followed by a notify
     * call.
     */
    private List<TaskBean> mlistData=new ArrayList<>();
    private String miTagLevelId;

    @Override
    protected TeacherTaskListFragmentPresenter createPresenter() {
        return new TeacherTaskListFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_tasklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (null strings, 0 ints) and those
        // defaults go into the request.
        if (getArguments()!=null){
            miPageTitle=getArguments().getString("homeworktype_name");
            miPageCode=getArguments().getInt("homeworktype_type");
            miClassStatus=getArguments().getInt("class_status");
            miClassId=getArguments().getString("homeworktype_classid");
            //班级层级id
            miTagLevelId=getArguments().getString("class_level_id","0");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that onCreate reads, but onCreate reads them from getArguments, not
        // from savedInstanceState.
        outState.putString("homeworktype_name",miPageTitle);
        outState.putInt("homeworktype_type",miPageCode);
        outState.putString("homeworktype_classid",miClassId);
        outState.putString("class_level_id",miTagLevelId);
        outState.putInt("class_status",miClassStatus);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of whatever the base class returns.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        // Clears and notifies before resetting the page so old rows disappear at once and the
        // page-1 response rebuilds the list from scratch.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mlistData.clear();
            mAdapter.notifyDataSetChanged();
            mPageNum=1;
            reqeustData();
        });
        // Load-more keeps mPageNum, which the success callback has already moved to the next page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> reqeustData());
        mRefreshLayout.setEnableLoadMore(true);
        if (mAdapter==null){
            mAdapter=new StudentTaskListAdapter();
        }
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAttachActivity()));
        mRecyclerview.addItemDecoration(new RecycleViewDivider(getAttachActivity(), LinearLayoutManager.VERTICAL,
                20, getResources().getColor(R.color.page_bg)));
        mRecyclerview.setAdapter(mAdapter);
        // Goes through the refresh listener above, so the first load uses the same
        // clear-and-page-1 path.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, for example after returning from the
        // submit screen; the null check covers a resume before the views are bound.
        mPageNum=1;
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

    /**
     * Every value is sent as a string and role_type is always "1". Example: class "12", page code
     * 0, empty level id, page 2 gives {class_id=12, status=0, tag_level_id=0, page=2,
     * role_type=1}.
     */
    private void reqeustData() {

        Map<String, String> map = new HashMap();
        map.put("class_id", miClassId);
        map.put("status", miPageCode + "");
        //班级层级id
        map.put("tag_level_id", TextUtils.isEmpty(miTagLevelId) ? "0" : miTagLevelId);
        map.put("page", mPageNum + "");
        map.put("role_type", "1");
        mPresenter.getHomeworkListData(map);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here means the listener is set whenever the fragment is attached; the success
        // callback still checks for null because a response can arrive after onDetach.
        if (activity instanceof FragmentStuTaskList) {
            listterner = (FragmentStuTaskList) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentStuTaskList twofragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Removes the cached "levelListData" preference when the fragment leaves its activity.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void onDestroy() {
        // Drops the floating-view listener that row music clicks install, because that listener
        // calls back into this fragment's activity.
        FloatingView.get().listener(null);
        super.onDestroy();
    }

    /**
     * Example: page 1 returns 5 tasks, so the list is cleared, filled with 5 and mPageNum becomes
     * 2; a later load-more that returns 0 tasks shows the "nothing more" toast and leaves mPageNum
     * at 2, so the next load-more asks for page 2 again.
     */
    @Override
    public void onGetHomeworkListSuccess(BaseModel<TaskModel<TaskBean>> model) {
        if (model.getData() != null) {

            // The list is read without a null check once data is non-null.
            if (model.getData().getList().size() > 0) {
                if (mPageNum == 1)
                    mlistData.clear();
                mlistData.addAll(model.getData().getList());
                if (mAdapter == null) {
                    mAdapter = new StudentTaskListAdapter();
                    mRecyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else
                    mAdapter.notifyDataSetChanged();
                mRecyclerview.setVisibility(View.VISIBLE);
                mPageNum++;
                showPageComplete();

            } else {
                // An empty first page shows the empty state; an empty later page keeps the rows
                // already loaded.
                if (mPageNum == 1)
                    showPageEmpty();
                else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }

            }
            // Runs for empty pages too, so the counter and the host's tab counts stay current.
            mtvCount.setText("待提交数量："+model.getData().getUnsubmit_count()+"");
            //刷新上面对应的状态数
            if (listterner!=null)
                listterner.refreshCount(miPageCode,model.getData().getUnsubmit_count(),model.getData().getSubmit_count(),
                        model.getData().getStatus(),
                        model.getData());
        } else{
            if (mPageNum == 1)
                showPageEmpty();
            else {
                AppToastUtil.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        // Both finish calls run on every path, so whichever indicator started (refresh or
        // load-more) is stopped.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // A null model shows the error page and code 115 opens the login page; other codes change
        // nothing here beyond the base handling.
        if (model == null)
            showPageError();
        else if (model.getCode() == 115) {
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        }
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

    private final class StudentTaskListAdapter extends RecyclerView.Adapter<StudentViewHolder> {

        @Override
        public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudentViewHolder(getLayoutInflater().inflate(R.layout.teacher_tasklist_fragment_item
                    , parent, false));
        }

        @Override
        public void onBindViewHolder(StudentViewHolder holder, int position) {
            // Image URLs become type-1 entries and video URLs type-2 entries that all share one
            // video_cover; blank pieces are skipped, so "a.jpg,,b.jpg" yields two images.
            TaskBean  bean = mlistData.get(position);
            List<ImgVideoBean> listBean = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.showimages)) {//图片
                for (String str : bean.showimages.split(","))
                    if (!TextUtils.isEmpty(str))
                        listBean.add(new ImgVideoBean(1, str));
            }
            if (!TextUtils.isEmpty(bean.video))//视频
                for (String str : bean.video.split(","))
                    if (!TextUtils.isEmpty(str))
                        listBean.add(new ImgVideoBean(2, str, bean.video_cover));
            // A new grid manager and media adapter are set on every bind, so a recycled holder
            // never keeps another row's media.
            holder.rvList.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
            holder.rvList.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(), listBean));
            holder.tvTitle.setText(bean.name);
            holder.tvContent.setText(bean.introduction);
            holder.tvTime.setText(bean.publish_time);
            holder.tvLevel.setText(bean.tag);
            // The level label is hidden when the task has no tag.
            if(TextUtils.isEmpty(bean.tag)){
                holder.tvLevel.setVisibility(View.GONE);
            }else{
                holder.tvLevel.setVisibility(View.VISIBLE);
            }

            holder.tvMyworkContent.setText(bean.task_result_introduction);
            holder.tvMyworkSubmitTime.setText(bean.task_result_submit_time);


            // Result videos come from a list of objects, each carrying its own cover, unlike the
            // task videos above.
            List<ImgVideoBean> listResultBean = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.task_result_showimages)) {
                for (String str : bean.task_result_showimages.split(","))
                    if (!TextUtils.isEmpty(str))
                        listResultBean.add(new ImgVideoBean(1, str));
            }
            if (bean.task_result_video_obj != null && bean.task_result_video_obj.size() > 0) {//视频
                for (TaskMediaBean bean1 : bean.task_result_video_obj) {
                    listResultBean.add(new ImgVideoBean(2, bean1.video, bean1.video_cover));
                }
            }
            // The result grid is shown only when there is at least one image or video.
            if (listResultBean.size() > 0) {//不为空才显示
                holder.rvMyworkList.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
                holder.rvMyworkList.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(), listResultBean));
                holder.rvMyworkList.setVisibility(View.VISIBLE);
            } else
                holder.rvMyworkList.setVisibility(View.GONE);

            // Both branches hide the mark layout and hide the button when the class status is 2;
            // only the button text and the visibility of the submitted-work section differ.
            if (miPageCode==1){
                holder.btnSubmit.setText("修改作业");
                holder.btnSubmit.setVisibility(miClassStatus==2?View.GONE:View.VISIBLE);


                holder.layoutMark.setVisibility(View.GONE);

                holder.layoutMywork.setVisibility(View.VISIBLE);

            }else{
                holder.btnSubmit.setText("提交作业");
                holder.btnSubmit.setVisibility(miClassStatus==2?View.GONE:View.VISIBLE);
                holder.layoutMark.setVisibility(View.GONE);
                holder.layoutMywork.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bean.music))
                holder.ivMusic.setVisibility(View.GONE);
            else
                holder.ivMusic.setVisibility(View.VISIBLE);
            // The listener is set again on each bind and captures this row's bean, so a recycled
            // holder acts on the task it now shows. Editing also passes the whole bean as JSON so
            // the submit screen can be prefilled.
            holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (miPageCode!=1) {
                        //进入作业提交页面
                        Bundle bundle = new Bundle();
                        bundle.putString("task_id", bean.id);
                        bundle.putString("task_class_id", miClassId);
                        bundle.putInt("page_type",2);
                        IntentUtil.startActivity(getAttachActivity(), TaskPublishSubmitActivity.class, bundle);
                    }else {//进入到修改页面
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
                    // The floating icon is added only if none exists, so repeated clicks reuse one
                    // icon.
                    if (FloatingView.get().getView() == null)
                        FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
                    AppApplication.getInstance().getMusicPopup(getAttachActivity()).showMusicPopup(bean.music,bean.name);

                    // Replaces any earlier listener; clicking the floating icon reopens the music
                    // popup anchored on that icon.
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                               AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup(getAttachActivity()).showPopupWindow(FloatingView.get().getView());
                            if (getAttachActivity() instanceof CommonActivity) {

                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows mlistData, so the row count changes only together with a notify call.
            return mlistData.size();
        }
    }

    private final class StudentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view is looked up once here; tvMark is looked up but not set in this class.
         */
        RecyclerView rvList, rvMyworkList;
        TextView tvLevel;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        ImageView ivMusic;
        Button btnSubmit;
        TextView tvMark, tvMyworkContent, tvMyworkSubmitTime;
        LinearLayout layoutMark, layoutMywork;

        public StudentViewHolder(View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.ihwl_tv_level);
            tvTitle = itemView.findViewById(R.id.ihwl_tv_title);
            tvTime = itemView.findViewById(R.id.ihwl_tv_time);
            tvContent = itemView.findViewById(R.id.ihwl_tv_content);
            rvList = itemView.findViewById(R.id.ihwl_rv_list);
            ivMusic = itemView.findViewById(R.id.ihwl_iv_music);
            tvMark = itemView.findViewById(R.id.ihwl_tv_teachercontent);
            tvMyworkContent = itemView.findViewById(R.id.ihwl_tv_myworkcontent);
            tvMyworkSubmitTime = itemView.findViewById(R.id.ihwl_tv_myworksubmittime);
            layoutMark = itemView.findViewById(R.id.ihwl_layout_teachermark);
            btnSubmit = itemView.findViewById(R.id.ihwl_btn_submit);
            rvMyworkList=itemView.findViewById(R.id.ihwl_rv_myworklist);
            layoutMywork=itemView.findViewById(R.id.ihwl_layout_mywork);

        }
    }

    /**
     * The host activity receives the page code together with both counts, the status and the whole
     * response model, so it can update the labels for each tab.
     */
    public interface FragmentStuTaskList{
        void refreshCount(int miPageCode, int unsubmit_count, int submit_count, int status,TaskModel<TaskBean> taskModel);
    }
}
