/*
 * Splash screen that reads an optional deep link, asks the presenter for an update check, and then
 * routes the user onward. If the intent data holds class_id or combine_id, the id is stored in
 * shared preferences under "payorderid" together with a "role_type". show() reads those two values
 * back to choose the next page. Routing runs directly when offline, on a successful check, on any
 * error, or from onResume once isUpdate is 1. Code 600 carries an UpdateBean and opens a
 * non-cancelable update dialog.
 */
package cz.briterex.cefa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.UpdateBean;
import cz.briterex.cefa.study.JoinCombineActiviy;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.SplashPresenter;
import cz.briterex.dialogs.DialogUpdate;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.TeacherJoinActivity;

import java.util.HashMap;

/**
 * 启动界面
 *
 */
public class SplashActivity extends CommonActivity<SplashPresenter> implements IContract.SplashView {

    @BindView(R.id.as_layout_main)
    LinearLayout mlayoutMain;


    /**
     * Set to 1 once routing may go on (no update due, the check failed, or an optional update was
     * taken), so onResume routes onward. A forced update leaves it at 0.
     */
    private int isUpdate = 0;
    /**
     * Filled from the code-600 response; the dialog's click handler reads is_force from it.
     */
    private UpdateBean mUpdateBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }


    @Override
    protected void initView() {
        getIntent().getScheme();
        getIntent().getDataString();
        Logger.e("dddddddd 0: " +  getIntent().getDataString());
        // For class_id links, classid and roletype are each the text after "class_id=" or
        // "role_type=" up to the next '&' (as the scan in HomeFragment reads them).
        if (!TextUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().contains("class_id")) {
           String classid = getIntent().getDataString().substring(getIntent().getDataString().indexOf("class_id=") + 9).split("&")[0];
            String roletype = getIntent().getDataString().substring(getIntent().getDataString().indexOf("role_type=") + 10).split("&")[0];
            // Class ids share the "payorderid" key with combine ids; show() tells them apart only
            // by role_type.
            SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", classid);
            SharedPreferencesHelper.setString(AppApplication.getContext(), "role_type", roletype);
            Logger.e("dddddddd 1: " +  getIntent().getDataString());
            Logger.e("dddddddd 2: classId= " + classid + ", roleType=" + roletype);
        } else if (!TextUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().contains("combine_id")) {
            // "combine_id=" is 11 characters, so "?combine_id=7&x=1" yields "7".
            String groupid = getIntent().getDataString().substring(getIntent().getDataString().indexOf("combine_id=") + 11).split("&")[0];
            SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", groupid);
            SharedPreferencesHelper.setString(AppApplication.getContext(), "role_type", "2"); // 教演结合课程
            Logger.e("dddddddd 1: " +  getIntent().getDataString());
            Logger.e("dddddddd 2: combineId= " + groupid + ", roleType=2" );
        }
        // Offline, the update check is skipped and routing happens at once, leaving isUpdate at 0.
        if(NetWorkUtils.isConnected()){
            Logger.e("splashactivity networkisconnected: " +  getIntent().getDataString());
            HashMap<String,String> params=new HashMap<>();
            // The result comes back through onUpdateSuccess, or through showErrorCode or
            // showError.
            mPresenter.onUpdate(params);
        }else{
            show();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Routes whenever the screen resumes with isUpdate 1, for example on return from the
        // browser opened for an optional update.
        if (isUpdate == 1) {
            show();
        }
    }


    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Code 600 means an update is offered, with its details in the model's data as an
        // UpdateBean.
        if(model.getCode()==600){
            mUpdateBean= (UpdateBean) model.getData();
            // With no update details there is nothing to show, so routing goes on.
            if (mUpdateBean==null) {
                show();
                return;
            }
            new DialogUpdate.Builder(this)
                    // 设置对齐方式
                    .setGravity(Gravity.CENTER)

                    // 设置是否可取消
                    .setCancelable(false)
                    .setAutoDismiss(false)
                    .setData(mUpdateBean.getApp_version(),mUpdateBean.getApp_msg(),mUpdateBean.getIs_force())
                    .setListener(new DialogUpdate.OnListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            // ACTION_VIEW hands the download link to whatever app handles it,
                            // usually a browser.
                            Uri uri = Uri.parse("https://downloads.example/Android.apk");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            // Forced: isUpdate stays 0 and the dialog stays open, so coming back
                            // does not route. Optional: isUpdate becomes 1 and the dialog closes,
                            // so onResume routes on return.
                            if(mUpdateBean.getIs_force()==1) isUpdate = 0;
                            else{
                                isUpdate = 1;
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onClose(BaseDialog dialog) {
                            // Closing routes at once without changing isUpdate.
                            dialog.dismiss();
                            show();
                        }
                    })
                    .show();
        }else{
            // Any other error code still lets the app start normally.
            isUpdate = 1;
            show();
        }
    }

    @Override
    public void showError(String msg) {
        AppConfig.isDebug();
        isUpdate = 1;
        show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes by login state and the stored deep-link values. Not logged in goes to login. Logged
     * in with an empty payorderid goes to the main page. Role "2" opens JoinCombineActiviy with
     * combine_id, and any other role opens TeacherJoinActivity with class_id. Nothing here clears
     * the stored values.
     */
    private void show() {
        String payorderid = SharedPreferencesHelper.getStringValue(AppApplication.getContext(), "payorderid");
        String roletype = SharedPreferencesHelper.getStringValue(AppApplication.getContext(), "role_type");
        if (AppConfig.isLogin()) {
            if (TextUtils.isEmpty(payorderid)) {
                IntentUtil.gotoMainPage(this);
            } else {
                if (TextUtils.equals(roletype, "2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("combine_id", payorderid); // 添加参数
                    IntentUtil.startActivity(this, JoinCombineActiviy.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("class_id", payorderid); // 添加参数
                    IntentUtil.startActivity(this, TeacherJoinActivity.class, bundle);
                }
            }
        } else IntentUtil.gotoLoginPage(this);
    }

    @Override
    public void onUpdateSuccess(BaseModel<UpdateBean> data) {
        // The returned data is not inspected; a success response alone lets routing go on.
        isUpdate = 1;
        show();
    }
}
