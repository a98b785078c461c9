/*
 * Shows a paged list of TaskDetailBean rows for one task ID and lets the user toggle a flower mark
 * on each row. Pull-to-refresh resets mpageNum to 1, load-more asks for mpageNum, and
 * getTaskDetailSuccess appends the page and advances mpageNum only when rows came back. onResume
 * calls autoRefresh, so the list reloads from page 1 each time the screen comes back. Flower taps
 * are queued in two parallel lists and resolved oldest first by onFlowerSuccess or by the error
 * handlers. The error handlers also choose between a full-page error on page 1 and a toast on
 * later pages.
 */
package cz.briterex.teacher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TaskDetailBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.TaskDetailAdapter;
import cz.briterex.teacher.vp.TaskDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends CommonActivity<TaskDetailPresenter> implements IContract.TaskDetailView, TaskDetailAdapter.OnListener {
    @BindView(R.id.atd_recyclerview)
    RecyclerView mrvList;
    @BindView(R.id.atd_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private TaskDetailAdapter mAdapter;
    private List<TaskDetailBean> mlistData = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is raised only after a non-empty page arrives, and
     * the value 1 marks the first-page state that the success and error handlers branch on.
     */
    private int mpageNum = 1;
    private String miTaskId;
    /**
     * Flower taps still waiting for their request, oldest first, read back in onFlowerSuccess.
     */
    private final List<Integer> mPendingFlowerPositions = new ArrayList<>();
    /**
     * Kept index-aligned with mPendingFlowerPositions: onFLower adds to both, and every removal
     * takes index 0 from both together.
     */
    private final List<TaskDetailBean> mPendingFlowerBeans = new ArrayList<>();
    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // Task ID sent as task_id in every list request.
        miTaskId = IntentUtil.getPageTaskDetailBundleData(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mlistData.clear();
                mAdapter.notifyDataSetChanged();
                // Reset before requestData so the request carries page 1 and the success handler
                // takes the first-page branch.
                mpageNum = 1;
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the current mpageNum, which already points past the last page loaded.
                // After an empty page it is unchanged, so a later load-more repeats the same page
                // number.
                requestData();
            }
        });
        // The null check keeps an existing adapter instead of building a second one.
        if (mAdapter == null) {
            mAdapter = new TaskDetailAdapter(this);
        }
        mAdapter.setListener(this);
        mrvList.setAdapter(mAdapter);
    }

    private void requestData() {
        Map map = new HashMap();
        map.put("task_id", miTaskId);
        // The page number goes out as a string, for example mpageNum 2 becomes "2".
        map.put("page", mpageNum + "");
        mPresenter.onGetListData(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the refresh listener, so each resume clears the list and loads page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.ondestory();
        }
    }

    @Override
    public void getTaskDetailSuccess(BaseModel<CefaModel<TaskDetailBean>> baseModel) {
        // Example: page 1 returns 10 rows, so mpageNum becomes 2. The next load-more returns 5
        // rows and mpageNum becomes 3. An empty third page shows a toast and leaves mpageNum at 3.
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
                // An empty or missing first page swaps the list for the empty-state view, and
                // mpageNum stays 1.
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
                // Past the first page, an empty result only means there are no more rows; the rows
                // already shown stay.
                AppToastUtil.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        // Repeated here so the refresh and load-more indicators also stop on the empty branches,
        // which do not stop them themselves.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onFlowerSuccess(BaseModel<Object> o) {
        // A success with no waiting tap is ignored.
        if (mPendingFlowerPositions.isEmpty()) {
            return;
        }
        int position = mPendingFlowerPositions.remove(0);
        TaskDetailBean bean = mPendingFlowerBeans.remove(0);
        if (mAdapter != null) {
            // Mirrors the value sent in onFLower: 0 becomes 1 and any other value becomes 0.
            bean.flower = (bean.flower == 0 ? 1 : 0);
            mAdapter.setItem(position, bean);
        }
    }


    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        // Every error response, whatever request caused it, discards the oldest waiting flower tap
        // if there is one.
        dropPendingFlower();
        // While still on page 1, the whole page shows the error, using the server message when a
        // model is present. Later pages keep their rows and show a toast.
        if (mpageNum == 1) {
            if (baseModel == null) {
                showPageError();
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String errStr) {
        super.showError(errStr);
        dropPendingFlower();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mpageNum == 1) {
            showPageError(errStr);
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    /** A failed flower request answers the oldest tap still waiting. */
    private void dropPendingFlower() {
        if (!mPendingFlowerPositions.isEmpty()) {
            mPendingFlowerPositions.remove(0);
            mPendingFlowerBeans.remove(0);
        }
    }

    @Override
    public void onFLower(int position, TaskDetailBean itemData) {
        // Queued before the request is sent so the tap is already waiting when the response
        // arrives.
        mPendingFlowerPositions.add(position);
        mPendingFlowerBeans.add(itemData);
        Map map = new HashMap();
        map.put("task_result_id", itemData.id);
        // Sends the toggled value, for example flower 0 sends "1". The bean itself is only changed
        // after success.
        map.put("flower", (itemData.flower == 0 ? 1 : 0) + "");
        mPresenter.onFlower(map);
    }
}
