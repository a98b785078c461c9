/*
 * Shows a paged list of TaskBean rows for the summary ID passed in the launching intent.
 * Pull-to-refresh resets mpageNum to 1, load-more asks for mpageNum, and getTaskListSuccess
 * appends rows and advances mpageNum only when a page is non-empty. onResume calls autoRefresh, so
 * the list reloads from page 1 on every return to the screen. Tapping a row opens its task detail
 * by ID, and the right title action opens the publish screen with the summary and class IDs.
 */
package cz.briterex.teacher;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.imuxuan.floatingview.FloatingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseRecyclerViewAdapter;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.TaskListAdapter;
import cz.briterex.teacher.vp.TaskListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListActivity extends CommonActivity<TaskListPresenter> implements IContract.TaskListView, BaseRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.eahl_recyclerview)
    RecyclerView mrvList;
    @BindView(R.id.eahl_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private List<TaskBean> mlistData = new ArrayList<>();
    private int mpageNum = 1;
    /**
     * Read from the summaryId extra; it is the only ID sent with list requests.
     */
    private String miSummaryId;
    /**
     * Read from the classId extra and used only when opening the publish screen.
     */
    private String miClassId;
    private TaskListAdapter mAdapter;

    @Override
    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter(this);
    }

    @Override
    protected void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, both IDs stay null and list requests carry a null summary_id.
        if (bundle != null) {
            miSummaryId = bundle.getString("summaryId");
            miClassId = bundle.getString("classId");
        }
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mlistData.clear();
                mAdapter.notifyDataSetChanged();
                // Reset before requestData so page 1 is requested and the success handler replaces
                // the list.
                mpageNum = 1;
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current mpageNum, which points one past the last non-empty page
                // received.
                requestData();
            }
        });
        if (mAdapter == null) {
            mAdapter = new TaskListAdapter(this);
        }
        mAdapter.setOnItemClickListener(this);
        mrvList.setAdapter(mAdapter);

    }

    private void requestData() {
        Map map = new HashMap();
        map.put("summary_id", miSummaryId);
        map.put("page", mpageNum + "");
        mPresenter.onGetListData(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh listener, so returning from the publish or detail screen reloads
        // page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Bundle bundle = new Bundle();
        // The outgoing extras use task_-prefixed keys, unlike the summaryId and classId keys this
        // screen reads.
        bundle.putString("task_summary_id", miSummaryId);
        bundle.putString("task_class_id", miClassId);
        bundle.putInt("page_type", 3);
        IntentUtil.startActivity(this, TaskPublishSubmitActivity.class, bundle);
    }

    @Override
    public void getTaskListSuccess(BaseModel<CefaModel<TaskBean>> baseModel) {
        // Example: page 1 with 8 rows sets mpageNum to 2. An empty page 2 shows the no-more toast
        // and leaves mpageNum at 2, so the next load-more asks for page 2 again.
        if (mpageNum == 1) {
            mlistData.clear();
            mAdapter.clearData();
            if (baseModel.getData() != null && baseModel.getData().getList() != null && baseModel.getData().getList().size() != 0) {
                mlistData.addAll(baseModel.getData().getList());
                mAdapter.setData(mlistData);
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                showPageComplete();
                mpageNum++;
            } else {
                // An empty first page replaces the list with the empty-state view.
                showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_homework_list);
            }
        } else {
            if (baseModel.getData() != null && baseModel.getData().getList() != null && baseModel.getData().getList().size() != 0) {
                mlistData.addAll(baseModel.getData().getList());
                mAdapter.setData(mlistData);
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                showPageComplete();
                mpageNum++;
            } else {
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            }

        }
        // Covers the empty branches, which do not stop the indicators themselves.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        // On page 1, the whole page shows the error, using the server message when a model is
        // present. Later pages keep their rows and show a toast.
        if (mpageNum == 1) {
            if (baseModel == null) {
                showPageError();
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String errStr) {
        super.showError(errStr);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mpageNum == 1) {
            showPageError(errStr);
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // The adapter returns items untyped, so each is cast to TaskBean to read the ID passed to
        // the detail screen.
        IntentUtil.gotoPageTaskDetail(this, ((TaskBean) mAdapter.getItem(position)).id);
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener from the shared FloatingView instance before super.onDestroy runs.
        FloatingView.get().listener(null);
        super.onDestroy();
    }
}
