/*
 * Shows one status page of an examiner's student-task list as a pull-to-refresh, paged list.
 * Refresh, load-more and onResume all lead to reqeustData, which sends user id, page, status and
 * level id to the presenter. The presenter answers through getExaminerStudentHomeworkSuccess,
 * showErrorCode or showError, and each of these stops the refresh spinners. mPageNum and mlistData
 * are shared by the listeners and the success callback: the callback appends rows, advances the
 * page and passes the counts to the host through FragmentStuTaskList.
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
import cz.briterex.base.utils.SharedPreferencesHelper;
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

public class ExaminerStudentTaskListFragmentTwo extends CommonLazyFragment<ExaminerStudentTaskListFragmentPresenter, ExaminerStudentTaskListActivity> implements IContract.ExaminerStudentTaskListFragmentView {

    /**
     * Filled by ExaminerStudentTaskListFragmentTwo_ViewBinding from these same three ids, so
     * examiner_fragment_studenttasklist must contain them.
     */
    @BindView(R.id.efhd_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.efhd_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.efhd_tv_count)
    TextView mtvCount;


    private String miCUserId;
    private String miTagLevelId;
    /**
     * Sent as the status parameter, and also decides whether each row's student-task block is
     * shown (only 1 shows it).
     */
    private int miPageCode;
    private String miPageTitle;
    /**
     * Next page to request, starting at 1; it moves on only after a reply that carried items.
     */
    private int mPageNum = 1;
    /**
     * Rows behind the adapter: a page-1 reply replaces them and later pages are appended.
     */
    private List<TaskBean> mlistData = new ArrayList<>();

    @Override
    protected ExaminerStudentTaskListFragmentPresenter createPresenter() {
        return new ExaminerStudentTaskListFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_studenttasklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by ExaminerStudentTaskListLevelFragment0; a missing level
        // id defaults to "0".
        Bundle args = getArguments();
        if (args != null) {
            miPageTitle = args.getString("homeworktype_name");
            miPageCode = args.getInt("homeworktype_type");
            miCUserId = args.getString("homeworktype_cuserid");
            miTagLevelId = args.getString("class_level_id", "0");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys as the arguments, while onCreate reads its values from
        // getArguments rather than from this bundle.
        outState.putString("homeworktype_name", miPageTitle);
        outState.putInt("homeworktype_type", miPageCode);
        outState.putString("homeworktype_cuserid", miCUserId);
        outState.putString("class_level_id", miTagLevelId);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Negates the base class's setting, so this fragment reports the opposite status-bar
        // choice to its parent.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        // A pull-down empties the list and resets to page 1 before requesting, so rows reappear
        // only when page 1 arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mlistData.clear();
            mAdapter.notifyDataSetChanged();
            mPageNum = 1;
            reqeustData();
        });
        // Load-more keeps mPageNum as the last successful reply left it, so it asks for the page
        // after the last non-empty one.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            reqeustData();
        });
        mRefreshLayout.setEnableLoadMore(true);

        // mAdapter lives on the fragment, so a rebuilt view reuses the existing adapter instead of
        // creating another.
        if (mAdapter == null) {
            mAdapter = new ExaminerStudentTaskListAdapter();
        }
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAttachActivity()));
        mRecyclerview.setAdapter(mAdapter);

        // autoRefresh fires the refresh listener above, so the first request takes the same path
        // as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1; the null check skips this when the
        // views are not yet bound.
        mPageNum = 1;
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

    ExaminerStudentTaskListAdapter mAdapter;

    /**
     * An empty user id is sent as "", an empty level id as "0", and page and status as decimal
     * strings; for example, page 2 of status 0 sends page=2 and status=0.
     */
    private void reqeustData() {
        Map<String, String> map = new HashMap<>();
        map.put("c_user_id", TextUtils.isEmpty(miCUserId) ? "" : miCUserId);
        map.put("page", "" + mPageNum);
        map.put("status", "" + miPageCode);
        map.put("tag_level_id", TextUtils.isEmpty(miTagLevelId) ? "0" : miTagLevelId);
        Logger.e("cz map" + map.toString());
        // The reply comes back through getExaminerStudentHomeworkSuccess or one of the error
        // callbacks below.
        mPresenter.onGetExaminerStudentHomework(map);
    }

    private FragmentStuTaskList listterner;

    /**
     * The host activity must implement FragmentStuTaskList, or attaching throws
     * IllegalArgumentException; this gives the count callback a receiver while the fragment is
     * attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // Removes the levelListData preference, the same key ExaminerStudentTaskListLevelFragment0
        // clears on detach.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    /**
     * Reads mlistData directly, so every change to that list must be followed by a notify call.
     */
    private final class ExaminerStudentTaskListAdapter extends RecyclerView.Adapter<ExaminerStudentViewHolder> {

        @Override
        public ExaminerStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExaminerStudentViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_student_tasklist, parent, false));
        }

        @Override
        public void onBindViewHolder(ExaminerStudentViewHolder holder, int position) {
            TaskBean bean = mlistData.get(position);

            // A new listener is set on every bind and captures the bean at this position.
            holder.layoutTask.setData(bean, false, true);
            holder.layoutTask.setListener(new LayoutTask.LayoutTaskListener() {
                @Override
                public void onMusicClick(TaskBean clickedBean) {
                    // A music click adds a floating icon and opens the application's music popup
                    // with this row's music and name; tapping the icon later opens the popup
                    // anchored to that icon.
                    FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
                    AppApplication.getInstance().getMusicPopup(getAttachActivity()).showMusicPopup(bean.music, bean.name);
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup(getAttachActivity()).showPopupWindow(FloatingView.get().getView());
                        }
                    });
                }
            });

            holder.tvStuTaskcontent.setText(bean.task_result_introduction);
            holder.tvStuTaskSubmitTime.setText(bean.task_result_submit_time);

            // Builds the thumbnail list: type 1 for each non-empty comma-separated image path,
            // then type 2 for each video with its cover. For example, "a.jpg,,b.jpg" plus one
            // video gives three entries, images first.
            List<ImgVideoBean> videoBeanList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.task_result_showimages)) {
                String[] split = bean.task_result_showimages.split(",");
                for (String str : split) {
                    if (!TextUtils.isEmpty(str)) {
                        videoBeanList.add(new ImgVideoBean(1, str));
                    }
                }
            }
            if (bean.task_result_video_obj != null && bean.task_result_video_obj.size() > 0) {
                for (TaskMediaBean videobean : bean.task_result_video_obj) {
                    videoBeanList.add(new ImgVideoBean(2, videobean.video, videobean.video_cover));
                }
            }

            if (videoBeanList.size() > 0) {
                // Three columns per row; with no media the grid is hidden, so a reused holder does
                // not show another row's thumbnails.
                holder.rvStuTasklist.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
                holder.rvStuTasklist.setAdapter(new StudentTaskVideosAdapter(getAttachActivity(), videoBeanList));
                holder.rvStuTasklist.setVisibility(View.VISIBLE);
            } else {
                holder.rvStuTasklist.setVisibility(View.GONE);
            }
            // ExaminerStudentTaskListLevelFragment0 opens this fragment with status 0, so the
            // block stays hidden there.
            if (miPageCode == 1) {
                holder.layoutStuTask.setVisibility(View.VISIBLE);
            } else {
                holder.layoutStuTask.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mlistData.size();
        }
    }

    /**
     * Keeps the item views looked up once for each inflated row.
     */
    private final class ExaminerStudentViewHolder extends RecyclerView.ViewHolder {
        LayoutTask layoutTask;
        TextView tvStuTaskcontent;
        TextView tvStuTaskSubmitTime;
        RecyclerView rvStuTasklist;
        LinearLayout layoutStuTask;

        public ExaminerStudentViewHolder(View itemView) {
            super(itemView);
            layoutTask = itemView.findViewById(R.id.eistl_layout_task);
            tvStuTaskcontent = itemView.findViewById(R.id.eistl_tv_stutaskcontent);
            tvStuTaskSubmitTime = itemView.findViewById(R.id.eistl_tv_stutasksubmittime);
            rvStuTasklist = itemView.findViewById(R.id.eistl_rv_stutasklist);
            layoutStuTask = itemView.findViewById(R.id.eistl_layout_stutask);
        }
    }

    /**
     * A non-empty page replaces the list when mPageNum is 1 and is appended otherwise, then
     * mPageNum advances. An empty or missing page shows the empty state on page 1 and a no-more
     * toast on later pages. For example, two filled replies leave mPageNum at 3, and an empty
     * third reply keeps it at 3.
     */
    @Override
    public void getExaminerStudentHomeworkSuccess(BaseModel<TaskModel<TaskBean>> taskModelBaseModel) {
        if (taskModelBaseModel.getData() != null) {
            if (taskModelBaseModel.getData().getList().size() > 0) {
                if (mPageNum == 1)
                    mlistData.clear();
                mlistData.addAll(taskModelBaseModel.getData().getList());
                if (mAdapter == null) {
                    mAdapter = new ExaminerStudentTaskListAdapter();
                    mRecyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mRecyclerview.setVisibility(View.VISIBLE);
                mPageNum++;
                showPageComplete();
            } else {
                if (mPageNum == 1) {
                    showPageEmpty();
                } else {
                    ToastUtils.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            }

            // The label and the listener's counts come from the reply even when its list is empty.
            mtvCount.setText("待提交数量：" + taskModelBaseModel.getData().getUnsubmit_count());
            if (listterner != null) {
                listterner.refreshCount(miPageCode, taskModelBaseModel.getData().getUnsubmit_count(), taskModelBaseModel.getData().getSubmit_count(), taskModelBaseModel.getData().getStatus(), taskModelBaseModel.getData());
            }
        } else {
            if (mPageNum == 1) {
                showPageEmpty();
            } else {
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }

        // Both spinners are stopped on every path, whether a refresh or a load-more started the
        // request.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if (model == null) {
            showPageError();
        } else if (model.getCode() == 115) {
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        }
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showError(String errorMsg) {
        // Any error message shows the error page, whichever page was being loaded.
        super.showError(errorMsg);
        showPageError();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Receives the counts from each reply; onAttach requires the host activity to implement it.
     */
    public interface FragmentStuTaskList {
        void refreshCount(int cappageCode, int unSubmitCount, int submitCount, int status, TaskModel<TaskBean> taskModel);
    }

    @Override
    public void onDestroy() {
        // Clears the FloatingView listener first, because the listener set on a music click calls
        // this fragment's getAttachActivity.
        FloatingView.get().listener(null);
        super.onDestroy();
    }
}
