/*
 * Loads one student's submitted homework page by page into a RecyclerView, with pull-to-refresh
 * and load-more. Arguments read in onCreate supply the student id, the status and the level tag.
 * Each refresh or load-more calls reqeustData, which sends mPageNum to the presenter.
 * getExaminerStudentHomeworkSuccess then appends the returned page to mlistData, advances mPageNum
 * and reports the counts and mark status to the host through FragmentStuTaskList. The host must
 * implement that interface, which onAttach checks, and mlistData is shared by the refresh
 * handlers, the response handler and the list adapter.
 */
package cz.briterex.examiner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.common.WrapContentLinearLayoutManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutTask;
import cz.briterex.beans.ImgVideoBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentTaskVideosAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerStudentTaskListFragmentPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExaminerStudentTaskListFragmentOne
        extends CommonLazyFragment<ExaminerStudentTaskListFragmentPresenter,ExaminerStudentTaskListActivity>
        implements IContract.ExaminerStudentTaskListFragmentView{
    @BindView(R.id.efhd_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.efhd_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.efhd_tv_count)
    TextView mtvCount;

    /**
     * Sent as "status" with each request; when it is 1, every row also shows the student's
     * submission section.
     */
    private int miPageCode;
    private String miPageTitle;
    private String miCUserId;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page, so an empty
     * load-more asks for the same number again next time.
     */
    private int mPageNum = 1;

    private String miTagLevelId;

    /**
     * Host activity, set in onAttach and cleared in onDetach; a response that arrives while
     * detached skips the count report.
     */
    private FragmentStuTaskList listterner;

    private ExaminerStudentTaskListAdapter mAdapter;
    private List<TaskBean> mlistData=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_studenttasklist;
    }

    @Override
    protected ExaminerStudentTaskListFragmentPresenter createPresenter() {
        return new ExaminerStudentTaskListFragmentPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            miPageTitle=bundle.getString("homeworktype_name");
            miPageCode=bundle.getInt("homeworktype_type");
            miCUserId=bundle.getString("homeworktype_cuserid");

            // A missing tag defaults to "0", the same value reqeustData sends for an empty one.
            miTagLevelId=bundle.getString("class_level_id","0");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that onCreate reads from the arguments.
        outState.putString("homeworktype_name",miPageTitle);
        outState.putInt("homeworktype_type",miPageCode);
        outState.putString("homeworktype_cuserid",miCUserId);

        outState.putString("class_level_id",miTagLevelId);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        // Pull-to-refresh clears the shown rows and resets to page 1 before requesting, so the
        // first response replaces the list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mlistData.clear();
            mAdapter.notifyDataSetChanged();
            mPageNum = 1;
            reqeustData();
        });
        // Load-more requests mPageNum as the last response left it; for example, after page 1
        // arrives it asks for page 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            reqeustData();
        });
        mRefreshLayout.setEnableLoadMore(true);

        // The adapter is kept when the view is recreated and reads mlistData, so old rows stay
        // visible until the next refresh.
        if(mAdapter==null){
            mAdapter=new ExaminerStudentTaskListAdapter();
        }
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAttachActivity()));
        mRecyclerview.setAdapter(mAdapter);

        // Starts the first load through the refresh listener set above.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1; the autoRefresh is skipped if the
        // view has not been bound yet.
        mPageNum = 1;
        if(mRefreshLayout!=null){
            mRefreshLayout.autoRefresh();
        }
    }

    private void reqeustData() {
        Map<String, String> param = new HashMap<>();
        // A null or empty student id is sent as "", and a null or empty level tag as "0".
        param.put("c_user_id", TextUtils.isEmpty(miCUserId) ? "" : miCUserId);//选择参赛学生
        param.put("page", "" + mPageNum);
        param.put("status",""+miPageCode);
        param.put("tag_level_id",TextUtils.isEmpty(miTagLevelId)?"0":miTagLevelId);
        Logger.e("cz map"+param.toString());
        mPresenter.onGetExaminerStudentHomework(param);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Precondition: the host must implement FragmentStuTaskList, otherwise attaching throws
        // IllegalArgumentException.
        if(activity instanceof FragmentStuTaskList){
            listterner=(FragmentStuTaskList)activity;
        }else{
            throw new IllegalArgumentException("activity must implements FragmentStuTaskList onefragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner=null;
    }

    @Override
    public void getExaminerStudentHomeworkSuccess(BaseModel<TaskModel<TaskBean>> response) {
        if(response.getData()!=null){
            // Page 1 clears the old rows before adding, so a refresh replaces the list and later
            // pages append; a first page of 10 tasks leaves 10 rows and mPageNum at 2.
            if(response.getData().getList().size()>0){
                if(mPageNum==1){
                    mlistData.clear();
                }
                mlistData.addAll(response.getData().getList());
                if(mAdapter==null){
                    mAdapter=new ExaminerStudentTaskListAdapter();
                    mRecyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.notifyDataSetChanged();
                }
                mRecyclerview.setVisibility(View.VISIBLE);
                mPageNum++;
                showPageComplete();
            }else{
                // An empty page 1 shows the empty state; an empty later page only toasts that
                // nothing more is available and keeps the existing rows.
                if(mPageNum==1){
                    showPageEmpty();
                }else{
                    ToastUtils.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            }

            // The count label and the host report come from every response that has data, even
            // when its list is empty.
            mtvCount.setText("已提交数量："+response.getData().getSubmit_count());

            if(listterner!=null){
                listterner.refreshCount(miPageCode,response.getData().getUnsubmit_count(),response.getData().getSubmit_count(),response.getData().getStatus(),response.getData());
            }
        }else{
            if(mPageNum==1){
                showPageEmpty();
            }else{
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }

        // Both indicators are finished whichever gesture started the request.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorCode(BaseModel response) {
        super.showErrorCode(response);
        // A null response shows the page error and code 115 opens login; other codes get only the
        // base handling, and the spinners stop in every case.
        if(response==null){
            showPageError();
        }else if(response.getCode()==115){
            IntentUtil.gotoLoginPage(getAttachActivity(),true);
        }
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        showPageError();

        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    private final class ExaminerStudentTaskListAdapter extends RecyclerView.Adapter<ExaminerStudentViewHolder>{
        @Override
        public ExaminerStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExaminerStudentViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_student_tasklist,parent,false));
        }

        @Override
        public void onBindViewHolder(ExaminerStudentViewHolder holder, int position) {
            // Rows read mlistData directly, the same list getItemCount measures.
            TaskBean bean=mlistData.get(position);

            holder.layoutTask.setData(bean,false,true);
            // A new listener is set on every bind, and the music click uses the bound row's music
            // and name rather than the bean passed to the callback.
            holder.layoutTask.setListener(new LayoutTask.LayoutTaskListener() {
                @Override
                public void onMusicClick(TaskBean clickedBean) {
                    // Adds the floating music icon and opens the popup; clicking the icon later
                    // reopens the popup anchored on the floating view.
                    FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
                    AppApplication.getInstance().getMusicPopup(getAttachActivity())
                            .showMusicPopup(bean.music,bean.name);

                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup(getAttachActivity())
                                    .showPopupWindow(FloatingView.get().getView());
                        }
                    });
                }
            });

            holder.tvStuTaskcontent.setText(bean.task_result_introduction);
            holder.tvStuTaskSubmitTime.setText(bean.task_result_submit_time);

            List<ImgVideoBean> listItems=new ArrayList<>();
            // Images come from a comma-separated string with empty parts skipped, so
            // "a.jpg,,b.jpg" yields two image items of type 1; videos follow as type 2 items with
            // their covers.
            if(!TextUtils.isEmpty(bean.task_result_showimages)){
                for(String stStr:bean.task_result_showimages.split(",")){
                    if(!TextUtils.isEmpty(stStr))
                        listItems.add(new ImgVideoBean(1,stStr));
                }
            }
            if(bean.task_result_video_obj!=null && bean.task_result_video_obj.size()>0){
                for(TaskMediaBean taskMediaBean : bean.task_result_video_obj){
                    listItems.add(new ImgVideoBean(2,taskMediaBean.video,taskMediaBean.video_cover));
                }
            }
            // Media appear in a 3-column grid only when there is at least one item; otherwise the
            // grid is hidden so a recycled row does not show media from an earlier bind.
            if(listItems.size()>0){
                holder.rvStuTasklist.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
                holder.rvStuTasklist.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(),listItems));
                holder.rvStuTasklist.setVisibility(View.VISIBLE);
            }else{
                holder.rvStuTasklist.setVisibility(View.GONE);
            }
            // The submission section shows only on status 1 pages, and both branches set
            // visibility because rows are recycled.
            if(miPageCode==1){
                holder.layoutStuTask.setVisibility(View.VISIBLE);
            }else{
                holder.layoutStuTask.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mlistData.size();
        }
    }
    /**
     * Holds the row's views, each looked up once when the holder is created.
     */
    private final class ExaminerStudentViewHolder extends RecyclerView.ViewHolder{
        LayoutTask layoutTask;
        TextView tvStuTaskcontent;
        TextView tvStuTaskSubmitTime;
        RecyclerView rvStuTasklist;
        LinearLayout layoutStuTask;
        public ExaminerStudentViewHolder(View itemView) {
            super(itemView);
            layoutTask=itemView.findViewById(R.id.eistl_layout_task);
            tvStuTaskcontent=itemView.findViewById(R.id.eistl_tv_stutaskcontent);
            tvStuTaskSubmitTime=itemView.findViewById(R.id.eistl_tv_stutasksubmittime);
            rvStuTasklist=itemView.findViewById(R.id.eistl_rv_stutasklist);
            layoutStuTask=itemView.findViewById(R.id.eistl_layout_stutask);
        }
    }

    /**
     * Callback the host implements; after each response with data it receives the status, the
     * unsubmitted and submitted counts, the mark status and the whole task model.
     */
    public interface FragmentStuTaskList{
        void refreshCount(int pageCode,int unsubmit_count,int submit_count,int markStatus,TaskModel<TaskBean> taskModel);
    }

    @Override
    public void onDestroy() {
        // Clears the listener on the instance returned by FloatingView.get() before destruction,
        // so that view stops calling into this fragment.
        FloatingView.get().listener(null);
        super.onDestroy();
    }
}
