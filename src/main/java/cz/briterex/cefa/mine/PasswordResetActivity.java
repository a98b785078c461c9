/*
 * Resets the login password in three steps. A captcha image is fetched when the screen opens or
 * when the image is tapped. A valid phone plus the typed captcha then requests an SMS code.
 * Finally the phone, SMS code, new password and the server's SMS key are sent as the reset. Each
 * answer callback accepts only code 200 before storing its result, and codeBean and smsCodeBean
 * carry data from one step to the next. A successful reset moves on to LoginActivity.
 */
package cz.briterex.cefa.mine;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.common.TimeCount;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.beans.CodeBean;
import cz.briterex.beans.SmsCodeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.PasswordResetPresenter;
import cz.briterex.dialogs.DialogAreaCode;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordResetActivity extends CommonActivity<PasswordResetPresenter> implements IContract.PasswordResetView {

    @BindView(R.id.apr_layout_phone)
    LinearLayout mlayoutPhone;
    @BindView(R.id.apr_et_code)
    EditText metCode;
    @BindView(R.id.apr_et_phone)
    EditText metPhone;
    @BindView(R.id.apr_btn_getcode)
    Button mbtnGetCode;
    @BindView(R.id.apr_et_msgcode)
    EditText metSmsCode;
    @BindView(R.id.apr_et_password)
    EditText metPassword;
    @BindView(R.id.apr_img_getcode)
    ImageView mimgCode;
    @BindView(R.id.apr_tv_areacode)
    TextView mtvAreaCode;

    /**
     * Set only by a successful SMS answer. Its smskey must be present before the reset can be
     * sent.
     */
    private SmsCodeBean smsCodeBean;
    /**
     * Set only by a successful captcha answer, and replaced each time a new image loads.
     */
    private CodeBean codeBean;
    /**
     * Area codes offered by the area-code dialog, reloaded from AppConfig in initView.
     */
    private List<AreaCodeBean> mlistAreaCode = new ArrayList<>();

    @Override
    protected PasswordResetPresenter createPresenter() {
        return new PasswordResetPresenter(this);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_password_reset;
    }

    @Override
    protected void initView(){
        mlistAreaCode.clear();
        mlistAreaCode.addAll(AppConfig.getAreaCodeData(this));
        // Only digits can be typed, and TYPE_CLASS_PHONE asks for the phone keypad.
        metPhone.setKeyListener(new NumberKeyListener(){
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1','2','3','4','5','6','7','8','9','0',};
                return numberChars;
            }
        });
        metPhone.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
            @Override
            public void afterTextChanged(Editable s){
                Logger.e("最终输入的手机号：", String.valueOf(s));
            }
        });

        // Highlights the phone row's background while the field has focus.
        metPhone.setOnFocusChangeListener((view,hasFocus)->{
            if(hasFocus){
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_focus);
            }else{
                mlayoutPhone.setBackgroundResource(R.drawable.bg_edittext_login_normal);
            }
        });

        // The first captcha image is requested right away, so codeBean is usually set before the
        // user asks for an SMS.
        getCode();
    }

    @OnClick({R.id.apr_btn_getcode, R.id.apr_btn_resetpassword, R.id.apr_img_getcode, R.id.apr_tv_areacode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apr_tv_areacode:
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
                                // Closing the dialog without a choice falls back to +86, which
                                // turns the phone format check back on.
                                mtvAreaCode.setText("+86");
                            }
                        })
                        .show();
                break;

            case R.id.apr_img_getcode:
                getCode();
                break;

            case R.id.apr_btn_getcode:

                // Checks the phone, its format, then the captcha field, and stops at the first
                // failure with a toast.
                if(TextUtils.isEmpty(metPhone.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                // The phone format check applies only to +86. Any other area code accepts any
                // non-empty phone.
                if(TextUtils.equals("+86", mtvAreaCode.getText().toString().trim()) && !AppUtil.checkPhone(metPhone.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_phone_error);
                    return;
                }
                if(TextUtils.isEmpty(metCode.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_code_empty);
                    return;
                }
                if(NetWorkUtils.isConnected()){
                    getSmsCode();
                }else{
                    AppToastUtil.show(R.string.tip_network_error);
                }
                break;
            case R.id.apr_btn_resetpassword:
                if(TextUtils.isEmpty(metPhone.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_phone_empty);
                    return;
                }
                if(TextUtils.isEmpty(metSmsCode.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_smscode_empty);
                    return;
                }
                if(TextUtils.isEmpty(metPassword.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_password_empty);
                    return;
                }
                // Checks run in a fixed order, so only the first failure is shown. The SMS key
                // check comes last, because a correctly typed code cannot be sent without the key
                // from onGetSmsCodeSuccess.
                if(TextUtils.equals("+86", mtvAreaCode.getText().toString().trim()) && !AppUtil.checkPhone(metPhone.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_phone_error);
                    return;
                }
                if(!AppUtil.checkSmsCode(metSmsCode.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_smscode_error);
                }else if(!AppUtil.checkpwd(metPassword.getText().toString().trim())){
                    AppToastUtil.show(R.string.tip_password_error);
                }else if(smsCodeBean == null || TextUtils.isEmpty(smsCodeBean.getSmskey())){
                    AppToastUtil.show(R.string.tip_smscode_retry);
                }else{
                    if(NetWorkUtils.isConnected()){
                        passwordreset();
                    }else{
                        AppToastUtil.show(R.string.tip_network_error);
                    }
                }
                break;
        }
    }

    private void passwordreset(){
        // substring(1) drops the leading '+' that the dialog callbacks put before the code, so
        // '+86' is sent as '86'.
        String code = mtvAreaCode.getText().toString().trim().substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> map = new HashMap<>();
        map.put("phone", metPhone.getText().toString().trim());
        map.put("area_code", code);
        map.put("smscode", metSmsCode.getText().toString().trim());
        map.put("login_pwd", metPassword.getText().toString().trim());
        map.put("smskey", smsCodeBean.getSmskey());
        mPresenter.onPasswordReset(map);
    }

    /**
     * The request carries no parameters; the area code is used only in the debug toast.
     */
    private void getCode(){
        String code = mtvAreaCode.getText().toString().trim().substring(1);
        AppToastUtil.showDebug("code: " + code);
        HashMap<String, String> map = new HashMap<>();
        mPresenter.getCode(map);
    }


    private void getSmsCode(){
        String code = mtvAreaCode.getText().toString().trim().substring(1);
        AppToastUtil.showDebug("code: " + code);
        Map<String, String> map = new HashMap<>();
        map.put("phone", metPhone.getText().toString().trim());
        map.put("area_code", code);
        // codeBean is set by onGetCodeSuccess; until then the captcha image is requested again.
        // The key ties the typed captcha to the image that was shown.
        if(codeBean == null){
            getCode();
            return;
        }
        map.put("key", codeBean.key);
        map.put("captcha", metCode.getText().toString().trim());
        map.put("type", "1");
        mPresenter.getSmsCode(map);
    }

    @Override
    public void showError(String msg){
        AppToastUtil.show(msg);
    }

    @Override
    public void onPasswordResetSuccess(BaseModel<Object> baseModel){
        // Only code 200 counts as success. Any other code shows the server message, and a null
        // answer shows a fixed error.
        if(baseModel!=null && baseModel.getCode() == 200){
            AppToastUtil.show(R.string.tip_password_reset_success);
            IntentUtil.startActivityFinish(this, LoginActivity.class, true);
        }else if(baseModel!=null){
            AppToastUtil.show(baseModel.getMessage());
        }else{
            AppToastUtil.show(R.string.tip_password_reset_error);
        }
    }

    @Override
    public void onGetCodeSuccess(BaseModel<CodeBean> baseModel){
        if(baseModel!=null && baseModel.getCode() == 200){
            // The stored key is sent with the typed captcha in getSmsCode, and img is loaded into
            // the tappable image.
            codeBean = baseModel.getData();
            ImageLoaderUtil.setImage(PasswordResetActivity.this, mimgCode, codeBean.img);
        }else if(baseModel!=null){
            AppToastUtil.show(baseModel.getMessage());
        }else{
            AppToastUtil.show(R.string.tip_send_error);
        }
    }

    @Override
    public void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel){
        if(baseModel!=null && baseModel.getCode() == 200){
            smsCodeBean = baseModel.getData();
            AppToastUtil.show(R.string.tip_sms_send_success);
            // After an SMS is sent, TimeCount is given the get-code button with a 60000 ms total
            // and 1000 ms steps. A new one is created on each success.
            TimeCount c = new TimeCount(mbtnGetCode, 60000L, 1000L);
            c.start();
        }else if(baseModel!=null){
            AppToastUtil.show(baseModel.getMessage());
        }else{
            AppToastUtil.show(R.string.tip_sms_send_error);
        }
    }
}
