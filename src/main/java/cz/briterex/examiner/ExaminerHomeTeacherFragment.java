/*
 * Shows a paged list of classes in a pull-to-refresh RecyclerView and lets the user create, edit
 * and delete classes through a presenter whose results come back in the view callbacks below.
 * Pull-down resets the page to 1, while load-more reuses the current page counter, which advances
 * only after a non-empty page arrives. Level, dance and edu lists are fetched on demand and cached
 * in AppConfig, and the create dialog opens only once all three are present. The flags
 * createclass, isUpdateClass and isDelClass tell showError whether a failure came from a dialog
 * action or from list loading, and the mupdate fields carry one edit or delete from its request to
 * its success callback.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseDialog;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassBean;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.EduBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogClassCreated;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.ClassListAdapter;
import cz.briterex.teacher.vp.ClassListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the presenter's view and as the adapter's listener, so onUpdate and onDel are
 * reached from the rows' own dialogs.
 */
public class ExaminerHomeTeacherFragment extends CommonLazyFragment<ClassListPresenter, ExaminerMainActivity> implements IContract.ClassListView, ClassListAdapter.OnListener {
    @BindView(R.id.acl_recyclerview)
    RecyclerView mrecyclerview;
    @BindView(R.id.acl_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    private ClassListAdapter mAdapter;
    private String mPageTitle;
    /**
     * Next page to request, starting at 1; pull-down resets it to 1 and each non-empty page
     * increments it, so after pages 1 and 2 have loaded, load-more asks for page 3.
     */
    private int mpageNum = 1;

    /**
     * Holds every page loaded so far and is handed whole to the adapter, so after page 2 the
     * adapter shows page 1's rows followed by page 2's.
     */
    private List<ClassBean> mlist = new ArrayList<>();
    /**
     * The three flags mark which dialog request is pending; showError checks them in the order
     * create, update, delete and clears only the first one set, and only when none is set can a
     * failure replace the page with an error view.
     */
    private boolean createclass = false;
    private boolean isDelClass = false;
    private boolean isUpdateClass = false;

    /**
     * The title travels in the arguments bundle, and onCreate reads it back under the same key.
     */
    public static ExaminerHomeTeacherFragment newInstance(String pageTitle) {
        Bundle args = new Bundle();
        args.putString("page_title", pageTitle);
        ExaminerHomeTeacherFragment fragment = new ExaminerHomeTeacherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPageTitle = getArguments().getString("page_title");
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_home_teacher;
    }

    @Override
    protected ClassListPresenter createPresenter() {
        return new ClassListPresenter(this);
    }

    @Override
    protected void initView() {
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
                                                @Override
                                                public void onRefresh(RefreshLayout refreshLayout) {
                                                    mpageNum = 1;
                                                    requestData();
                                                }
                                            }
        );
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout ->
                requestData());
        mLayoutRefresh.setEnableLoadMore(true);
        // An existing adapter instance is reused when the view is built again; only its listener,
        // the layout manager and the binding to the RecyclerView are set anew.
        if (mAdapter == null) {
            mAdapter = new ClassListAdapter(getAttachActivity());
        }
        mAdapter.setListener(this);
        mrecyclerview.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mrecyclerview.setAdapter(mAdapter);
        // Starts the first load by way of the refresh listener, which sets page 1 before
        // requestData runs.
        mLayoutRefresh.autoRefresh();
    }

    /**
     * Reloads from page 1 each time the fragment is shown again; the null check covers calls that
     * arrive before the layout is bound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.e("41--------------======================----------");
            if (mLayoutRefresh != null)
                mLayoutRefresh.autoRefresh();
        }
    }

    /**
     * Same reload when the fragment becomes the visible page; this can be called before the view
     * exists, hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.e("3------------------------");
            if (mLayoutRefresh != null) {
                mLayoutRefresh.autoRefresh();
            }
        }
    }

    /**
     * Sends up to three requests: the class page, the level list only when none is cached, and the
     * edu list on every call; the loading page stays until a success or error callback replaces
     * it.
     */
    private void requestData() {

        // With no token nothing is requested, so both indicators must be stopped here or they
        // would keep spinning.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("page", "" + mpageNum);

        mPresenter.onGetData(param);
        if (AppConfig.getLevelList().size() == 0) {
            HashMap<String, String> param1 = new HashMap<>();
            mPresenter.onGetLevelListData(param1);
        }
        showPageLoading();
        HashMap<String, String> param2 = new HashMap<>();
        mPresenter.onGetEduListData(param2);

    }


    /**
     * Each missing list is fetched in the order level, dance, edu and the click returns, so the
     * user taps again once loading is done; a level fetch also chains the dance fetch in
     * onGetLevelListSuccess.
     */
    @OnClick(R.id.efht_view_createclass)
    public void onClick(View view) {
        if (view.getId() == R.id.efht_view_createclass) {
            if (AppConfig.getLevelList().size() == 0) {
                HashMap<String, String> param = new HashMap<>();
                mPresenter.onGetLevelListData(param);
                showPageLoading();
                return;
            }
            if (AppConfig.getDanceList().size() == 0) {
                Map<String, String> param = new HashMap<>();
                param.put("type", "99");
                mPresenter.onGetDanceListData(param);
                showPageLoading();
                return;
            }
            if (AppConfig.getEduList().size() == 0) {
                HashMap<String, String> param = new HashMap<>();
                mPresenter.onGetEduListData(param);
                showPageLoading();
                return;
            }

            // The dialog is built once and reused; with autoDismiss off it stays open until
            // onGetClassCreateSuccess dismisses it, so after a failed create the user can edit and
            // submit again.
            if (mdialogClassCreated == null) {
                mdialogClassCreated = new DialogClassCreated.Builder(getAttachActivity())
                        .setGravity(Gravity.BOTTOM)
                        .setAutoDismiss(false)
                        .setCanceledOnTouchOutside(true)
                        .setListener(new DialogClassCreated.OnListener() {
                            @Override
                            public void onCreateClick(BaseDialog dialog, String className, String str1, String level_id, String dance_name, String dance_id, String company_name, String com_id) {

                                Map<String, String> param = new HashMap<>();
                                param.put("name", className);
                                param.put("level_id", "" + level_id);
                                param.put("dance_id", "" + dance_id);
                                param.put("company_id", "" + com_id);
                                mPresenter.onCreate(param);
                                // Read by showError so that a create failure only shows a toast
                                // and leaves the list in place.
                                createclass = true;
                            }
                        }).show();


            }
            // Reopens the kept dialog after it was closed, for example by a touch outside it.
            if (!mdialogClassCreated.isShowing())
                mdialogClassCreated.show();


        }
    }

    /**
     * Runs for any failed request: it stops both indicators, then clears the first pending action
     * flag; for a plain list failure it shows the error page only on page 1, so a failed load-more
     * keeps the rows already shown.
     */
    @Override
    public void showError(String errorMsg) {
        AppToastUtil.show(errorMsg);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (createclass) {
            createclass = false;
        } else if (isUpdateClass) {
            isUpdateClass = false;
        } else if (isDelClass) {
            isDelClass = false;
        } else {
            if (mpageNum == 1) showPageError(errorMsg);

        }


    }

    /**
     * An empty list on page 1 clears the rows and shows the empty page, while on a later page it
     * only shows a toast and mpageNum stays. A non-empty list on page 1 first drops the old rows;
     * then the page is appended and mpageNum advances, for example from 1 to 2.
     */
    @Override
    public void onGetClassListSuccess(BaseModel<CefaModel<ClassBean>> model) {

        if (model.getData() != null && model.getData().getList() != null) {
            if (model.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    mAdapter.clearData();
                    showPageStatus(R.drawable.examiner_page_empty, R.string.examiner_null_subtitle1, R.string.examiner_null_title, R.color.page_bg);
                } else {
                    AppToastUtil.show(R.string.srl_footer_nothing);
                }

            } else {
                if (mpageNum == 1) {
                    mlist.clear();
                    mAdapter.clearData();
                }
                mlist.addAll(model.getData().getList());
                mAdapter.setData(mlist);
                showPageComplete();
                mpageNum++;
            }
        } else {
            // A response with no data or no list shows the empty page but leaves the adapter's
            // rows as they are.
            showPageStatus(R.drawable.examiner_page_empty, R.string.examiner_null_subtitle1, R.string.examiner_null_title, R.color.page_bg);
        }
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    /**
     * The cache is overwritten only by a non-empty list; the dance list is then requested if its
     * cache is still empty, so one create click can load both.
     */
    @Override
    public void onGetLevelListSuccess(BaseModel<List<ClassLevelBean>> model) {
        if (model.getData() != null && model.getData().size() > 0) {
            AppConfig.saveLevelList(getAttachActivity(), model.getData());
        }
        showPageComplete();
        if (AppConfig.getDanceList().size() == 0) {
            showPageLoading();
            Map<String, String> param = new HashMap<>();
            param.put("type", "99");
            mPresenter.onGetDanceListData(param);
        }

    }

    @Override
    public void onGetDanceListSuccess(BaseModel<List<DanceTypeBean>> model) {
        if (model.getData() != null && model.getData().size() > 0) {
            AppConfig.saveDanceList(getAttachActivity(), model.getData());
        }
        showPageComplete();
    }

    @Override
    public void onGetEduListSuccess(BaseModel<List<EduBean>> model) {
        if (model.getData() != null && model.getData().size() > 0) {
            AppConfig.saveEduList(getAttachActivity(), model.getData());

        }

        showPageComplete();

    }

    /**
     * mdialogClassCreated is the reusable create dialog; mdialogClassUpdate is the row dialog
     * handed in by onUpdate or onDel, so the success callbacks can close it.
     */
    private BaseDialog mdialogClassCreated;
    private BaseDialog mdialogClassUpdate;

    /**
     * Dropping the dialog reference makes the next click build a new dialog; autoRefresh reloads
     * from page 1 so the new class shows up.
     */
    @Override
    public void onGetClassCreateSuccess(BaseModel<ClassBean> model) {
        if (mdialogClassCreated != null && mdialogClassCreated.isShowing())
            mdialogClassCreated.dismiss();
        showPageLoading();
        createclass = false;
        mLayoutRefresh.autoRefresh();
        mdialogClassCreated = null;
    }

    /**
     * Updates the row in place instead of reloading the list: the kept values go into the same
     * bean the row was given, at the position saved in onUpdate.
     */
    @Override
    public void onGetClassUpdateSuccess(BaseModel<ClassBean> model) {
        if (mdialogClassUpdate != null && mdialogClassUpdate.isShowing())
            mdialogClassUpdate.dismiss();
        // The values kept in onUpdate are applied only now that the update has succeeded.
        mupdateClassBean.setName(mupdateName);
        mupdateClassBean.setLevel(mupdateLevel);
        mupdateClassBean.setLevel_id(mupdateLevelId);
        mupdateClassBean.dance_id = mupdateDanceId;
        mupdateClassBean.setDance_name(mupdateDanceName);
        mupdateClassBean.company_id = mupdateComId;
        mupdateClassBean.setCompanyName(mupdateCompanyName);
        if (mAdapter != null) {
            // This puts the changed bean back at the saved position.
            mAdapter.setItem(mupdateposition, mupdateClassBean);
        }
        isUpdateClass = false;
    }

    /**
     * The row is removed only while the saved position is still inside the adapter's data; once no
     * rows remain the empty page is shown.
     */
    @Override
    public void onGetClassDelSuccess(BaseModel<ClassBean> model) {
        if (mdialogClassUpdate != null && mdialogClassUpdate.isShowing())
            mdialogClassUpdate.dismiss();
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > mupdateposition) {
            mAdapter.removeItem(mupdateposition);
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            showPageEmpty();
            mAdapter.clearData();
        }
        isDelClass = false;

    }

    /**
     * Shared by onUpdate, onDel and their success callbacks; they hold a single pending edit or
     * delete, so a second request before the first succeeds overwrites them.
     */
    private ClassBean mupdateClassBean;
    private int mupdateposition;
    private String mupdateName, mupdateLevel, mupdateLevelId, mupdateDanceId, mupdateDanceName, mupdateComId, mupdateCompanyName;

    /**
     * Called from a row's edit dialog. The value passed as str is kept for setLevel, and the value
     * passed as level is kept for setLevel_id and is sent as level_id.
     */
    @Override
    public void onUpdate(BaseDialog dialog, int position, ClassBean classBean, String className, String str, String level, String dance_name, String dance_id, String company_name, String com_id) {
        mdialogClassUpdate = dialog;
        mupdateClassBean = classBean;
        mupdateposition = position;
        // The new values are kept and applied to the bean only when the update succeeds.
        mupdateName = className;
        mupdateLevel = str;
        mupdateLevelId = level;
        mupdateDanceId = dance_id;
        mupdateDanceName = dance_name;
        mupdateComId = com_id;
        mupdateCompanyName = company_name;
        Map<String, String> param = new HashMap<>();
        param.put("name", className);

        param.put("level_id", "" + level);
        param.put("dance_id", "" + dance_id);
        param.put("company_id", "" + com_id);
        param.put("class_id", mupdateClassBean.getId());
        mPresenter.onUpdate(param);
        isUpdateClass = true;
    }


    /**
     * Keeps the dialog, bean and position so that onGetClassDelSuccess can close that dialog and
     * remove that row.
     */
    @Override
    public void onDel(BaseDialog dialog, int position, ClassBean classBean) {
        mdialogClassUpdate = dialog;
        mupdateClassBean = classBean;
        mupdateposition = position;
        Map<String, String> param = new HashMap<>();
        param.put("class_id", classBean.getId());
        mPresenter.onDel(param);
        isDelClass = true;
    }

}
