/*
 * Shows a refreshable list of training terms, each row with a button that opens the class list for
 * that term. A refresh calls requestData, which asks the presenter for the term list. The
 * presenter answers through onGetTermListSuccess, showError or showErrorCode, and each of these
 * stops the refresh animation. mpageNum is the shared state between them: at 1 a result replaces
 * the list and a failure fills the page, and above 1 failures appear as toasts. A refresh starts
 * from initView, when the fragment is unhidden, and when it becomes visible in a pager.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TermBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerHomeFragmentPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考官端首页
 */
public class ExaminerHomeFragment extends CommonLazyFragment<ExaminerHomeFragmentPresenter, ExaminerMainActivity> implements IContract.ExaminerHomeFragmentView {

    @BindView(R.id.efh_recyclerview)
    RecyclerView mrecyclerview;
    @BindView(R.id.efh_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    /**
     * Reset to 1 by pull-to-refresh and incremented after each non-empty result; the result and
     * error handlers use it to choose between a page-level status and a toast.
     */
    private int mpageNum = 1;
    /**
     * Rows shown by ExaminerAdapter; cleared on a first-page result and appended to otherwise.
     */
    private List<TermBean> mlistTerm = new ArrayList<>();
    private ExaminerAdapter mAdapter;
    private String mPageTitle;


    public ExaminerHomeFragment() {
    }

    /**
     * @param pageTitle 导航栏页面标题
     * @return A new instance of fragment ExaminerHomeFragment.
     */
    public static ExaminerHomeFragment newInstance(String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", pageTitle);
        ExaminerHomeFragment fragment = new ExaminerHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            mPageTitle = getArguments().getString("page_title");
        }
    }

    /**
     * 避免多次切换主页面tab的时候顶部突然空出一块状态栏的高度
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected ExaminerHomeFragmentPresenter createPresenter() {
        return new ExaminerHomeFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_home;
    }

    @Override
    protected void initView() {
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting so the result replaces the list instead of being
                // appended to it.
                mpageNum = 1;
                requestData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Load-more is switched off right after its listener is set, so requests come from
        // pull-to-refresh or autoRefresh.
        mLayoutRefresh.setEnableLoadMore(false);
        mrecyclerview.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter and mlistTerm outlive a recreated view, so earlier rows reappear until the
        // new result arrives.
        if (mAdapter == null) {
            mAdapter = new ExaminerAdapter();
        }
        mrecyclerview.setAdapter(mAdapter);
        // autoRefresh plays the refresh animation and fires the onRefresh listener, so the first
        // load also goes through mpageNum = 1.
        mLayoutRefresh.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.e("1--------------======================----------");
            // The null check is needed because this callback can arrive before the views are
            // bound.
            if (this.mLayoutRefresh != null) {
                mLayoutRefresh.autoRefresh();
            }


        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.e("2------------------------");
            // A pager may call setUserVisibleHint before the view exists, when mLayoutRefresh is
            // still null.
            if (this.mLayoutRefresh != null) {
                mLayoutRefresh.autoRefresh();
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // With no token nothing is sent and no callback will come, so the error page is shown and
        // both animations are stopped here.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError(getResources().getString(R.string.tip_network_error));
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("page", "1");
            mPresenter.ongetTermListList(map);
        }
    }


    /**
     * 记录
     *
     * @param view
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The right toolbar button opens ExaminerClassHistoryActivity.
        IntentUtil.startActivity(getAttachActivity(), ExaminerClassHistoryActivity.class);
    }

    private class ExaminerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvCount;
        private Button btnGoClassPage;

        public ExaminerViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.eih_tv_name);
            tvTime = view.findViewById(R.id.eih_tv_time);
            tvCount = view.findViewById(R.id.eih_tv_count);
            btnGoClassPage = view.findViewById(R.id.eih_btn_goclass);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // On the first page the error replaces the page content; on later pages it is a toast and
        // the loaded rows stay visible.
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(errorMsg);
        }
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        // Code 115 sends the user to the login page; any other code is shown the same way as
        // showError. Both paths stop the animations afterwards.
        if (baseModel != null && baseModel.getCode() == 115) {
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        } else {
            if (mpageNum == 1) {
                showPageError(baseModel.getMessage());
            } else {
                AppToastUtil.show(baseModel.getMessage());
            }
        }
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
    }

    @Override
    public void onGetTermListSuccess(BaseModel<CefaModel<TermBean>> myClassRBaseModel) {
        // Null data or a null list shows the empty page on the first page, and the network-error
        // toast and page later. An empty list shows the empty page first and a "nothing more"
        // toast later. A non-empty list is appended after a first-page clear, and then mpageNum
        // advances: after a refresh 10 items give 10 rows and mpageNum 2.
        if (myClassRBaseModel.getData() != null && myClassRBaseModel.getData().getList() != null) {
            if (myClassRBaseModel.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    showPageStatus(R.drawable.examiner_page_empty, R.string.examiner_null_subtitle, R.string.examiner_null_title, R.color.page_bg);
                } else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            } else {
                if (mpageNum == 1) {
                    mlistTerm.clear();
                }
                mlistTerm.addAll(myClassRBaseModel.getData().getList());
                mAdapter.notifyDataSetChanged();
                showPageComplete();
                mpageNum++;
            }
        } else {
            if (mpageNum == 1) {
                showPageStatus(R.drawable.examiner_page_empty, R.string.examiner_null_subtitle, R.string.examiner_null_title, R.color.page_bg);
            } else {
                AppToastUtil.show(R.string.tip_network_error);
                showPageError(getResources().getString(R.string.tip_network_error));
            }
        }
        // Every branch above ends here, so the refresh and load-more animations always stop.
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    /**
     * Reads mlistTerm directly, so every change to that list must be followed by a notify call.
     */
    private class ExaminerAdapter extends RecyclerView.Adapter<ExaminerViewHolder> {
        @Override
        public ExaminerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ExaminerViewHolder examinerViewHolder = new ExaminerViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_home, parent, false));
            return examinerViewHolder;
        }

        @Override
        public void onBindViewHolder(ExaminerViewHolder holder, int position) {
            TermBean termBean = mlistTerm.get(position);
            holder.tvName.setText("培训期次：" + termBean.getName());
            holder.tvCount.setText("班级数量：" + termBean.getClass_count() + "个");
            holder.tvTime.setText(termBean.getStart_date() + " 至 " + termBean.getEnd_date());
            // Each bind replaces the listener, so a recycled row opens its current term; the id is
            // passed as a string under "term_id".
            holder.btnGoClassPage.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("term_id", String.valueOf(termBean.getId()));
                IntentUtil.startActivity(getAttachActivity(), ExaminerClassListActivity.class, bundle);
            });
        }

        @Override
        public int getItemCount() {
            return mlistTerm.size();
        }
    }
}
