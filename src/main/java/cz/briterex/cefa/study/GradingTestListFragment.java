/*
 * Shows the user's grading tests in a RecyclerView, fetched through GradingTestListPresenter, with
 * pull-to-refresh driving each reload. initView wires the views, clears a cached preference entry
 * and starts an automatic refresh that calls requestData; the presenter then answers through
 * onGetGradingTestListSuccess, showError or showErrorCode. Those callbacks share mpageNum: at 1 a
 * result replaces the list and errors cover the whole page, above 1 results append and errors only
 * toast. The empty-list placeholder offers QR scanning once camera permission is granted, and a
 * scanned link carrying grading_test_id opens the sign-up screen.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.GradingTestBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.GradingTestListAdapter;
import cz.briterex.cefa.vp.GradingTestListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生考级列表
 *
 */
public class GradingTestListFragment extends CommonLazyFragment<GradingTestListPresenter, MainActivity> implements IContract.GradingTestListView {
    /**
     * Bundle key that newInstance writes and onCreate reads back into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Matched in onActivityResult so only results of the scanner launched at the placeholder are
     * handled.
     */
    private static final int REQUEST_CODE_SCAN = 6004;
    @BindView(R.id.fgt_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.fgt_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fgt_layoutnull)
    LayoutSignUpNull mlayoutNull;
    /**
     * Reset to 1 by pull-to-refresh and incremented after every non-empty result; while it is 1
     * the next result replaces the list and errors are shown as a full-page error.
     */
    private int mpageNum = 1;
    private String mParam1;

    private GradingTestListAdapter mAdapter;
    /**
     * Cleared and appended in step with the adapter, so it holds the same items the list shows.
     */
    private List<GradingTestBean> mlist = new ArrayList<>();

    /**
     * Putting the value in the arguments Bundle lets it survive fragment re-creation, which a
     * constructor parameter would not.
     */
    public static GradingTestListFragment newInstance(String param1) {
        GradingTestListFragment fragment = new GradingTestListFragment();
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
    protected GradingTestListPresenter createPresenter() {
        return new GradingTestListPresenter(this);
    }

    @Override
    protected void initView() {
        mlayoutNull.setVisibility(View.GONE);
        mlayoutNull.setData("暂未报名学生考级", "")
                .setListener(() -> {
                    AppToastUtil.showDebug("学生考级扫码报名");
                    // Both permissions are asked for, but only the camera one is needed to go on.
                    XXPermissions.with(getAttachActivity())
                            .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                            .constantRequest()
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // granted may be partial when isAll is false; the scanner
                                    // opens only if the camera is among the granted permissions.
                                    if (!granted.contains(Permission.CAMERA)) {
                                        return;
                                    }
                                    Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
                                    // Started from the fragment so the result comes back to this
                                    // fragment's onActivityResult.
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // When quick is true the user is sent to the app's permission
                                    // settings, otherwise only a hint toast is shown.
                                    if (quick) {
                                        AppToastUtil.show(R.string.common_permission_fail);
                                        XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                                    } else {
                                        AppToastUtil.show(R.string.common_permission_hint);
                                    }
                                }
                            });
                });

        findViewById(R.id.fgt_btn_doc).setOnClickListener(v -> {
            AppToastUtil.showDebug("查看使用手册");
        });

        mLayoutRefresh.setOnRefreshListener(refreshLayout -> {
            // Back to page 1 so the coming result replaces the list instead of appending.
            mpageNum = 1;
            requestData();
        });

        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> {
            requestData();
        });
        // Load-more is switched off, so requests come only from refreshes even though a load-more
        // listener is set.
        mLayoutRefresh.setEnableLoadMore(false);


        // Kept across view re-creation so the existing adapter and its items are reused.
        if (mAdapter == null) {
            mAdapter = new GradingTestListAdapter(getAttachActivity());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // Drops the cached "levelListData" entry every time the view is set up.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");

        // Fires the refresh listener, which makes the first request.
        mLayoutRefresh.autoRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void requestData() {
        // 检查是否已登录
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            // Both indicators must be closed here, since no presenter callback will arrive to
            // close them.
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }

        // The map is sent empty, so mpageNum never reaches the request.
        HashMap<String, String> param = new HashMap<>();
        mPresenter.onGetGradingTestList(param);
    }


    /**
     * 扫码返回，获取grading_test_id订单，跳转到报名页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // CODED_CONTENT holds the decoded text of the scanned code.
                String content = data.getStringExtra(com.yzq.zxinglibrary.common.Constant.CODED_CONTENT);
                AppToastUtil.showDebug("扫描结果为：" + content);
                Logger.e("scan: " + content);
                // The text must contain "?" and a non-empty "grading_test_id" query parameter.
                // Anything else, including an empty result, only shows a toast.
                String grading_test_id = null;
                if (!TextUtils.isEmpty(content) && content.contains("?")) {
                    // Takes the value of the grading_test_id parameter, so "a?grading_test_id=42" gives "42".
                    grading_test_id = getQueryValue(content, "grading_test_id");
                }
                if (!TextUtils.isEmpty(grading_test_id)) {
                    Logger.e("scan grading_test_id: " + grading_test_id);

                    Bundle bundle = new Bundle();
                    // The sign-up screen receives the id under the same "grading_test_id" key.
                    bundle.putString("grading_test_id", grading_test_id);
                    IntentUtil.startActivity(getAttachActivity(), JoinGradingTestActiviy.class, bundle);
                } else {
                    AppToastUtil.show("扫描结果为空");
                }
            }
        }
    }


    @Override
    public void showError(String errorMsg) {
        mlayoutNull.setVisibility(View.GONE);
        mLayoutRefresh.finishLoadMore(); // 结束刷新
        mLayoutRefresh.finishRefresh();

        // With nothing loaded yet the whole page shows the error; once rows are shown they stay
        // and only a toast appears.
        if (mpageNum == 1) {
            // 上次没有数据，直接显示界面错误
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(errorMsg);
        }
    }


    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        mlayoutNull.setVisibility(View.GONE);

        if (baseModel != null) {
            // Code 115 opens the login page, and the code below still closes the indicators and
            // shows the error.
            if (baseModel.getCode() == 115) {
                // 需要登录，重新登录
                IntentUtil.gotoLoginPage(getAttachActivity(), true);
            }
        }
        mLayoutRefresh.finishLoadMore(); // 结束刷新
        mLayoutRefresh.finishRefresh();

        if (mpageNum == 1) {
            // 上次没有数据，直接显示界面错误
            if (baseModel == null) {
                showPageError();
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }


    @Override
    public void onGetGradingTestListSuccess(BaseModel<CefaModel<GradingTestBean>> baseModel) {
        // A missing data object or list counts as an empty, finished load: the placeholder stays
        // hidden and the existing rows are left as they are.
        if (baseModel.getData() == null || baseModel.getData().getList() == null) {
            showPageComplete();
            mlayoutNull.setVisibility(View.GONE);
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();

        } else {

            // 有数据
            if (baseModel.getData().getList().size() == 0) {
                // 没有数据
                if (mpageNum == 1) {
                    // An empty first page shows the placeholder with its scan option and empties
                    // the list.
                    mlayoutNull.setVisibility(View.VISIBLE);
                    mAdapter.clearData();
                } else {
                    // An empty later page means the end, so the footer switches to its
                    // no-more-data state.
                    mlayoutNull.setVisibility(View.GONE);
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    mLayoutRefresh.finishLoadMoreWithNoMoreData();
                }

                mLayoutRefresh.finishRefresh();

            } else {
                // 有数据
                if (mpageNum == 1) {
                    // A first page replaces whatever was shown before.
                    mlist.clear();
                    mAdapter.clearData();
                }

                mlist.addAll(baseModel.getData().getList());
                mAdapter.addData(baseModel.getData().getList());
                mlayoutNull.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                showPageComplete();

                // After the first successful load mpageNum is 2, so later errors only toast until
                // a refresh sets it back to 1.
                mpageNum++;

                mLayoutRefresh.finishRefresh();
                mLayoutRefresh.finishLoadMore();
            }
        }

        // Runs after every branch, so the RecyclerView redraws even when nothing was added.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gradingtest_list;
    }

    private static String getQueryValue(String content, String key) {
        // Keeps the text after the first "?", so "a?x=1&grading_test_id=42" gives
        // "x=1&grading_test_id=42".
        String query = content.substring(content.indexOf("?") + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf("=");
            // eq > 0 skips pairs without "=" or with an empty key; the first matching key wins and
            // its value is returned as it is, without URL decoding.
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        // Null when no pair has the key, which the caller turns into the empty-result toast.
        return null;
    }
}
