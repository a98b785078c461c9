/*
 * Drives changing the account's phone number through three requests, a picture code, an SMS code
 * and the final reset, each with its own view callback. Unlike the binding flow, all three use
 * BaseObserver's default, so only code 200 reaches the success callbacks and any other code goes
 * to showErrorCode. Nothing here enforces the order of the steps; the page decides when each one
 * runs.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 更换手机号：图形验证码、短信验证码和提交新号码。
 */
public class PhoneResetPresenter extends BasePresenter<IContract.PhoneResetView> {

    public PhoneResetPresenter(IContract.PhoneResetView view) {
        super(view);
    }

    //修改手机号
    public void onPhoneReset(Map<String, String> postMap) {
        addDisposable(apiServer.phoneResetRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneResetView) PhoneResetPresenter.this.baseView).onPhoneResetSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneResetPresenter.this.baseView != null) {
                    PhoneResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取图形验证码
    public void getCode(Map<String, String> postMap) {
        // Shares the getCodeRequest endpoint with registration and phone binding; only the
        // callback differs.
        addDisposable(apiServer.getCodeRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneResetView) PhoneResetPresenter.this.baseView).onGetCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneResetPresenter.this.baseView != null) {
                    PhoneResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取短信验证码
    public void getSmsCode(Map<String, String> postMap) {
        // A reply with code 400 goes to showErrorCode, and onGetSmsCodeSuccess is not called.
        addDisposable(apiServer.getSmsCodeRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneResetView) PhoneResetPresenter.this.baseView).onGetSmsCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneResetPresenter.this.baseView != null) {
                    PhoneResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
