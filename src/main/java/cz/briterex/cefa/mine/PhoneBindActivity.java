/*
 * Binds a phone number to the open id passed in the launching intent under "wechat_openid". The
 * screen first loads an image captcha. The user enters a phone number and the captcha text to
 * request an SMS code, then enters that code to submit the binding. Each stage depends on a field
 * set by the stage before: onGetCodeSuccess stores codeBean, whose key getSmsCode sends, and
 * onGetSmsCodeSuccess stores smsCodeBean, whose smskey regist sends. PhoneBindPrensenter makes the
 * requests and reports back through the PhoneBindView callbacks. The back arrow, the system back
 * action and a successful bind all open the login page.
 */
package cz.briterex.cefa.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cz.base.BaseDialog;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonOnlyActivity;
import cz.briterex.base.common.TimeCount;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.beans.CodeBean;
import cz.briterex.beans.SmsCodeBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.PhoneBindPrensenter;
import cz.briterex.dialogs.DialogAreaCode;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneBindActivity extends CommonOnlyActivity<PhoneBindPrensenter> implements IContract.PhoneBindView {

    @BindView(R.id.apb_layout_phone)
    LinearLayout mlayoutPhone;
    @BindView(R.id.apb_tv_areacode)
    TextView mtvAreaCode;
    @BindView(R.id.apb_et_phone)
    EditText metPhone;
    @BindView(R.id.apb_et_msgcode)
    EditText metSmsCode;
    @BindView(R.id.apb_btn_getcode)
    Button mbtnGetCode;
    @BindView(R.id.apb_et_code)
    EditText metCode;
    @BindView(R.id.apb_img_getcode)
    ImageView mimgGetCode;

    /**
     * Captcha data from the latest successful captcha request; its key is sent with the typed
     * captcha when requesting an SMS code. It is null until the first captcha arrives.
     */
    private CodeBean codeBean;
    /**
     * Set only by a successful SMS request; binding is refused while it or its smskey is missing.
     */
    private SmsCodeBean smsCodeBean;

    /**
     * Area codes offered by the picker dialog; this same list instance is handed to the dialog.
     */
    private List<AreaCodeBean> mlistAreaCode = new ArrayList<>();

    /**
     * Open id from the intent extras; it stays null when there are no extras, and then the bind
     * button only shows a failure toast.
     */
    private String miOpenId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }


    @Override
    protected PhoneBindPrensenter createPresenter() {
        return new PhoneBindPrensenter(this);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miOpenId = bundle.getString("wechat_openid");
        }

        // Cleared before refilling, so a repeated initView call does not duplicate entries.
        mlistAreaCode.clear();
        mlistAreaCode.addAll(AppConfig.getAreaCodeData(this));//地区代码的数据

        // 手机号输入框只接受数字
        metPhone.setKeyListener(new NumberKeyListener() {
            // The phone input type selects a phone keypad, but getAcceptedChars still limits entry
            // to 0–9, so "+" or "-" are rejected.
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0',};
                return numberChars;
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
                Log.e("最终输入的手机号：", String.valueOf(s));
            }
        });

        // Focus changes swap the background of the enclosing layout, not the EditText itself.
        metPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_focus);
            } else {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_normal);
            }
        });

        // The captcha is requested as soon as the screen opens, so codeBean is normally set before
        // the user asks for an SMS code.
        getCode();
    }

    /**
     * Default back handling runs first, then the login page is opened, the same as the on-screen
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.gotoLoginPage(this, true);
    }

    @OnClick({R.id.apb_iv_back, R.id.apb_tv_areacode, R.id.apb_btn_bindphone, R.id.apb_btn_getcode, R.id.apb_img_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apb_iv_back://返回
                IntentUtil.gotoLoginPage(this, true);
                break;
            case R.id.apb_tv_areacode://选择地区代码
                // Picking an entry writes "+" followed by its code, for example code 44 becomes
                // "+44". Cancelling resets the text to "+86" whatever was shown before.
                new DialogAreaCode.Builder(this)
                        .setAutoDismiss(true)
                        .setGravity(Gravity.BOTTOM)
                        .setList(mlistAreaCode)
                        .setListener(new DialogAreaCode.OnListener<AreaCodeBean>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, AreaCodeBean item) {
                                AppToastUtil.showDebug(item.getArea_name() + ", " + item.getArea_code());
                                mtvAreaCode.setText("+" + item.getArea_code());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                mtvAreaCode.setText("+86");
                            }

                        }).show();
                break;
            case R.id.apb_btn_getcode://获取验证码
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                // Phone format is checked only when the area is "+86"; any other area accepts any
                // non-empty digit string.
                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim())) {
                    if (!AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                        AppToastUtil.show(R.string.tip_phone_error);
                        return;
                    }
                }

                // The captcha text is required because getSmsCode sends it together with the
                // captcha key.
                if (TextUtils.isEmpty(metCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_code_empty);
                    return;
                }
                if (NetWorkUtils.isConnected()) {
                    getSmsCode();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
            // Tapping the captcha image requests a new captcha; on success this replaces codeBean
            // and the image.
            case R.id.apb_img_getcode:
                getCode();
                break;
            case R.id.apb_btn_bindphone:
                // Checks stop at the first failure, in this order: open id, phone present, SMS
                // code present, phone format for "+86", SMS code format, stored smskey, network.
                if (TextUtils.isEmpty(miOpenId)){
                    AppToastUtil.show("绑定失败.");
                    return;
                }
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                if (TextUtils.isEmpty(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_empty);//验证码不能为空
                    return;
                }

                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim())) {
                    if (!AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                        AppToastUtil.show(R.string.tip_phone_error);
                        return;
                    }
                }

                if (!AppUtil.checkSmsCode(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_error);
                    return;
                }
                // A typed code is not enough; a successful SMS request must first have supplied
                // the smskey that is sent alongside it.
                if (smsCodeBean == null || TextUtils.isEmpty(smsCodeBean.getSmskey())) {
                    AppToastUtil.show(R.string.tip_smscode_retry);
                    return;
                }
                if (NetWorkUtils.isConnected()) {
                    regist();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void regist() {
        // substring(1) drops the leading "+", so "+86" is sent as "86".
        String code = mtvAreaCode.getText().toString().trim().substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> datas = new HashMap<>();
        datas.put("phone", metPhone.getText().toString().trim());
        datas.put("area_code", code);
        datas.put("smscode", metSmsCode.getText().toString().trim());
        // smskey and open_id are sent as stored, without trimming, unlike the typed fields.
        datas.put("smskey", smsCodeBean.getSmskey());
        datas.put("open_id", miOpenId);
        mPresenter.bindingPhone(datas);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        AppToastUtil.showDebug("code: " + mtvAreaCode.getText().toString().trim().substring(1));
        // The captcha request carries an empty parameter map; the area code only appears in the
        // debug toast.
        HashMap<String, String> datas = new HashMap<>();
        mPresenter.getCode(datas);
    }

    /**
     * 发送短信
     */
    private void getSmsCode() {
        // Without a captcha key the SMS request cannot be built. A new captcha is fetched instead,
        // and the user has to tap again once it arrives.
        if (codeBean == null) {
            AppToastUtil.show(R.string.tip_send_error);
            getCode();
            return;
        }
        String code = mtvAreaCode.getText().toString().trim().substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> datas = new HashMap<>();
        datas.put("phone", metPhone.getText().toString().trim());
        datas.put("key", codeBean.key);
        datas.put("captcha", metCode.getText().toString().trim());
        datas.put("area_code", code);
        mPresenter.getSmsCode(datas);
    }


    @Override
    public void showError(String msg) {
        AppToastUtil.show(msg);
    }

    /**
     * Only code 200 counts as success: codeBean is replaced and its img is loaded into the captcha
     * view. Otherwise the result's message is shown, or a generic send error when the result is
     * null.
     */
    @Override
    public void onGetCodeSuccess(BaseModel<CodeBean> result) {
        if (result != null && result.getCode() == 200) {
            codeBean = result.getData();
            ImageLoaderUtil.setImage(this, mimgGetCode, codeBean.img);
        } else {
            if (result != null)
                AppToastUtil.show(result.getMessage());
            else
                AppToastUtil.show(R.string.tip_send_error);
        }
    }

    /**
     * On code 200 this stores smsCodeBean, confirms with a toast and starts a TimeCount on the
     * get-code button with arguments 60000 and 1000. Failures show the result's message, or a
     * generic SMS error when the result is null.
     */
    @Override
    public void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> result) {
        if (result != null && result.getCode() == 200) {
            smsCodeBean = result.getData();
            AppToastUtil.show(R.string.tip_sms_send_success);
            new TimeCount(mbtnGetCode, 60000, 1000).start();
        } else {
            if (result != null)
                AppToastUtil.show(result.getMessage());
            else
                AppToastUtil.show(R.string.tip_sms_send_error);
        }
    }

    /**
     * The returned user list is not read; after the toast the login page is opened.
     */
    @Override
    public void onBindSuccess(BaseModel<List<UserBean>> result) {
        AppToastUtil.show("手机号绑定成功.");
        IntentUtil.gotoLoginPage(this, true);
    }

}
