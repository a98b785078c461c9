/*
 * One paged list in the notice tabs. The title from the arguments picks the request: the update
 * log for "版本更新", the notice list otherwise. Both answer through onGetNoticeListSuccess. mpageNum
 * is the shared cursor. A refresh and the first load reset it to 1, load-more sends its current
 * value, and only a non-empty answer moves it on. Every answer path stops the refresh and
 * load-more spinners. Errors on page 1 replace the whole page, while errors on later pages only
 * toast.
 */
package cz.briterex.cefa.notice;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.NoticeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.NoticeListAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.NoticeListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告列表的一页。标题为 "版本更新" 时列出更新日志，否则列出通知公告。
 * Pull to refresh reloads page 1 and pulling up loads the next page.
 */
public class NoticeListFragment extends CommonLazyFragment<NoticeListPresenter, NoticeListActivity>
        implements IContract.NoticeListView {

    /**
     * newInstance writes the title under this key and onCreate reads it back.
     */
    private static final String ARG_TITLE = "title";
    /**
     * It is compared with TextUtils.equals, so a null title falls to the notice list.
     */
    private static final String TITLE_UPDATE = "版本更新";

    private SmartRefreshLayout mLayoutRefresh;
    private RecyclerView mRecyclerView;

    private String mTitle;
    private NoticeListAdapter mAdapter;
    /** 从 1 开始的页码，只有拿到非空的一页后才加一 */
    private int mpageNum = 1;

    /**
     * The title travels in the arguments, not a field, because the framework rebuilds fragments
     * through the empty constructor and restores only the arguments.
     */
    public static Fragment newInstance(String title) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public NoticeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    protected NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    protected void initView() {
        mLayoutRefresh = (SmartRefreshLayout) findViewById(R.id.fnl_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.fnl_recyclerview);

        // The adapter is created once per fragment instance. If the view is rebuilt, the same
        // adapter and its rows are attached again.
        if (mAdapter == null) {
            mAdapter = new NoticeListAdapter(getAttachActivity(), mTitle);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRecyclerView.setAdapter(mAdapter);

        mLayoutRefresh.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 1, so its answer replaces the rows instead of appending.
            mpageNum = 1;
            requestData();
        });
        // Load-more sends the current mpageNum, which already points at the next page after the
        // last success.
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());

        showPageLoading();
        mpageNum = 1;
        requestData();
    }

    private void requestData() {
        // Without a token nothing is sent. Both spinners are still stopped so a pull gesture does
        // not hang.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Example: after two non-empty pages mpageNum is 3, so "page" is "3".
        map.put("page", "" + mpageNum);
        if (TextUtils.equals(mTitle, TITLE_UPDATE)) {
            mPresenter.onGetUpdateLogList(map);
        } else {
            mPresenter.onGetNoticeList(map);
        }
    }

    /**
     * Page 1 replaces the rows, later pages append. An empty first page shows the empty page, an
     * empty later page ends loading.
     */
    @Override
    public void onGetNoticeListSuccess(BaseModel<CefaModel<NoticeBean>> model) {
        // Refresh is stopped at once. Load-more is finished in whichever branch below applies.
        mLayoutRefresh.finishRefresh();
        if (model.getData() == null || model.getData().getList() == null
                || model.getData().getList().size() == 0) {
            // An empty page 1 clears the old rows first, so a refresh that returns nothing does
            // not leave stale notices on screen.
            if (mpageNum == 1) {
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
                showPageEmpty();
                mLayoutRefresh.finishLoadMore();
            } else {
                AppToastUtil.show(R.string.srl_footer_nothing);
                // Marks the footer as having no more data, so further pulls stop asking for pages.
                mLayoutRefresh.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // Page 1 replaces the rows and later pages append to them.
        if (mpageNum == 1) {
            mAdapter.clearData();
        }
        mAdapter.addData(model.getData().getList());
        mAdapter.notifyDataSetChanged();
        showPageComplete();
        // The page number grows only after rows were added. Example: page 1 with rows sets
        // mpageNum to 2; an empty page 2 leaves it at 2.
        mpageNum++;
        mLayoutRefresh.finishLoadMore();
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
        // mpageNum is 1 when the first load or a refresh failed, so the whole page shows the
        // error. A failed load-more keeps its number and only toasts, so it can be retried.
        if (mpageNum == 1) {
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(errorMsg);
        }
    }

    /**
     * Code 115 opens the login page, code 600 shows the update dialog, other codes show the error.
     */
    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
        // Each branch checks the model for null before reading its code. A null model falls
        // through to the generic request-error text.
        if (model != null && model.getCode() == 115) {
            AppToastUtil.show(model.getMessage());
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        } else if (model != null && model.getCode() == 600) {
            AppUtil.showUpdateDialog(getAttachActivity(), model.getMessage());
        } else if (mpageNum == 1) {
            showPageError(model == null ? getString(R.string.hint_layout_error_request) : model.getMessage());
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }
}
