/*
 * Runs the phone-and-password login screen. initView fills the area-code list and sets up the
 * phone field. onClick checks the input and, when the device is online, calls login, which hands a
 * request map to the presenter; results come back through onLoginSuccess, showErrorCode or
 * showError. A successful reply stores the first returned user as JSON, plus its token, in shared
 * preferences and then opens the main page. The area-code label is the shared state: the dialog
 * writes it, and both validation and login read it.
 */
package cz.briterex.cefa.mine;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.imuxuan.floatingview.FloatingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonOnlyActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.LoginPresenter;
import cz.briterex.dialogs.DialogAreaCode;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */

public class LoginActivity extends CommonOnlyActivity<LoginPresenter> implements IContract.LoginView {

    @BindView(R.id.al_layout_phone)
    LinearLayout mlayoutPhone;
    @BindView(R.id.al_tv_areacode)
    TextView mtvAreaCode;
    @BindView(R.id.al_et_phone)
    EditText metPhone;
    @BindView(R.id.al_et_password)
    EditText metPassword;

    /**
     * Entries shown by the area-code dialog; it is cleared before refilling, so running initView
     * again does not double them.
     */
    private List<AreaCodeBean> mlistAreaCode = new ArrayList<>();

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the app-wide audio popup is paused and the
        // floating view is removed, so neither stays over the login form.
        AppApplication.getInstance().getMusicPopup(this).getAutioControl().onPause();
        FloatingView.get().remove();
    }

    @Override
    protected void initView() {
        // Debug builds prefill test credentials; otherwise both fields start empty.
        if (AppConfig.isDebug()) {
            metPhone.setText("13000000000");
            metPassword.setText("000000");
        }

        mlistAreaCode.clear();
        mlistAreaCode.addAll(AppConfig.getAreaCodeData(this));

        // The key listener accepts only the ten digits, so characters such as '+', spaces or
        // dashes cannot be typed even though the field uses the phone input type.
        metPhone.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return ("1234567890").toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        metPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs the whole phone field at error level after every single edit.
                Log.e("最终输入的手机号：", String.valueOf(s));
            }
        });
        // Focus on the phone field swaps the background of its enclosing layout, not of the
        // EditText itself.
        metPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_focus);
            } else {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_normal);
            }
        });
    }

    @OnClick({R.id.al_btn_login, R.id.al_tv_loginbymsgcode, R.id.al_tv_regist, R.id.al_tv_findpassword,
            R.id.al_tv_loginbywechat, R.id.al_tv_areacode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_btn_login:
                //验证数据
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }

                if (TextUtils.isEmpty(metPassword.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_password_empty);
                    return;
                }

                // Phone format is checked only for "+86"; with "+44", for example, any non-empty
                // digit string passes on to the password check.
                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim())) {
                    if (!AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                        AppToastUtil.show(R.string.tip_phone_error);
                        return;
                    }
                }

                if (!AppUtil.checkpwd(metPassword.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_password_error);
                    return;
                }

                if (NetWorkUtils.isConnected()) {
                    //开始登录
                    login();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
            case R.id.al_tv_loginbymsgcode:
                //使用短信验证码登录
                break;
            case R.id.al_tv_regist:
                //注册
                IntentUtil.startActivity(this, RegistActivity.class);
                break;
            case R.id.al_tv_findpassword:
                //找回密码
                IntentUtil.startActivity(this, PasswordResetActivity.class);
                break;
            case R.id.al_tv_loginbywechat:
                // Asks the WeChat SDK for user-info authorization; this method only sends the
                // request and does not wait for a reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "cefa";
                AppApplication.getInstance().getMsgApi().sendReq(req);
                break;
            case R.id.al_tv_areacode:
                // Picking an entry writes "+" and its code into the label, for example "+44".
                // Cancelling always resets the label to "+86", even if a different code was picked
                // earlier.
                new DialogAreaCode.Builder(this)
                        .setAutoDismiss(true)
                        .setGravity(Gravity.BOTTOM)
                        .setList(mlistAreaCode)
                        .setListener(new DialogAreaCode.OnListener<AreaCodeBean>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, AreaCodeBean bean) {
                                AppToastUtil.showDebug(bean.getArea_name() + ", " + bean.getArea_code());
                                mtvAreaCode.setText("+" + bean.getArea_code());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                mtvAreaCode.setText("+86");
                            }
                        })
                        .show();
                break;
        }
    }


    /**
     * 登录
     */
    private void login() {
        //提交登录信息
        String areacode = mtvAreaCode.getText().toString().trim().substring(1);
        // areacode is the label without its first character, so "+86" gives "86"; the label is
        // expected to start with '+', and substring(1) on an empty label would throw.
        AppToastUtil.showDebug("code: " + areacode);
        // The values are trimmed in the same way as during validation, so the checked text is the
        // text that is sent.
        Map<String, String> mapLoginData = new HashMap<>();
        mapLoginData.put("phone", metPhone.getText().toString().trim());
        mapLoginData.put("area_code", areacode);
        mapLoginData.put("login_pwd", metPassword.getText().toString().trim());
        mPresenter.onLogin(mapLoginData);
    }


    @Override
    public void showErrorCode(BaseModel model) {
        // A null model shows a generic failure toast; otherwise the server's message is shown.
        super.showErrorCode(model);
        if (model == null) {
            AppToastUtil.show("登录失败");
        } else {
            AppToastUtil.show(model.getMessage());
        }
    }

    @Override
    public void showError(String msg) {
        AppToastUtil.show(msg);
    }

    @Override
    public void onLoginSuccess(BaseModel<List<UserBean>> userBeans) {
        // Success needs a non-null, non-empty list; only the first user is stored and used, and an
        // empty list is treated as a failed login.
        if (userBeans.getData() != null && userBeans.getData().size() > 0) {
            //登录成功，保存用户信息
            saveUserBean(userBeans.getData().get(0));
            //跳转到首页
            gotoMainPage(userBeans.getData().get(0));
        } else {
            AppToastUtil.show(R.string.tip_login_error);
        }
    }

    /**
     * 保存用户信息，用于自动登录等
     *
     * @param userBean
     */
    private void saveUserBean(UserBean userBean) {
        // Stored under the "userbean" key as JSON and under "usertoken" as the raw token, so both
        // keys are written on every successful login.
        SharedPreferencesHelper.setString(LoginActivity.this, "userbean", GsonUtils.toJson(userBean));
        SharedPreferencesHelper.setString(LoginActivity.this, "usertoken", userBean.getToken());
    }

    private UserBean mUserBean;

    /**
     * 跳转到首页
     *
     * @param userBean
     */
    private void gotoMainPage(UserBean userBean) {
        AppToastUtil.show(R.string.tip_login_success);
        IntentUtil.gotoMainPage(LoginActivity.this);
    }
}
