/*
 * Sends the three password-reset requests: the picture code, the SMS code and the reset itself.
 * Each request goes through apiServer with the caller's map, and its answer goes to its own
 * PasswordResetView callback. All three report failures to showError. Unlike the notice and order
 * presenters, every observer here is built with true as BaseObserver's second argument.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 找回密码：图形验证码、短信验证码和重置密码。
 */
public class PasswordResetPresenter extends BasePresenter<IContract.PasswordResetView> {

    public PasswordResetPresenter(IContract.PasswordResetView view) {
        super(view);
    }

    //重置密码
    public void onPasswordReset(Map<String, String> postMap) {
        // The reset answer goes to onPasswordResetSuccess. The map is sent as the caller built it.
        addDisposable(apiServer.restPassWordReuqest(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PasswordResetView) PasswordResetPresenter.this.baseView).onPasswordResetSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // The failure message reaches the view only while baseView is non-null.
                if (PasswordResetPresenter.this.baseView != null) {
                    PasswordResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取图形验证码
    public void getCode(Map<String, String> postMap) {
        // The picture-code answer has its own callback, onGetCodeSuccess, separate from the SMS
        // code's.
        addDisposable(apiServer.getCodeRequest(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PasswordResetView) PasswordResetPresenter.this.baseView).onGetCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PasswordResetPresenter.this.baseView != null) {
                    PasswordResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取短信验证码
    public void getSmsCode(Map<String, String> postMap) {
        // The SMS-code answer goes to onGetSmsCodeSuccess. Errors share showError with the other
        // two requests, so a message alone does not say which step failed.
        addDisposable(apiServer.getSmsCodeRequest(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PasswordResetView) PasswordResetPresenter.this.baseView).onGetSmsCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PasswordResetPresenter.this.baseView != null) {
                    PasswordResetPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
