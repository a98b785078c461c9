/*
 * Settings screen. It shows how much the app's private files directory holds, keeps a
 * captcha-display switch in SharedPreferences under "isShowCertCode", and sends taps on to
 * password change, phone reset, about-us or logout. Clearing the cache runs two
 * AppCacheDataManager cleanups behind a confirm dialog and then measures the same files path
 * again, so the row shows what is left. There is no presenter; all work happens in the activity
 * itself.
 */
package cz.briterex.cefa.mine;

import android.util.Log;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import cz.base.BaseDialog;
import cz.lib.view.MessageDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppCacheDataManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileSizeUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;
import cz.view.layout.SettingBar;

public class SettingActivity extends CommonActivity {
    /**
     * This bar is both a click target that opens the clear-cache dialog and the place where the
     * measured size is shown as right-hand text.
     */
    @BindView(R.id.aset_btn_clear)
    SettingBar mbarClearCache;
    @BindView(R.id.aset_switch)
    Switch mSwitch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        //显示私有文件目录的大小
        String path = getFilesDir().getPath() + "/";
        Log.e("文件私有路径", "filepath:" + path);
        // The size comes from walking the files directory with FileSizeUtil; the same call is
        // repeated after cleaning.
        String filesize = FileSizeUtil.getAutoFileOrFilesSize(path);
        mbarClearCache.setRightText(filesize);

        //需要显示验证码的开关的初始化。
        boolean isShowCertCode = SharedPreferencesHelper.getBoolean(this, "isShowCertCode");
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the preference back nor shows the debug toast.
        mSwitch.setChecked(isShowCertCode);
        mSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Each toggle is saved at once, so the value is kept even if the screen is left
            // without any other action.
            SharedPreferencesHelper.setBoolean(SettingActivity.this, "isShowCertCode", b);
            if (b){
                AppToastUtil.showDebug(b+"");
            }
            compoundButton.isPressed();
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because nothing on this screen talks to a presenter.
        return null;
    }

    @OnClick({R.id.aset_tv_logout, R.id.aset_btn_clear, R.id.aset_btn_password_update, R.id.aset_btn_phone_reset,
            R.id.aset_btn_aboutus, R.id.aset_btn_logout,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aset_btn_clear:
                new MessageDialog.Builder(this)
                        // 标题可以不用填写
                        .setTitle("提示")
                        // 内容必须要填写
                        .setMessage("清除缓存将会删除下载的资源，确定清除吗？")
                        // 确定按钮文本
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // External cache is cleaned first, then internal cache; the size
                                // shown afterwards measures only the files directory.
                                AppCacheDataManager.cleanExternalCache(SettingActivity.this);
                                AppCacheDataManager.cleanCache(SettingActivity.this);
                                String path = getFilesDir().getPath() + "/";
                                Log.e("文件私有路径", "filepath:" + path);
                                String filesize = FileSizeUtil.getAutoFileOrFilesSize(path);
                                // Updating the row before dismissing means the new size is already
                                // visible once the dialog closes.
                                mbarClearCache.setRightText(filesize);

                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.aset_btn_password_update:
                IntentUtil.startActivity(SettingActivity.this, PasswordUpdateActivity.class);
                break;
            case R.id.aset_btn_phone_reset:
                IntentUtil.startActivity(SettingActivity.this, PhoneResetActivity.class);
                break;
            case R.id.aset_btn_aboutus:
                AppToastUtil.showDebug("关于我们");
                IntentUtil.startActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.aset_btn_logout:
            case R.id.aset_tv_logout:
                // Both logout controls share this case and go to the splash page with the flag set
                // to true.
                IntentUtil.gotoSplashPage(SettingActivity.this, true);
                break;
            default:
                break;
        }
    }


}
