/*
 * Shows a student's task list for one class summary in a pull-to-refresh RecyclerView, loaded
 * through the presenter. initView reads the summary bean from the launching intent, then wires the
 * refresh listener and the adapter. Every onResume triggers a refresh, which resets the page to 1
 * and calls requestData. The presenter answers through onGetStudentTaskListSuccess, showError or
 * showErrorCode; each of these stops the refresh indicators and uses mpageNum to pick a page
 * state. Tapping a row opens the detail page for that task.
 */
package cz.briterex.cefa.study;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseRecyclerViewAdapter;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentTaskListAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.StudentTaskListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//描述：学生作业列表页面
public class StudentTaskListActivity extends CommonActivity<StudentTaskListPresenter> implements IContract.StudentTaskListView, BaseRecyclerViewAdapter.OnItemClickListener {
    @BindView(R.id.astl_recyclerview)
    RecyclerView mrvList;
    @BindView(R.id.astl_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page
     * is added, so 1 always means the first load since the last refresh.
     */
    private int mpageNum = 1;
    /**
     * Rows from all pages loaded since the last refresh; the whole list is handed to the adapter
     * each time.
     */
    private List<TaskBean> mlist = new ArrayList<>();
    private ClassSummaryBean miLessonBean;

    private StudentTaskListAdapter mAdapter;

    @Override
    protected StudentTaskListPresenter createPresenter() {
        return new StudentTaskListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_task_list;
    }

    @Override
    protected void initView() {
        // Must run before any request, because requestData reads the class id and summary id from
        // this bean.
        miLessonBean = IntentUtil.getPageStudentTaskListBundleData(this);
        setTitle(miLessonBean.getIssue_name()+ miLessonBean.getIssue_table_name());
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mpageNum = 1;
                requestData();
            }
        });
        // Load-more is off, so new data comes only from pull or auto refresh, and both restart at
        // page 1.
        mLayoutRefresh.setEnableLoadMore(false);

        if(mAdapter==null){
            mAdapter = new StudentTaskListAdapter(this);
        }
        mAdapter.setOnItemClickListener(this);
        mrvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the list is reloaded from page 1 each time.
        mLayoutRefresh.autoRefresh();
    }

    private void requestData(){
        // Without a token no request is sent. Both indicators are stopped here because no
        // presenter callback will arrive to stop them.
        if(TextUtils.isEmpty(AppConfig.getToken())){
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map map = new HashMap<>();
        map.put("class_id",miLessonBean.getClass_id());
        map.put("summary_id",miLessonBean.getId());
        map.put("page",mpageNum+"");
        map.put("role_type","0");
        mPresenter.onGetData(map);
    }

    @Override
    public void showError(String errorMsg) {
        AppToastUtil.show(errorMsg);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        // A first-page failure replaces the page with an error view. A later page keeps the rows
        // already shown and only shows a toast.
        if(mpageNum == 1){
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);

        // A code of 115 also opens the login page; the indicators and the error view below are
        // still updated.
        if(baseModel!=null && baseModel.getCode() == 115){
            IntentUtil.gotoLoginPage(this,true);
        }

        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if(mpageNum == 1){
            if(baseModel == null){
                showPageError();
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void onGetStudentTaskListSuccess(BaseModel<CefaModel<TaskBean>> result) {
        // A missing data object or list ends the refresh and marks no more data, but leaves the
        // page state unchanged.
        if (result.getData() == null || result.getData().getList() == null) {
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();
            return;
        }
        if (result.getData().getList().size() == 0) {
            if (mpageNum == 1) {
                showPageEmpty();
            } else {
                AppToastUtil.show(R.string.srl_footer_nothing);
                mLayoutRefresh.finishLoadMoreWithNoMoreData();
            }
            mLayoutRefresh.finishRefresh();
            return;
        }
        // Page 1 replaces the old rows. For example, a refresh after 20 loaded rows clears all 20,
        // then adds the rows of the new first page.
        if (mpageNum == 1) {
            mlist.clear();
        }
        mlist.addAll(result.getData().getList());
        mAdapter.setData(mlist);

        showPageComplete();
        // Advances only after a successful non-empty page, so the next request asks for the
        // following page.
        mpageNum++;
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        IntentUtil.gotoPageStudentTaskDetail(this,mAdapter.getItem(position));
    }
}
