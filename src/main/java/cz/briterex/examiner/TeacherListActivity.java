/*
 * Shows a paged, pull-to-refresh list of teachers, plus a button that opens one of two examiner
 * screens depending on the user's role. initView wires up the refresh layout, the adapter and the
 * button, then requests page 1. requestData sends the current page through TeacherListPresenter,
 * and the answer comes back to getTeacherListSuccess or showError. Both callbacks share mpageNum
 * and mlistClass, and both stop the refresh and load-more indicators when they finish.
 */
package cz.briterex.examiner;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TeacherBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.TeacherListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考官主页-老师列表
 */
public class TeacherListActivity extends CommonActivity<TeacherListPresenter>implements IContract.TeacherListView {

    /**
     * Page number sent with the next request. It is 1 after a refresh and goes up by one only
     * after a non-empty page arrives, so load-more asks for the page after the last one received.
     * Example: page 1 returns 10 teachers, so it becomes 2; if page 2 then comes back empty, it
     * stays 2.
     */
    private int mpageNum = 1;
    @BindView(R.id.eatl_recyclerview)
    RecyclerView mrvOrderList;
    /**
     * Holds every teacher received so far across pages. It is replaced when a non-empty page 1
     * arrives and appended to otherwise, then handed whole to the adapter.
     */
    private List<TeacherBean> mlistClass;
    @BindView(R.id.eatl_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    private TeacherListAdapter mAdapter;
    @BindView(R.id.atl_btn_gotopageexaminer)
    TextView mbtnGo;
    /**
     * Creates the list up front so the success callback can clear or append to it without a null
     * check.
     */
    public TeacherListActivity(){
        mlistClass=new ArrayList<>();
    }
    @Override
    protected TeacherListPresenter createPresenter() {
        return new TeacherListPresenter(this);
    }

    @Override
    protected void initView() {
        // A role_type above 0 shows the button, and a role_type above 1 also changes where it
        // leads; a missing user bean hides it. Example: role_type 1 shows it and opens
        // ExaminerTeacherActivity, while 2 opens ExaminerMainActivity.
        if (AppConfig.getUserBean()!=null && AppConfig.getUserBean().getRole_type()>0){
            mbtnGo.setVisibility(View.VISIBLE);
        }else {
            mbtnGo.setVisibility(View.GONE);
        }
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from the first page, but the list itself is only
                // replaced once a non-empty page 1 arrives.
                mpageNum = 1;
                requestData();
            }
        });
        // Load-more leaves mpageNum untouched because it already holds the next page to fetch.
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> {
            requestData();
        });
        mrvOrderList.setLayoutManager(new LinearLayoutManager(this));
        if (mAdapter==null){
            mAdapter=new TeacherListAdapter(this);
        }
        mrvOrderList.setAdapter(mAdapter);
        findViewById(R.id.atl_btn_gotopageexaminer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进入考官界面
                if (AppConfig.getUserBean()!=null && AppConfig.getUserBean().getRole_type()>1){
                    IntentUtil.startActivity(TeacherListActivity.this,ExaminerMainActivity.class);
                }else {
                    IntentUtil.startActivity(TeacherListActivity.this,ExaminerTeacherActivity.class);
                }
            }
        });
        // The first request comes last, after the adapter is set, because getTeacherListSuccess
        // calls mAdapter.setData.
        requestData();
    }
    private void requestData(){
        // Without a token no request is sent. The page shows its error state and both indicators
        // are stopped so neither keeps spinning.
        if (TextUtils.isEmpty(AppConfig.getToken())){
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String,String> map =new HashMap<>();
        // The page goes as a string, so mpageNum 3 gives page=3; no other parameters are sent.
        map.put("page",""+mpageNum);
        mPresenter.onGetListData(map);
    }

    @Override
    public void showError(String msg) {
        // The message is always toasted. On page 1 the whole page switches to its error state,
        // while on later pages the loaded rows stay and a second, generic toast follows.
        AppToastUtil.show(msg);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum==1) {
            showPageError(msg);
        }else{
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void getTeacherListSuccess(BaseModel<CefaModel<TeacherBean>> objects) {
        // A missing data object or list is handled like an empty list: an empty state on page 1,
        // or a nothing-more toast on later pages. In both cases mpageNum is not advanced.
        if (objects.getData()!=null && objects.getData().getList()!=null) {
            if (objects.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_history);
                } else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            } else {
                if (mpageNum == 1) {
                    // Clearing only here means a refresh that returns nothing or fails keeps the
                    // old rows in mlistClass.
                    mlistClass.clear();
                }
                mlistClass.addAll(objects.getData().getList());
                mAdapter.setData(mlistClass);
                showPageComplete();
                // Advanced only after rows were added, so a failed or empty load-more asks for the
                // same page again next time.
                mpageNum++;
            }
        }else {
            if (mpageNum==1){
                showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_history);
            }else{
                AppToastUtil.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_list;
    }
}
