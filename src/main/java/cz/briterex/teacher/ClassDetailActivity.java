/*
 * Shows one class's details and lets a teacher edit, delete or end it. initView reads the class
 * bean from the intent, fills the header layout, builds two fragment tabs keyed by the class id,
 * then fills empty level and dance caches. The edit, delete and end actions open dialogs whose
 * confirm buttons call the presenter. The presenter's success callbacks then either copy the
 * pending edit values into the bean and refresh the header, or finish the activity.
 */
package cz.briterex.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.view.MessageDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutClassInfo;
import cz.briterex.beans.ClassBean;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogClassCreated;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.TabbarAdapter;
import cz.briterex.teacher.vp.ClassDetailPresenter;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 班级详情
* */
public class ClassDetailActivity extends CommonActivity<ClassDetailPresenter> implements
        IContract.ClassDetailView, LayoutClassInfo.OnLayoutClassInfoListener {

    @BindView(R.id.acd_tabbar)
    AlphaTabsIndicator mTabbar;
    @BindView(R.id.acd_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.acd_view_classinfo)
    LayoutClassInfo mlayoutClassInfo;
    private BaseDialog mDialog, mdialogClassUpdate;
    private BaseDialog dialogCloseClass;
    /**
     * Source of the class id for every request; it is set only in initView and saved as JSON when
     * the instance state is saved.
     */
    private ClassBean miClassBean;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initView.
     */
    private String[] titles = {"上课进度", "班级学员"};
    /**
     * The mnew* fields hold the values chosen in the edit dialog until onGetClassUpdateSuccess
     * copies them into the bean, so a failed update leaves the bean unchanged.
     */
    private String mnewClassName;
    private String mnewClassLevel;
    private String mnewClassLevelId;
    private String mnewDanceName;
    private String mnewDanceId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected ClassDetailPresenter createPresenter() {
        return new ClassDetailPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("classbean", GsonUtils.toJson(miClassBean));
    }

    @Override
    protected void initView() {
        miClassBean = IntentUtil.getPageClassDetailData(this);
        // A missing bean ends the activity, and the return skips the setup below, which
        // dereferences the bean on every line.
        if (miClassBean == null) {
            AppToastUtil.showDebug("获取失败，请重新获取");
            finish();
            return;
        }
        // The member count is turned into text by concatenating an empty string, and the issue
        // name and issue table name are joined with no separator; the sixth argument is false here
        // and true after an update.
        mlayoutClassInfo.setData(miClassBean.getLevel(), miClassBean.getName(), miClassBean.getCur_num() + "", miClassBean.getDance_name(), miClassBean.getIssue_name() + miClassBean.getIssue_table_name(), false, miClassBean.getCompanyName());
        mlayoutClassInfo.setOnLayoutClassInfoListener(this);
        fragments.add(ClassDetailLessonFragment.newInstance(miClassBean.getId()));
        fragments.add(ClassDetailStuListFragment.newInstance(miClassBean.getId(), miClassBean.getLevel()));
        // The adapter receives the tab bar, and it is also registered below as the pager's
        // page-change listener.
        TabbarAdapter adapter = new TabbarAdapter(getSupportFragmentManager(), mTabbar, fragments, titles, 1);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(adapter);
        mTabbar.setViewPager(mViewPager);
        mTabbar.setTabCurrenItem(0);

        requestData();
    }

    private void requestData() {
        // Without a token, the login page opens and no cache request is made.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            IntentUtil.gotoLoginPage(this);
            return;
        }
        // When the cached level list is empty, the dance list is requested from
        // onGetLevelListSuccess; otherwise it is fetched here if its cache is empty.
        if (AppConfig.getLevelList().size() == 0) {
            Map<String, String> params = new HashMap<>();
            mPresenter.onGetLevelListData(params);
        } else if (AppConfig.getDanceList().size() == 0) {
            Map<String, String> req = new HashMap<>();
            // Same request parameters as the dance-list call in onGetLevelListSuccess.
            req.put("type", "99");
            mPresenter.onGetDanceListData(req);
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Auto-dismiss is off, so confirming keeps the dialog open while the end request runs; it
        // goes away when onEndClassSuccess finishes the activity, and only Cancel dismisses it
        // explicitly.
        dialogCloseClass = new MessageDialog.Builder(ClassDetailActivity.this).setTitle("提示").setAutoDismiss(false).setMessage("确定要结束班级么？").setCancel("取消").setConfirm("确定").setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                Map<String, String> params = new HashMap<>();
                params.put("class_id", miClassBean.getId());
                mPresenter.onCloseClass(params);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
        // show() was already called at the end of the builder chain, so this shows the dialog
        // again only if it is not showing.
        if (!dialogCloseClass.isShowing())
            dialogCloseClass.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the fragment adapter from the pager on destroy; the null check covers a pager
        // field that has been cleared.
        if (mViewPager != null)
            mViewPager.setAdapter(null);
    }

    @Override
    public void showError(String error) {
        AppToastUtil.show(error);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Code 119 and every other code both end in a toast of the message; the early return only
        // skips showError, and the base handler runs first in both cases.
        if (model.getCode() == 119) {
            AppToastUtil.show(model.getMessage());
            return;
        }
        showError(model.getMessage());
    }

    @Override
    public void onGetLevelListSuccess(BaseModel<List<ClassLevelBean>> bean) {
        // Only a non-empty list is cached, so an empty reply leaves the cache empty and the next
        // requestData asks again.
        if (bean.getData() != null && bean.getData().size() > 0)
            AppConfig.saveLevelList(this, bean.getData());

        // Chains the dance request after the level request, so when both caches are empty the two
        // calls run one after the other instead of together.
        if (AppConfig.getDanceList().size() == 0) {
            Map<String, String> req = new HashMap<>();
            req.put("type", "99");
            mPresenter.onGetDanceListData(req);
        }
    }

    @Override
    public void onGetDanceListSuccess(BaseModel<List<DanceTypeBean>> bean) {
        if (bean.getData() != null && bean.getData().size() > 0)
            AppConfig.saveDanceList(this, bean.getData());
    }

    @Override
    public void onGetClassUpdateSuccess(BaseModel<ClassBean> bean) {
        // The edit dialog has auto-dismiss off, so it closes only here, after the update succeeds.
        if (mDialog != null)
            mDialog.dismiss();
        miClassBean.setName(mnewClassName);
        miClassBean.setLevel(mnewClassLevel);
        miClassBean.setLevel_id(mnewClassLevelId);
        miClassBean.setDance_name(mnewDanceName);
        // The dance id is written straight to the field rather than through a setter.
        miClassBean.dance_id = mnewDanceId;
        mlayoutClassInfo.setData(miClassBean.getLevel(), miClassBean.getName(), miClassBean.getCur_num() + "", miClassBean.getDance_name(), miClassBean.getIssue_name() + miClassBean.getIssue_table_name(), true, miClassBean.getCompanyName());
    }

    @Override
    public void onGetClassDelSuccess(BaseModel<ClassBean> bean) {
        // Despite its name, this field holds the delete dialog; it is dismissed before the
        // activity finishes.
        if (mdialogClassUpdate != null)
            mdialogClassUpdate.dismiss();
        finish();
    }

    @Override
    public void onEndClassSuccess(BaseModel<ClassBean> bean) {
        AppToastUtil.show("班级已关闭");
        finish();
    }

    @Override
    public void onDelClick(View v) {
        AppToastUtil.showDebug("删除班级");
        mdialogClassUpdate = new MessageDialog.Builder(this).setGravity(Gravity.CENTER).setAutoDismiss(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("提示")
                .setMessage("确定要删除班级么？")
                .setCancel("取消")
                .setConfirm("确定")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Keeps the dialog that delivered the confirm, so onGetClassDelSuccess
                        // dismisses the instance that is actually showing.
                        mdialogClassUpdate = dialog;
                        Map<String, String> params = new HashMap<>();
                        params.put("class_id", miClassBean.getId());
                        mPresenter.onDel(params);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onEditClick(View v) {
        if (miClassBean == null) {
            AppToastUtil.show("班级信息不可编辑");
            return;
        }
        mDialog = new DialogClassCreated.Builder(this).setGravity(Gravity.BOTTOM)
                .setAutoDismiss(false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setData(miClassBean)
                .setListener(new DialogClassCreated.OnListener() {
                    @Override
                    public void onCreateClick(BaseDialog dialog, String className, String level, String levelId, String danceName, String danceId, String issueName, String companyId) {
                        // The pending values are stored before the request, because the success
                        // callback receives no copy of them.
                        mnewClassName = className;
                        mnewClassLevel = level;
                        mnewClassLevelId = levelId;
                        mnewDanceName = danceName;
                        mnewDanceId = danceId;
                        Map params = new HashMap();
                        params.put("name", className);
                        // Concatenating an empty string turns a null levelId or danceId into the
                        // text "null".
                        params.put("level_id", levelId + "");
                        params.put("dance_id", danceId + "");
                        params.put("class_id", miClassBean.getId());
                        params.put("company_id", companyId);
                        mPresenter.onUpdate(params);
                    }
                }).show();
        // Shows the edit dialog again only if the builder's show() did not leave it showing.
        if (!mDialog.isShowing())
            mDialog.show();
    }

}
