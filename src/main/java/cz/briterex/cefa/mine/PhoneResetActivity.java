/*
 * Drives a three-step phone change through PhoneResetPresenter: load a captcha image, request an
 * SMS code with the phone, area code and typed captcha, then submit the phone, area code, SMS code
 * and the SMS key from the second step. Each request is built from the current field contents, and
 * its outcome comes back through onGetCodeSuccess, onGetSmsCodeSuccess, onPhoneResetSuccess,
 * showErrorCode or showError. The captcha and SMS results are kept in fields, so an SMS request
 * needs a loaded captcha and a submit needs a stored SMS key. The area code label's text, set by
 * the area-code dialog, is sent without its first character.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cz.base.BaseDialog;
import cz.lib.util.ImageLoaderUtil;
import cz.lib.view.MessageDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.common.TimeCount;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.beans.CodeBean;
import cz.briterex.beans.SmsCodeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.PhoneResetPresenter;
import cz.briterex.dialogs.DialogAreaCode;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号更换
 */

public class PhoneResetActivity extends CommonActivity<PhoneResetPresenter> implements IContract.PhoneResetView {

    /**
     * Row around the phone input, filled in by the generated binding class like the other
     * annotated views; initView swaps its background when the phone field gains or loses focus.
     */
    @BindView(R.id.aphoner_layout_phone)
    LinearLayout mlayoutPhone;
    @BindView(R.id.aphoner_tv_areacode)
    TextView mtvAreaCode;
    @BindView(R.id.aphoner_et_phone)
    EditText metPhone;
    @BindView(R.id.aphoner_et_msgcode)
    EditText metSmsCode;
    @BindView(R.id.aphoner_btn_getcode)
    Button mbtnGetCode;
    @BindView(R.id.aphoner_et_code)
    EditText metCode;
    @BindView(R.id.aphoner_img_getcode)
    ImageView mimgGetCode;

    /**
     * Captcha result stored by onGetCodeSuccess; its key goes with the SMS request, and null means
     * no captcha has loaded yet.
     */
    private CodeBean codeBean;
    /**
     * SMS result stored by onGetSmsCodeSuccess; a submit is refused until it holds a non-empty
     * smskey.
     */
    private SmsCodeBean smsCodeBean;
    /**
     * Set just before the submit request and cleared on success; showErrorCode reads it to choose
     * between the submit and code failure messages when the error has no model.
     */
    private boolean issubmit = false;//是否提交过
    /**
     * Entries for the area-code dialog, reloaded from AppConfig in initView.
     */
    private List<AreaCodeBean> mlistAreaCode = new ArrayList<>();

    @Override
    protected PhoneResetPresenter createPresenter() {
        return new PhoneResetPresenter(this);
    }

    @Override
    protected void initView() {
        // Cleared first so a repeated initView replaces the entries instead of appending
        // duplicates.
        mlistAreaCode.clear();
        mlistAreaCode.addAll(AppConfig.getAreaCodeData(PhoneResetActivity.this));

        //设置输入限制为数字
        metPhone.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                //可以在这里设置允许输入的字符
                return numberChars;
            }
        });

        //输入变化时记录日志
        metPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //最终输入的手机号
                Log.e("最终输入的手机号：", String.valueOf(editable));
            }
        });

        // The flag is true on gaining focus, which selects the focus background; losing focus
        // restores the normal one.
        metPhone.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_focus);
            } else {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_normal);
            }
        });

        // A captcha is requested as soon as the screen is set up, so one is there before the user
        // asks for an SMS code.
        getCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_reset;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handler for all four clickable views; each case checks fields in order and returns at the
     * first failure with a toast, so one click shows at most one message.
     */
    @OnClick({R.id.aphoner_btn_getcode, R.id.aphoner_btn_login, R.id.aphoner_img_getcode, R.id.aphoner_tv_areacode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aphoner_btn_getcode://先验证图形/点击获取短信验证码
                //手机号/区号
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                // The phone format check runs only when the label reads exactly "+86"; with any
                // other area code any non-empty digit string passes.
                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim())) {
                    if (!AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                        AppToastUtil.show(R.string.tip_phone_error);
                        return;
                    }
                }
                //图形验证码
                if (TextUtils.isEmpty(metCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_code_empty);
                    return;
                }

                if (NetWorkUtils.isConnected()) {//请求获取短信验证码
                    getSmsCode();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
            case R.id.aphoner_btn_login://点击提交
                //验证手机号
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                if (TextUtils.isEmpty(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_empty);
                    return;
                }
                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim())) {
                    if (!AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                        AppToastUtil.show(R.string.tip_phone_error);
                        return;
                    }
                }
                // The SMS code's format is checked by AppUtil before the stored key is checked.
                if (!AppUtil.checkSmsCode(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_error);
                    return;
                }
                // A submit needs the key from a successful SMS request; without one the user is
                // told to request the code again.
                if (smsCodeBean == null || TextUtils.isEmpty(smsCodeBean.getSmskey())) {
                    AppToastUtil.show(R.string.tip_smscode_retry);
                    return;
                }
                if (NetWorkUtils.isConnected()) {//请求修改手机号
                    // Set before the request so an error arriving with no model is reported as a
                    // submit failure.
                    issubmit = true;
                    regist();
                } else {
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
            case R.id.aphoner_img_getcode://刷新图形验证码
                getCode();
                break;
            case R.id.aphoner_tv_areacode://区号选择
                // The dialog closes itself on selection; picking an entry writes "+" plus its
                // code, e.g. code 852 gives "+852", while cancelling puts back "+86".
                new DialogAreaCode.Builder(this)
                        .setAutoDismiss(true)
                        .setGravity(Gravity.BOTTOM)
                        .setList(mlistAreaCode)
                        .setListener(new DialogAreaCode.OnListener<AreaCodeBean>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, AreaCodeBean data) {
                                AppToastUtil.showDebug(data.getArea_name() + ", " + data.getArea_code());
                                mtvAreaCode.setText("+" + data.getArea_code());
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

    private void showDialog(String message, String confirm, String cancel, boolean isFinish) {
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                // 确定按钮文本
                .setConfirm(confirm)
                .setCancel(cancel)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void regist() {
        // The label must start with a one-character sign: "+86" becomes "86"; an empty label would
        // make substring throw StringIndexOutOfBoundsException.
        String code = mtvAreaCode.getText().toString().trim();
        code = code.substring(1);
        AppToastUtil.showDebug("code: " + code);
        // Trimmed field values make up the submit request; onClick has already checked that
        // smsCodeBean holds a key, so getSmskey is not reached on null.
        Map<String, String> params = new HashMap<>();
        params.put("phone", metPhone.getText().toString().trim());
        params.put("area_code", code);
        params.put("smscode", metSmsCode.getText().toString().trim());//短信验证码
        params.put("smskey", smsCodeBean.getSmskey());//发送短信接口返回的 key
        mPresenter.onPhoneReset(params);
    }

    private void getCode() {
        String code = mtvAreaCode.getText().toString().trim();
        code = code.substring(1);
        AppToastUtil.showDebug("code: " + code);
        // The captcha request goes out with an empty parameter map; its result comes back through
        // onGetCodeSuccess or the error callbacks.
        HashMap<String, String> params = new HashMap<>();
        mPresenter.getCode(params);
    }

    private void getSmsCode() {
        // Without a loaded captcha there is no key to send, so the user is told and a new captcha
        // is requested instead of the SMS code.
        if (codeBean == null) {
            AppToastUtil.show(R.string.tip_send_error);
            getCode();
            return;
        }
        String code = mtvAreaCode.getText().toString().trim();
        code = code.substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> params = new HashMap<>();
        params.put("phone", metPhone.getText().toString().trim());
        // The key ties the typed captcha text to the image the server issued.
        params.put("key", codeBean.key);
        params.put("captcha", metCode.getText().toString().trim());
        params.put("area_code", code);
        mPresenter.getSmsCode(params);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // With no model, issubmit picks the message; otherwise the server's message is shown.
        if (model == null) {
            if (issubmit) {
                AppToastUtil.show("修改失败");
            } else {
                AppToastUtil.show("获取验证码失败");
            }
        } else {
            AppToastUtil.show(model.getMessage());
        }
    }

    @Override
    public void showError(String msg) {
        AppToastUtil.show(msg);
    }

    @Override
    public void onPhoneResetSuccess(BaseModel<Object> objectBaseModel) {
        // The flag is cleared, then the screen closes after the toast.
        issubmit = false;
        AppToastUtil.show("手机号已更换，以后请使用新手机号登录");
        finish();
    }

    @Override
    public void onGetCodeSuccess(BaseModel<CodeBean> result) {
        // Only code 200 counts as success: the captcha data is stored and its img value loaded
        // into the image view. Any other code shows the server's message, and a null result a
        // generic send error.
        if (result != null && result.getCode() == 200) {
            codeBean = result.getData();
            ImageLoaderUtil.setImage(PhoneResetActivity.this, mimgGetCode, codeBean.img);
        } else if (result != null) {
            AppToastUtil.show(result.getMessage());
        } else {
            AppToastUtil.show(R.string.tip_send_error);
        }
    }

    @Override
    public void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> result) {
        if (result != null && result.getCode() == 200) {
            smsCodeBean = result.getData();
            AppToastUtil.show(R.string.tip_sms_send_success);
            // Each successful send starts a new TimeCount on the get-code button with 60000 ms and
            // 1000 ms arguments.
            new TimeCount(mbtnGetCode, 60000L, 1000L).start();
        } else if (result != null) {
            AppToastUtil.show(result.getMessage());
        } else {
            AppToastUtil.show(R.string.tip_sms_send_error);
        }
    }
}
