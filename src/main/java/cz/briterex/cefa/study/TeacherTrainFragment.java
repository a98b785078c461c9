/*
 * Shows the teacher-training list in a RecyclerView under a SmartRefreshLayout, paging through
 * results fetched by TeacherTrainPresenter. A refresh resets mpageNum to 1 and calls requestData,
 * which sends the token and page number. The presenter answers through
 * onGetTeacherTrainListSuccess, showError or showErrorCode, which all use mpageNum to tell a first
 * load from a later page and all finish the refresh indicator. The empty-state layout also offers
 * class joining: a dialog leads to a camera permission request, the QR scanner's result comes back
 * through onActivityResult, and its class_id and role_type pick the join screen.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.LayoutClassNull;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TeacherTrainBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.TeacherTrainAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.TeacherTrainPresenter;
import cz.briterex.dialogs.DialogJoinClass;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.TeacherJoinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师成长页面
 */
public class TeacherTrainFragment extends CommonLazyFragment<TeacherTrainPresenter, MainActivity> implements IContract.TeacherTrainView {

    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    private TeacherTrainAdapter mAdapter;
    @BindView(R.id.att_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.att_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.att_layoutnull)
    LayoutClassNull mlayoutNull;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page
     * arrives, so a value of 1 means the screen is on its first load.
     */
    private int mpageNum = 1;
    /**
     * Ties the scanner launch to the branch in onActivityResult that handles its result.
     */
    private static final int REQUEST_CODE_SCAN = 6001;  // 扫码页面跳入：CaptureActivity

    public TeacherTrainFragment() {
    }

    /**
     * Mirrors the rows given to the adapter; it is cleared together with the adapter when page 1
     * arrives.
     */
    private List<TeacherTrainBean> mlist = new ArrayList<>();

    public static TeacherTrainFragment newInstance(String param1) {
        TeacherTrainFragment fragment = new TeacherTrainFragment();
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
    protected int getLayoutId() {
        return R.layout.fragment_teacher_train;
    }

    @Override
    protected TeacherTrainPresenter createPresenter() {
        return new TeacherTrainPresenter(this);
    }

    @Override
    protected void initView() {
        mlayoutNull.setData(true);
        // Stays hidden until page 1 comes back empty.
        mlayoutNull.setVisibility(View.GONE);
        mlayoutNull.setListener(new LayoutClassNull.LayoutClassNullListener() {
            @Override
            public void classJoin(View v, boolean isTeacher) {
                if (isTeacher) {
                    AppToastUtil.showDebug("教师加入班级");
                    // On the dialog's callback a permission request starts and the dialog is
                    // dismissed at once; the permission outcome arrives later in the OnPermission
                    // callbacks.
                    new DialogJoinClass.Builder(getAttachActivity())
                            .setData(true)
                            .setListener((dialog, isConfirm) -> {
                                //判断权限，打开二维码扫描
                                XXPermissions.with(getAttachActivity())
                                        .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                                        .constantRequest()
                                        .request(new OnPermission() {

                                            @Override
                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                // The scanner opens only if CAMERA is among the
                                                // granted permissions. Storage alone is not enough,
                                                // but a partial grant that includes the camera still
                                                // proceeds.
                                                if (!granted.contains(Permission.CAMERA)) {
                                                    return;
                                                }
                                                //开启CaptureActivity所在的界面
                                                Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
                                                // Started from the fragment, so the result is
                                                // delivered to this fragment's onActivityResult.
                                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean never) {
                                                // never means the user blocked further prompts, so
                                                // the app settings page is opened; otherwise only a
                                                // hint is shown.
                                                if (never) {
                                                    AppToastUtil.show(R.string.common_permission_fail);
                                                    XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                                                } else {
                                                    AppToastUtil.show(R.string.common_permission_hint);
                                                }
                                            }
                                        });
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    AppToastUtil.showDebug("学生(家长)加入班级");
                }
            }

            /**
             * 创建班级：学生，家长点击无效
             */
            @Override
            public void classCreate(View v, boolean isTeacher) {
                if (!isTeacher) {
                    AppToastUtil.showDebug("我是教师创建班级");
                }

            }

            @Override
            public void classDoc(View v, boolean isTeacher) {
                IntentUtil.startActivity(getAttachActivity(), DocTeacherTrainActivity.class);
            }
        });

        // This button and the empty layout's classDoc both open DocTeacherTrainActivity.
        findViewById(R.id.att_btn_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(getAttachActivity(), DocTeacherTrainActivity.class);
            }
        });

        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so the success handler replaces the list instead of appending to
                // it.
                mpageNum = 1;
                requestData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Load more is switched off here, so requests come from pull-to-refresh unless something
        // turns paging back on.
        mLayoutRefresh.setEnableLoadMore(false);
        // Keeps an existing adapter if initView runs again on the same instance.
        if (mAdapter == null) {
            mAdapter = new TeacherTrainAdapter(getAttachActivity());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRecyclerView.setAdapter(mAdapter);
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
        // Triggers onRefresh, which loads page 1.
        mLayoutRefresh.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestData() {
        // With no token, no request is sent; the page error is shown and both indicators are
        // stopped so no spinner stays visible.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        // The page number is sent as text, for example "1".
        params.put("page_num", "" + mpageNum);
        mPresenter.onGetTeacherTrainList(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scan request, and only when the scanner returned RESULT_OK.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                AppToastUtil.showDebug("扫描结果为：" + content);
                Logger.e("scan: " + content);
                // class_id and role_type each run from "name=" to the next "&" or the end, in either
                // order. Example: "/h5/classJoin?class_id=12&role_type=1" gives classid "12" and
                // roletype "1".
                if (!TextUtils.isEmpty(content) && content.contains("?") && content.contains("class_id") && content.contains("role_type")) {
                    // /h5/classJoin?class_id=xxx&role_type=0/1/2
                    String classid = content.substring(content.lastIndexOf("class_id=") + 9).split("&")[0];
                    Logger.e("scan classid: " + classid);
                    String roletype = content.substring(content.lastIndexOf("role_type=") + 10).split("&")[0];
                    Logger.e("scan roletype: " + roletype);
                    Bundle bundle = new Bundle();
                    bundle.putString("class_id", classid);
                    // role_type "0" opens ClassJoinActivity; any other value, for example "2" or
                    // an empty string, opens TeacherJoinActivity.
                    if (TextUtils.equals(roletype, "0")) {
                        IntentUtil.startActivity(getAttachActivity(), ClassJoinActivity.class, bundle);
                    } else { //不是学生就是老师
                        IntentUtil.startActivity(getAttachActivity(), TeacherJoinActivity.class, bundle);
                    }
                } else {
                    // Also reached when the content is present but lacks "?", class_id or
                    // role_type.
                    AppToastUtil.show("扫描结果为空");
                }
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        mlayoutNull.setVisibility(View.GONE);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        // A failed first load replaces the page with an error view; a failed later page only
        // toasts, so rows already loaded stay visible.
        if (mpageNum == 1) {
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(errorMsg);
        }
    }

    @Override
    public void showErrorCode(BaseModel model) {
        // Code 115 sends the user to login, and the method still goes on to stop the indicators
        // and show the error.
        super.showErrorCode(model);
        mlayoutNull.setVisibility(View.GONE);
        if (model != null) {
            if (model.getCode() == 115) {//token失效，要重新登陆
                IntentUtil.gotoLoginPage(getAttachActivity(), true);
            }
        }
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            // With no model there is no server message, so the generic page error is used.
            if (model == null) {
                showPageError();
            } else {
                showPageError(model.getMessage());
            }
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void onGetTeacherTrainListSuccess(BaseModel<CefaModel<TeacherTrainBean>> bean) {
        // Three cases. No data or list: the page is completed and load more marked finished. An
        // empty list: page 1 shows the empty layout and clears the adapter, while later pages
        // toast that nothing is left. Rows present: page 1 first clears, then rows are appended
        // and mpageNum advances; for example, 10 rows on page 1 leave mpageNum at 2.
        if (bean.getData() == null || bean.getData().getList() == null) {
            showPageComplete();
            mlayoutNull.setVisibility(View.GONE);
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();
        } else if (bean.getData().getList().size() == 0) {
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
            mlist.addAll(bean.getData().getList());
            mAdapter.addData(bean.getData().getList());
            mlayoutNull.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            showPageComplete();
            mpageNum++;
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
        }
        // Runs after every branch, so the list redraws even when rows were only cleared.
        mAdapter.notifyDataSetChanged();
    }
}
