/*
 * Shows one class: a header filled from the class passed in the launch bundle, and a refreshable
 * list of class summaries loaded through the presenter. The refresh listener sets mpageNum to 1
 * and calls requestData, which sends the page number, the role type and the class id. The
 * presenter answers in onGetSummaryListSuccess or in the error callbacks, which use mpageNum to
 * choose between page-level states and toasts. Load-more is disabled, so pull-to-refresh is what
 * starts a request.
 */
package cz.briterex.cefa.study;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutClass;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.beans.StudentClassBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentClassDetailAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.StudentClassDetailPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 学生班级详情页
 */

public class StudentClassDetailActivity extends CommonActivity<StudentClassDetailPresenter> implements IContract.StudentClassDetailView {

    @BindView(R.id.ascd_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.ascd_recyclerview)
    RecyclerView mrvList;
    @BindView(R.id.ascd_layout_classinfo)
    LayoutClass mLayoutClassInfo;

    private StudentClassDetailAdapter mAdapter;

    /**
     * Class taken from the launch bundle; it may be null, and both the header setup and the
     * request check for that.
     */
    private StudentClassBean miClassBean;

    private int mpageNum = 1;
    /**
     * Collects every loaded summary; the whole list is handed to the adapter after each non-empty
     * page.
     */
    private List<ClassSummaryBean> mlist = new ArrayList<>();

    @Override
    protected StudentClassDetailPresenter createPresenter() {
        return new StudentClassDetailPresenter(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        miClassBean = IntentUtil.getPageStudentClassDetailBundleData(this);
        // Without a class the header keeps its layout defaults and the request sends an empty
        // class_id.
        if(miClassBean != null){
            mLayoutClassInfo.setData(miClassBean.getClass_name(),miClassBean.getDance_name(),miClassBean.getLevel(),miClassBean.getUser_name(),String.valueOf(miClassBean.getCur_num()),true, miClassBean.getStatus());

        }


        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mpageNum = 1;
                requestData();
            }

        });
        mLayoutRefresh.setEnableLoadMore(false);
        // Fires the refresh listener, which sends the first request.
        mLayoutRefresh.autoRefresh();

        if (mAdapter == null){
            mAdapter = new StudentClassDetailAdapter(this);
        }
        mrvList.setAdapter(mAdapter);

    }

    //请求网络数据
    private void requestData() {
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        // page_num is sent as text, for example "1" right after a refresh; role_type is always "0"
        // here.
        Map map = new HashMap();
        map.put("page_num",""+mpageNum);
        map.put("role_type","0");
        map.put("class_id",miClassBean != null ? miClassBean.getClass_id() : "");

        mPresenter.onGetSummaryList(map);
    }


    /**
     * Empty state for this screen: a toast plus a status page with this screen's own image and
     * texts.
     */
    @Override
    public void showPageEmpty() {
        AppToastUtil.show(R.string.tip_classdetail_title);
        showPageStatus(R.drawable.ic_class_lesson_none,R.string.tip_classdetail_titlesub,R.string.tip_classdetail_title, R.color.page_bg_white);
    }

    @Override
    public void showPageError() {
        showPageStatus(R.drawable.ic_class_lesson_none, R.string.hint_layout_error_request, 0, R.color.page_bg_white);
    }

    /**
     * The error text is always shown as a toast first; on page 1 the page then switches to the
     * error state, otherwise a second, generic toast follows.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showError(String error) {
        AppToastUtil.show(error);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError();
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    /**
     * Code 115 opens the login page; the indicators are still stopped and the first-page check
     * still runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showErrorCode(BaseModel error) {
        super.showErrorCode(error);
        //code=115 token已失效，跳转重新登录页
        if (error != null && error.getCode() == 115){
            IntentUtil.gotoLoginPage(this,true);
        }
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            if (error == null){
                showPageError();
            }else {
                showPageError(error.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    /**
     * is_auth is passed to the adapter whenever data is present, even if its list is null. After
     * that: a null list stops the refresh with no more data; an empty list shows the empty page on
     * page 1 or a toast on a later page; otherwise the items are added to mlist, which is cleared
     * first on page 1, the full list is set on the adapter and mpageNum advances. Example: a
     * refresh that returns 3 items leaves mlist at 3 and mpageNum at 2.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onGetSummaryListSuccess(BaseModel<CefaModel<ClassSummaryBean>> backList) {
        if (mAdapter != null && backList.getData() != null){
            mAdapter.setAuthData(backList.getData().getIs_auth());
        }
        if (null == backList.getData() || null == backList.getData().getList()){
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();
        }else {
            if (backList.getData().getList().size() == 0) {
                if (mpageNum == 1){
                    showPageEmpty();
                }else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    mLayoutRefresh.finishLoadMoreWithNoMoreData();
                }

                mLayoutRefresh.finishRefresh();
            }else {
                if (mpageNum == 1){
                    mlist.clear();
                }
                mlist.addAll(backList.getData().getList());
                mAdapter.setData(mlist);
                showPageComplete();
                mpageNum++;
                mLayoutRefresh.finishRefresh();
                mLayoutRefresh.finishLoadMore();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_class_detail;
    }

}
