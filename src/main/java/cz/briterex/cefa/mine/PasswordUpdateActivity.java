/*
 * Lets a user change their password from three EditTexts: old, new and confirm. onClick validates
 * them, and only when every check passes and the network is up does passwordreset hand the old and
 * new values to PasswordUpdatePresenter. The presenter answers through the PasswordUpdateView
 * callbacks. Success closes the activity, and failures are shown as toasts.
 */
package cz.briterex.cefa.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.SmsCodeBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.PasswordUpdatePresenter;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PasswordUpdateActivity extends CommonActivity<PasswordUpdatePresenter> implements IContract.PasswordUpdateView {

    @BindView(R.id.apu_et_password_new)
    EditText metPasswordNew;
    @BindView(R.id.apu_et_password_newconfirm)
    EditText metPasswordNewConfirm;
    @BindView(R.id.apu_et_password_old)
    EditText metPasswordOld;

    private SmsCodeBean smsCodeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_update;
    }

    @Override
    protected PasswordUpdatePresenter createPresenter() {
        return new PasswordUpdatePresenter(this);
    }

    @Override
    protected void initView() {
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Old, new and confirm
     * are first checked for being empty, then each is passed through AppUtil.checkpwd, and last
     * new and confirm are compared. Every check uses trimmed text, so "abc123 " and "abc123" count
     * as the same value.
     */
    @OnClick({R.id.apu_btn_resetpassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apu_btn_resetpassword:
                //重置密码
                if (TextUtils.isEmpty(metPasswordOld.getText().toString().trim())) {
                    AppToastUtil.show("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(metPasswordNew.getText().toString().trim())) {
                    AppToastUtil.show("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(metPasswordNewConfirm.getText().toString().trim())) {
                    AppToastUtil.show("请输入确认密码");
                    return;
                }
                if (!AppUtil.checkpwd(metPasswordOld.getText().toString().trim())) {
                    AppToastUtil.show("旧密码输入错误");
                    return;
                }
                if (!AppUtil.checkpwd(metPasswordNew.getText().toString().trim())) {
                    AppToastUtil.show("新密码输入错误");
                    return;
                }
                if (!AppUtil.checkpwd(metPasswordNewConfirm.getText().toString().trim())) {
                    AppToastUtil.show("确认密码输入错误");
                    return;
                }
                // Example: new "abc123" and confirm "abc124" stop here with the mismatch toast,
                // and no request is built.
                if (!TextUtils.equals(metPasswordNewConfirm.getText().toString().trim(), metPasswordNew.getText().toString().trim())) {
                    AppToastUtil.show("两次密码输入不相同");
                    return;
                }
                // The network check comes last, so input errors are reported even while offline.
                if (NetWorkUtils.isConnected()) {
                    passwordreset();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }

                break;
        }
    }

    /**
     * Only new_pwd and old_pwd are sent; the equality check in onClick is what ties the confirm
     * field to new_pwd.
     */
    private void passwordreset() {
        Map<String, String> datas = new HashMap<>();
        datas.put("new_pwd", metPasswordNew.getText().toString().trim());
        datas.put("old_pwd", metPasswordOld.getText().toString().trim());
        mPresenter.onPasswordUpdate(datas);
    }


    @Override
    public void showError(String msg) {
        AppToastUtil.show(msg);
    }

    /**
     * The superclass handling runs first. A null model then falls back to a fixed failure message;
     * otherwise the model's message is shown.
     */
    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        if (baseModel == null){
            AppToastUtil.show("修改失败");
        }else {
            AppToastUtil.show(baseModel.getMessage());
        }
    }

    /**
     * Required by the view contract; nothing in this class requests an SMS code, and the body does
     * nothing.
     */
    @Override
    public void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> result) {
    }

    /**
     * The result body is not read; finishing the activity is the whole success response.
     */
    @Override
    public void onPasswordUpdateSuccess(BaseModel<Object> result) {

        finish();
    }
}
