/*
 * Shows performances in a pull-to-refresh list fed by a presenter, and lets the user sign up by
 * scanning a QR code from the empty-state layout. A refresh resets the page counter and calls
 * requestData, and the presenter answers through the success or error callbacks. Those callbacks
 * use mpageNum to decide whether a failure or an empty answer belongs to the first page, which
 * gets a page-level state, or to a later page, which gets a toast. Scanning first asks for camera
 * and storage access, then starts the capture activity. onActivityResult takes performance_id from
 * the scanned text and opens the sign-up activity.
 */
package cz.briterex.cefa.study;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.PerformanceBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.PerformanceListAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.PerformanceListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformanceListFragment extends CommonLazyFragment<PerformanceListPresenter, MainActivity> implements IContract.PerformanceListView {

    /**
     * Request code that ties the scanner started here to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 6005;
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.fp_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.fp_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fp_layoutnull)
    LayoutSignUpNull mlayoutNull;

    private PerformanceListAdapter mAdapter;
    private String mParam1;
    /**
     * Page counter shared by the refresh listener and the callbacks: set to 1 on refresh, raised
     * by one after each non-empty page, and read to tell a first-page answer from a later one.
     */
    private int mpageNum = 1;
    /**
     * Keeps a copy of every loaded item alongside the adapter; it is cleared only when a non-empty
     * first page arrives.
     */
    private List<PerformanceBean> mlist = new ArrayList<>();

    public static PerformanceListFragment newInstance(String param1) {
        PerformanceListFragment fragment = new PerformanceListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected PerformanceListPresenter createPresenter() {
        return new PerformanceListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_list;
    }

    @Override
    protected void initView() {
        // Stays hidden until a successful first page comes back empty.
        mlayoutNull.setVisibility(View.GONE);

        mlayoutNull.setListener(() -> {
            AppToastUtil.showDebug("展演扫码报名");
            // The scan entry point asks for camera and external storage together; the outcome
            // arrives in one of the two callbacks below.
            XXPermissions.with(getAttachActivity())
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .constantRequest()
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Opens the scanner only once the camera is granted, even if the grant
                            // is otherwise partial.
                            if (!granted.contains(Manifest.permission.CAMERA)) {
                                return;
                            }
                            Intent zxingCodeIntent = new Intent(getAttachActivity(), CaptureActivity.class);
                            startActivityForResult(zxingCodeIntent, REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When quick is set, the user is sent to the app's permission settings
                            // after the failure message; otherwise only a hint is shown.
                            if (quick) {
                                AppToastUtil.show(R.string.common_permission_fail);
                                XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                            } else {
                                AppToastUtil.show(R.string.common_permission_hint);
                            }
                        }
                    });
        });
        findViewById(R.id.fp_btn_doc).setOnClickListener(view -> AppToastUtil.showDebug("查看使用手册"));
        mLayoutRefresh.setOnRefreshListener(refreshLayout -> {
            // Setting the counter to 1 makes the success handler replace the list instead of
            // appending to it.
            mpageNum = 1;
            requestData();
        });
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Load-more is switched off, so only pull-to-refresh starts a request while it stays off.
        mLayoutRefresh.setEnableLoadMore(false);
        // The adapter is created only once, so a later initView call reuses the same adapter and
        // its data.
        if (mAdapter == null) {
            mAdapter = new PerformanceListAdapter(getAttachActivity());
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // Drops the cached levelListData entry each time the view is set up.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
        // Starts the refresh animation, which fires the refresh listener and so sends the first
        // request.
        mLayoutRefresh.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //请求网络数据
    private void requestData() {
        // Without a token no request is sent; both the refresh and load-more indicators are
        // stopped so the spinner does not keep running.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();

        mPresenter.onGetPerformanceList(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of this fragment's scan request that ended with RESULT_OK are handled;
        // cancelled scans and a null intent are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // The scanner returns the decoded text in the codedContent extra.
                String content = data.getStringExtra("codedContent");
                AppToastUtil.showDebug("扫描结果为：" + content);
                Logger.e("scan: " + content);
                // Only content that has a query string naming performance_id is accepted. The id
                // is the value of that parameter: "...?performance_id=42&x=1" gives "42".
                if ((!TextUtils.isEmpty(content) && content.contains("?")) && content.contains("performance_id")) {
                    String performance_id = queryValue(content, "performance_id");
                    // Reached when performance_id appears in the text but not as a query key, for
                    // example only inside another parameter's value.
                    if (performance_id == null) {
                        AppToastUtil.show("扫描结果为空");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("performance_id", performance_id);
                    IntentUtil.startActivity(getAttachActivity(), JoinPerformanceActiviy.class, bundle);
                } else {
                    AppToastUtil.show("扫描结果为空");
                }
            }
        }
    }


    /**
     * Returns the value for key from the query part after the first '?', ignoring everything from
     * '#'. Example: "x?a=1&performance_id=42#top" gives the query "a=1&performance_id=42", which
     * splits into "a=1" and "performance_id=42", so the result is "42". The first matching pair
     * wins, pairs with no '=' or an empty name are skipped, and null means no match. Values are
     * not URL-decoded.
     */
    private static String queryValue(String content, String key) {
        String query = content.substring(content.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * Stops both indicators. A failure on the first page replaces the page with an error state; a
     * failure while appending keeps the loaded items and shows a toast.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showError(String error) {
        mlayoutNull.setVisibility(View.GONE);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError(error);
        } else {
            AppToastUtil.show(error);
        }
    }

    /**
     * Code 115 opens the login page, and the indicators and the first-page error handling still
     * run afterwards; a null error shows the generic page error.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showErrorCode(BaseModel error) {
        super.showErrorCode(error);
        mlayoutNull.setVisibility(View.GONE);
        //code=115 token已失效，跳转重新登录页
        if (error != null && error.getCode() == 115) {
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        }
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            if (error == null) {
                showPageError();
            } else {
                showPageError(error.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    /**
     * Handles four cases. Null data or list: the page is marked complete with no more data. Empty
     * list on page 1: the empty-state layout is shown and the adapter cleared. Empty list on a
     * later page: a toast, and no more data. Otherwise the items are appended, after clearing on
     * page 1, and mpageNum advances. Example: a refresh sets mpageNum to 1, five items arrive and
     * replace the list, and mpageNum becomes 2; an empty answer after that counts as a later page.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onGetPerformanceListSuccess(BaseModel<CefaModel<PerformanceBean>> backList) {
        if (null == backList.getData() || null == backList.getData().getList()) {
            showPageComplete();
            mlayoutNull.setVisibility(View.GONE);
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();
        } else {
            if (backList.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    mlayoutNull.setVisibility(View.VISIBLE);
                    mAdapter.clearData();
                } else {
                    mlayoutNull.setVisibility(View.GONE);
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    mLayoutRefresh.finishLoadMoreWithNoMoreData();
                }

                mLayoutRefresh.finishRefresh();
            } else {
                if (mpageNum == 1) {
                    mlist.clear();
                    mAdapter.clearData();
                }
                mlist.addAll(backList.getData().getList());
                mAdapter.addData(backList.getData().getList());

                mlayoutNull.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                showPageComplete();
                // The counter is raised only here, so a failed or empty request leaves the page
                // number unchanged.
                mpageNum++;
                mLayoutRefresh.finishRefresh();
                mLayoutRefresh.finishLoadMore();
            }

        }
        // Runs after every branch, so the list redraws even when only the empty state changed.
        mAdapter.notifyDataSetChanged();
    }
}
