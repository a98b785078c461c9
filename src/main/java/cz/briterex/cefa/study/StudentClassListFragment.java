/*
 * Lists the signed-in user's classes with pull-to-refresh, and offers join, create and document
 * entry points through the empty-state layout. Every onResume starts an auto refresh, whose
 * listener resets mpageNum to 1 and calls requestData, which sends the token and page number to
 * the presenter. The presenter answers through onGetClassListSuccess, showError or showErrorCode.
 * mpageNum is shared by these methods: it decides whether a result replaces the list or is
 * appended, and it only grows after a non-empty page. Joining by QR code runs through a permission
 * request, the scanner activity and onActivityResult, which reads class_id and role_type from the
 * scanned text.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutClassNull;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.StudentClassBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentClassListAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogJoinClass;
import cz.briterex.examiner.ExaminerMainActivity;
import cz.briterex.examiner.ExaminerTeacherActivity;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.TeacherJoinActivity;
import cz.briterex.teacher.vp.StudentClassListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentClassListFragment extends CommonLazyFragment<StudentClassListPresenter, MainActivity> implements IContract.StudentClassListView {

    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    /**
     * Request code matched in onActivityResult to pick out the scanner's result.
     */
    private final static int REQUEST_CODE_SCAN =6001;

    LayoutClassNull mlayoutNull;
    SmartRefreshLayout mLayoutRefresh;
    RecyclerView mRecyclerView;
    private StudentClassListAdapter mAdapter;

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-empty page,
     * so once page 1 has loaded it holds 2.
     */
    private int mpageNum =1;
    /**
     * Collects classes from all loaded pages; the adapter is always given this whole list.
     */
    private List<StudentClassBean> mlist = new ArrayList<>();


    /**
     * Passes the value through the arguments Bundle so Android can restore it when it re-creates
     * the fragment; onCreate reads it back into mParam1.
     */
    public static StudentClassListFragment newInstance(String param1) {
        StudentClassListFragment fragment = new StudentClassListFragment();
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
        return R.layout.fragment_student_classlist;
    }


    @Override
    protected StudentClassListPresenter createPresenter() {
        return new StudentClassListPresenter(this);
    }

    @Override
    protected void initView() {
        mlayoutNull = findViewById(R.id.fscl_layoutnull);
        mLayoutRefresh = findViewById(R.id.fscl_refreshLayout);
        mRecyclerView = findViewById(R.id.fscl_recyclerview);

        // The empty-state layout starts hidden; onGetClassListSuccess shows it only when page 1
        // comes back empty.
        mlayoutNull.setData(false);
        mlayoutNull.setVisibility(View.GONE);
        mlayoutNull.setListener(new LayoutClassNull.LayoutClassNullListener() {
            @Override
            public void classJoin(View view, boolean type) {
                // type true (teacher join) only shows a debug toast; type false opens the join
                // dialog, and any dialog action starts the permission request.
                if(type){
                    AppToastUtil.showDebug("教师加入班级");
                }else {
                    AppToastUtil.showDebug("学生(家长)加入班级");
                    new DialogJoinClass.Builder(getAttachActivity())
                    .setData(false)
                    .setListener((dialog, operate) -> {
                        XXPermissions.with(getAttachActivity())
                                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")//可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                .constantRequest()
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // Scanning starts only if the camera permission was
                                        // granted; storage alone is not enough. It is started from
                                        // the fragment, so the result comes back to this
                                        // fragment's onActivityResult.
                                        if (!granted.contains("android.permission.CAMERA")) {
                                            return;
                                        }
                                        Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
                                        StudentClassListFragment.this.startActivityForResult(intent, REQUEST_CODE_SCAN);
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            AppToastUtil.show(R.string.common_permission_fail);
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                                        } else {
                                            AppToastUtil.show(R.string.common_permission_hint);
                                        }
                                    }
                                });

                        // The dialog is closed as soon as the permission request is started, not
                        // when its result arrives.
                        dialog.dismiss();
                    }).show();
                }
            }

            @Override
            public void classCreate(View view, boolean type) {
                // Only acts when type is false. A role_type above 1 opens ExaminerMainActivity,
                // exactly 1 opens ExaminerTeacherActivity, and a missing user or a role of 0 or
                // less gets a toast. For example, role 2 opens ExaminerMainActivity.
                if(!type){
                    AppToastUtil.showDebug("我是教师创建班级");
                    if(AppConfig.getUserBean()!=null && AppConfig.getUserBean().getRole_type()>1){
                        IntentUtil.startActivity(getAttachActivity(), ExaminerMainActivity.class);
                    }else if(AppConfig.getUserBean()!=null && AppConfig.getUserBean().getRole_type()==1){
                        IntentUtil.startActivity(getAttachActivity(), ExaminerTeacherActivity.class);
                    }else {
                        AppToastUtil.show("没有教师权限，无法创建班级");
                    }
                }
            }

            @Override
            public void classDoc(View view, boolean type) {
                IntentUtil.startActivity(getAttachActivity(), DocStudentTrainActivity.class);
            }
        });
        // This button opens the same screen as classDoc on the empty-state layout.
        findViewById(R.id.fscl_btn_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getAttachActivity(), DocStudentTrainActivity.class);
            }
        });

        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the next success replace the list instead of
                // appending to it.
                mpageNum = 1;
                requestData();
            }
        });
        // Load more would request mpageNum as it stands, which is the next page. It is switched
        // off on the next line, so here only refresh sends requests.
        mLayoutRefresh.setOnLoadMoreListener(refreshlayout -> requestData());
        mLayoutRefresh.setEnableLoadMore(false);

        // The adapter belongs to the fragment instance, so a re-created view gets the same adapter
        // back.
        if(mAdapter==null) {
            mAdapter = new StudentClassListAdapter(getAttachActivity());
        }
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page every time the fragment comes back to the foreground.
        mLayoutRefresh.autoRefresh();
    }

    private void requestData(){
        // With no token, no request is sent. Both the refresh and the load-more indicators are
        // finished here so neither keeps running.
        if(TextUtils.isEmpty(AppConfig.getToken())){
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> map =new HashMap<>();
        map.put("token",AppConfig.getToken());
        map.put("page_num",mpageNum+"");
        mPresenter.onGetClasseList(map);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code is handled; a cancelled scan does
        // nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                AppToastUtil.showDebug("扫描结果为："+content);
                Logger.e( "scan: "+content );
                // These checks only look for substrings anywhere in the text, so getQueryValue can
                // still return an empty value, for example when class_id appears only as a value.
                if(TextUtils.isEmpty(content)||!content.contains("?")
                        ||!content.contains("class_id")||!content.contains("role_type")){
                    AppToastUtil.show("扫描结果为空");
                    return;
                }
                // Reads class_id and role_type from the query parameters, in any order.
                // For example, "x?class_id=12&role_type=0" gives class id "12" and role type "0".
                String classid = getQueryValue(content, "class_id");
                Logger.e( "scan classid: "+classid );
                String roletype = getQueryValue(content, "role_type");
                Logger.e( "scan roletype: "+roletype );
                Bundle bundle = new Bundle();
                bundle.putString("class_id",classid);
                // Role "0" opens ClassJoinActivity; every other value, including an empty one,
                // opens TeacherJoinActivity.
                if(TextUtils.equals(roletype,"0")){
                    IntentUtil.startActivity(getAttachActivity(), ClassJoinActivity.class,bundle);
                }else {
                    IntentUtil.startActivity(getAttachActivity(), TeacherJoinActivity.class,bundle);
                }
            }
        }
    }

    /**
     * Takes the text after the first '?', splits it on '&' and returns the raw rest of the first
     * pair that starts with key=, with no URL decoding. It returns "" if there is no such pair. If
     * there is no '?', indexOf gives -1, so the whole string is searched. For example,
     * "a?role_type=1&class_id=7" with key class_id gives "7".
     */
    private static String getQueryValue(String content, String key) {
        String query = content.substring(content.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    @Override
    public void showError(String errorMsg) {
        // Both indicators are finished. A failure on page 1 replaces the page with an error view;
        // a failure on a later page only shows a toast and keeps the loaded list.
        mlayoutNull.setVisibility(View.GONE);
        AppToastUtil.show(errorMsg);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if(mpageNum==1) {
            showPageError(errorMsg);
        }else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        mlayoutNull.setVisibility(View.GONE);
        // Code 115 sends the user to the login page. The rest of the method still runs, so the
        // indicators are finished and the error is still shown.
        if(model!=null && model.getCode()==115){
            IntentUtil.gotoLoginPage(getAttachActivity(),true);//115
        }

        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if(mpageNum==1) {
            if(model==null) {
                showPageError();
            }else {
                showPageError(model.getMessage());
            }
        }else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void onGetClassListSuccess(BaseModel<CefaModel<StudentClassBean>> model) {
        // There are three cases. Missing data or list: the page is completed and load more is
        // marked as exhausted. Empty list: on page 1 the adapter is cleared and the empty state is
        // shown; on a later page load more is marked as exhausted. Non-empty list: the items are
        // appended and the page number advances.
        if(model.getData()!=null && model.getData().getList()!=null){
            if(model.getData().getList().size()==0){
                if(mpageNum==1) {
                    mlayoutNull.setVisibility(View.VISIBLE);
                    mAdapter.clearData();
                }else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                    mlayoutNull.setVisibility(View.GONE);
                    mLayoutRefresh.finishLoadMoreWithNoMoreData();
                    showPageComplete();
                }
                mLayoutRefresh.finishRefresh();
                mLayoutRefresh.finishLoadMore();
            }else {
                if(mpageNum==1) {
                    // Clearing the collected list on page 1 stops a refresh from duplicating
                    // classes that were already loaded.
                    mlist.clear();
                    mAdapter.clearData();
                }
                mlist.addAll(model.getData().getList());

                mAdapter.setData(mlist);
                mlayoutNull.setVisibility(View.GONE);
                showPageComplete();
                // The page number only advances after a non-empty page, so an empty or failed page
                // is requested again next time.
                mpageNum++;
                mLayoutRefresh.finishRefresh();
                mLayoutRefresh.finishLoadMore();
            }
        }else {
            showPageComplete();
            mlayoutNull.setVisibility(View.GONE);
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMoreWithNoMoreData();
        }
    }
}
