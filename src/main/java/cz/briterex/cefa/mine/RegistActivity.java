/*
 * Drives a phone-number sign-up screen in three network steps: a picture captcha is requested on
 * start and whenever the image is tapped, an SMS code is requested with that captcha's key plus
 * the typed captcha, and registration is sent with the smskey returned by the SMS step. Requests
 * go through the presenter, and the view callbacks at the end store codeBean and smsCodeBean,
 * which gate the later steps. The area-code label is set by a bottom picker dialog. It feeds the
 * area_code parameter after its leading '+' is removed, and only when it reads "+86" is the phone
 * number also format-checked.
 */
package cz.briterex.cefa.mine;

import android.text.Editable;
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
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.RegistPresenter;
import cz.briterex.dialogs.DialogAreaCode;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册界面
 */
public class RegistActivity extends CommonActivity<RegistPresenter> implements IContract.RegistView {

    @BindView(R.id.ar_layout_phone)
    LinearLayout mlayoutPhone;
    @BindView(R.id.ar_tv_areacode)
    TextView mtvAreaCode;
    @BindView(R.id.ar_et_code)
    EditText metCode;
    @BindView(R.id.ar_et_phone)
    EditText metPhone;
    @BindView(R.id.ar_et_password)
    EditText metPassword;
    @BindView(R.id.ar_et_msgcode)
    EditText metSmsCode;

    @BindView(R.id.ar_btn_getcode)
    Button mbtnGetCode;
    @BindView(R.id.ar_img_getcode)
    ImageView mimgGetCode;

    /**
     * Area codes offered by the picker dialog; filled in initView and handed to the dialog as this
     * same list.
     */
    private List<AreaCodeBean> mlistAreaCode = new ArrayList<>();
    /**
     * Latest successful captcha reply; null until one arrives, and its key must go with the typed
     * captcha when an SMS code is requested.
     */
    private CodeBean codeBean;
    /**
     * Set only by a successful SMS-code reply; registration is refused while this is null or its
     * smskey is empty.
     */
    private SmsCodeBean smsCodeBean;

    @Override
    protected RegistPresenter createPresenter() {
        // The presenter is given this activity as its RegistView, so the IContract.RegistView
        // methods below are where its results land.
        return new RegistPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getTitleId() {
        return R.id.ar_iv_back;
    }

    @Override
    protected void initView() {
        //加载区号列表
        mlistAreaCode.clear();
        // Clearing first keeps the entries from doubling if initView runs again on the same
        // instance.
        mlistAreaCode.addAll(AppConfig.getAreaCodeData(RegistActivity.this));


        //只允许输入数字0-9，过滤其他字符,不包含区号
        metPhone.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] chars = {'1', '2', '3', '4',
                        '5', '6', '7', '8', '9', '0'};
                return chars;
            }

            public int getInputType() {
                // TYPE_CLASS_PHONE brings up the phone keypad; its symbol keys such as '+', '*'
                // and '#' are then dropped by getAcceptedChars.
                return android.text.InputType.TYPE_CLASS_PHONE;
            }
        });

        // Only afterTextChanged does anything: it logs the whole field after every edit.
        metPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Log.e("最终输入的手机号：", String.valueOf(s));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });


        // The highlight goes on the enclosing phone row rather than the EditText, so the area code
        // and number are framed together.
        metPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_focus);
            } else {
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_normal);
            }
        });

        //获取图形验证码。－－数据
        getCode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.ar_img_getcode, R.id.ar_btn_getcode, R.id.ar_btn_regist,
            R.id.ar_iv_back, R.id.ar_tv_areacode})
    public void onClick(View view) {
        // One handler serves every bound view and picks the action by view id.
        switch (view.getId()) {
            case R.id.ar_img_getcode:
                getCode();
                break;
            case R.id.ar_btn_getcode: //获取短信验证码．
                // SMS checks run in this order: phone present, phone format (for +86 only),
                // captcha present, network up; the first failure shows its toast and stops.
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                // The format check applies only when the label is exactly "+86"; with "+44", any
                // non-empty digit string such as "12345" passes.
                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim()) && !AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_error);
                    return;
                }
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
            case R.id.ar_btn_regist://点击注册
                // Empty-field checks all run before any format check, so a blank field reports as
                // empty rather than as malformed.
                if (TextUtils.isEmpty(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                if (TextUtils.isEmpty(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_empty);
                    return;
                }
                if (TextUtils.isEmpty(metPassword.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_password_empty);
                    return;
                }

                if (TextUtils.equals("+86", mtvAreaCode.getText().toString().trim()) && !AppUtil.checkPhone(metPhone.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_phone_error);
                    return;
                }
                if (!AppUtil.checkSmsCode(metSmsCode.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_smscode_error);
                    return;
                }
                if (!AppUtil.checkpwd(metPassword.getText().toString().trim())) {
                    AppToastUtil.show(R.string.tip_password_error);
                    return;
                }
                // A successful SMS request in this activity instance is required first; otherwise
                // the user is told to request the SMS code again.
                if (smsCodeBean != null && !TextUtils.isEmpty(smsCodeBean.getSmskey())) {
                    if (NetWorkUtils.isConnected()) {
                        regist();
                    } else {
                        AppToastUtil.show(R.string.tip_network_error);
                    }

                } else {
                    AppToastUtil.show(R.string.tip_smscode_retry);
                }
                break;
            case R.id.ar_tv_areacode:
                // On selection the label becomes "+" plus the chosen code. Cancelling resets it to
                // "+86", which drops any earlier pick.
                new DialogAreaCode.Builder(this)
                        .setAutoDismiss(true)
                        // 设置显示位置
                        .setGravity(Gravity.BOTTOM)
                        // 设置数据源
                        .setList(mlistAreaCode)
                        // 设置监听器
                        .setListener(new DialogAreaCode.OnListener<AreaCodeBean>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, AreaCodeBean priceBean) {
                                AppToastUtil.showDebug(priceBean.getArea_name() + ", " + priceBean.getArea_code());
                                // The "+" prefix is what regist, getCode and getSmsCode strip with
                                // substring(1), e.g. area code 44 shows as "+44" and is sent as
                                // "44".
                                mtvAreaCode.setText("+" + priceBean.getArea_code());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                mtvAreaCode.setText("+86");
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dismisses and, when isFinish is true, also closes this screen; cancel only
     * dismisses.
     */
    private void showDialog(String content, String confirm, String cancel, boolean isFinish) {
        new MessageDialog.Builder(this)
                // 标题可以不用填写
                .setTitle("提示")
                // 内容必须要填写
                .setMessage(content)
                // 确定按钮文本
                .setConfirm(confirm, R.color.font_yellow)
                .setCancel(cancel, R.color.font_yellow)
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

    /**
     * 注册接口
     */
    private void regist() {
        String code = mtvAreaCode.getText().toString().trim();
        // Expects the label to start with '+', as both picker callbacks set it: "+86" becomes
        // "86".
        code = code.substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> params = new HashMap<>();
        params.put("phone", metPhone.getText().toString().trim());
        params.put("area_code", code);
        params.put("smscode", metSmsCode.getText().toString().trim());
        params.put("login_pwd", metPassword.getText().toString().trim());
        // Reached only after the smskey check in onClick, so smsCodeBean is non-null here; the key
        // ties registration to the SMS code that was sent.
        params.put("smskey", smsCodeBean.getSmskey());

        mPresenter.onRegist(params);
    }

    /**
     * 获取图形验证码
     */
    private void getCode() {
        String code = mtvAreaCode.getText().toString().trim();
        code = code.substring(1);
        AppToastUtil.showDebug("code: " + code);
        // The captcha request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        mPresenter.getCode(params);
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // Without a captcha key no SMS request is made; a fresh captcha is fetched instead so that
        // the next tap can go through.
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
        // The key pairs the typed captcha with the image it was issued for; sending a key from one
        // image with text from another would not match.
        params.put("key", codeBean.key);
        params.put("captcha", metCode.getText().toString().trim());
        params.put("area_code", code);
        mPresenter.getSmsCode(params);
    }

    @Override
    public void showError(String error) {
        AppToastUtil.show(error);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // A null model gets a plain toast instead of a dialog.
        if (model == null) {
            AppToastUtil.show("注册失败");
            return;
        }
        // Code 99 makes the confirm button also close this screen; any other code leaves it open.
        // Both dialogs use the same button labels.
        if (model.getCode() == 99) {
            showDialog(model.getMessage(), "立即登录", "知道了", true);
        } else {
            showDialog(model.getMessage(), "立即登录", "知道了",false);
        }
    }

    @Override
    public void onRegistSuccess(BaseModel<UserBean> model) {
        AppToastUtil.show(R.string.tip_regist_success);
        // Closing the screen after the toast returns the user to whatever launched it.
        finish();
    }

    @Override
    public void onGetCodeSuccess(BaseModel<CodeBean> model) {
        // Only code 200 replaces codeBean and loads its img into the captcha view; any other reply
        // leaves the earlier codeBean in place.
        if (model != null && model.getCode() == 200) {
            codeBean = model.getData();
            ImageLoaderUtil.setImage(this, mimgGetCode, codeBean.img);
        } else if (model != null) {
            AppToastUtil.show(model.getMessage());
        } else {
            AppToastUtil.show(R.string.tip_send_error);
        }
    }

    @Override
    public void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> model) {
        if (model != null && model.getCode() == 200) {
            // A new reply replaces any earlier smskey, so registration always uses the most recent
            // SMS request.
            smsCodeBean = model.getData();
            AppToastUtil.show(R.string.tip_sms_send_success);
            // Starts a TimeCount on the get-code button, with 60000 ms in total and a 1000 ms
            // step.
            new TimeCount(mbtnGetCode, 60000, 1000).start();
        } else if (model != null) {
            AppToastUtil.show(model.getMessage());
        } else {
            AppToastUtil.show(R.string.tip_sms_send_error);
        }
    }
}
