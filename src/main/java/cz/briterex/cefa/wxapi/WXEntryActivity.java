/*
 * Receives WeChat authorization callbacks and turns them into an app login. The SDK delivers each
 * response to onResp, on first launch through onCreate or later through onNewIntent. When
 * authorization is granted, the code goes to the presenter, and the result arrives in
 * onLoginSuccess or, for non-success codes, in showErrorCode. A successful login stores the user
 * and token in shared preferences and opens the splash screen. An unbound account is sent to phone
 * binding with its openid.
 */
package cz.briterex.cefa.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonOnlyActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.SplashActivity;
import cz.briterex.cefa.mine.PhoneBindActivity;
import cz.briterex.cefa.vp.WXEntryPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXEntryActivity extends CommonOnlyActivity<WXEntryPresenter>
        implements IWXAPIEventHandler, WXEntryPresenter.WXEntryView {
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected WXEntryPresenter createPresenter() {
        return new WXEntryPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initView() {
        showPageComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent before the SDK parses
        // it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        Log.d(TAG, "resp, type = " + baseResp.getType());
        Log.d(TAG, "resp, transaction = " + baseResp.transaction);
        // Only auth responses are handled. Any other type is ignored and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            // Denied, cancelled and unknown codes show a toast and close the activity. ERR_OK does
            // not finish, because the activity must stay open to receive the login result.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    AppToastUtil.show("授权失败");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AppToastUtil.show("您取消了授权");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Map<String, String> params = new HashMap<>();
                    // The one-time code from the auth response is the only parameter the login
                    // request sends.
                    params.put("code", authResp.code);
                    mPresenter.wechatLogin(params);
                    break;
                default:
                    AppToastUtil.show("授权失败.");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        showPageComplete();
        // Acts only when the data is a non-empty list. Its first element is treated as a UserBean
        // to supply the openid.
        if (model.getCode() == 130) { // 微信未绑定
            if (model.getData() == null) {
                ToastUtils.show("无法登录.");
                return;
            }
            if (((List) model.getData()).size() == 0) {
                ToastUtils.show("无法登录.");
                return;
            }
            UserBean bean = (UserBean) ((List) model.getData()).get(0);
            // 跳转手机号绑定页面
            Bundle bundle = new Bundle();
            bundle.putString("wechat_openid", bean.getOpenid());
            IntentUtil.startActivity(this, PhoneBindActivity.class, bundle);
            finish();
        } else if (model.getCode() == 234) {
            finish();
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        AppToastUtil.show(errorMsg);
        showPageComplete();
    }

    @Override
    public void onLoginSuccess(BaseModel<List<UserBean>> model) {
        showPageComplete();
        AppToastUtil.show("授权成功");
        // Success needs a non-null model with code 200 and at least one user. Otherwise the toast
        // shows the server message, or a generic login error when the model is null.
        if (model != null && model.getData() != null && model.getData().size() > 0
                && model.getCode() == 200) {
            // Saves the first user, opens the splash screen, then records the current role as 1.
            saveUserBean(model.getData().get(0));
            gotoMainPage(model.getData().get(0));
            SharedPreferencesHelper.setInt(this, "user_current_role", 1);
        } else {
            if (model != null) {
                ToastUtils.show(model.getMessage());
            } else {
                ToastUtils.show(R.string.tip_login_error);
            }
        }
    }

    private void saveUserBean(UserBean userBean) {
        // Stores the whole user as JSON and its token separately, each under a fixed key.
        SharedPreferencesHelper.setString(this, "userbean", GsonUtils.toJson(userBean));
        SharedPreferencesHelper.setString(this, "usertoken", userBean.getToken());
    }

    private void saveExaminerBean(UserBean userBean) {
        SharedPreferencesHelper.setString(this, "examineruserbean", GsonUtils.toJson(userBean));
        SharedPreferencesHelper.setString(this, "examinerusertoken", userBean.getToken());
    }

    private void gotoMainPage(UserBean userBean) {
        ToastUtils.show(R.string.tip_login_success);
        IntentUtil.startActivityFinish(this, SplashActivity.class, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxentry;
    }
}
