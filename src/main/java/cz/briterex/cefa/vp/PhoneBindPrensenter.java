/*
 * Drives phone binding in three separate requests, a picture code, an SMS code and the binding
 * itself, each replying to its own view callback. The two code requests pass everyCode = true to
 * BaseObserver, so their success callbacks receive replies with any code and the page must check
 * getCode() itself, while the bind request sends only code 200 to onBindSuccess and other codes to
 * showErrorCode.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 微信登录后绑定手机号：图形验证码、短信验证码和绑定。
 */
public class PhoneBindPrensenter extends BasePresenter<IContract.PhoneBindView> {

    public PhoneBindPrensenter(IContract.PhoneBindView view) {
        super(view);
    }

    //绑定手机号
    public void bindingPhone(Map<String, String> postMap) {
        addDisposable(apiServer.bindingPhoneRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneBindView) PhoneBindPrensenter.this.baseView).onBindSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneBindPrensenter.this.baseView != null) {
                    PhoneBindPrensenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取图形验证码
    public void getCode(Map<String, String> postMap) {
        // With everyCode set, a reply with code 500, for example, still lands in onGetCodeSuccess
        // rather than showErrorCode.
        addDisposable(apiServer.getCodeRequest(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneBindView) PhoneBindPrensenter.this.baseView).onGetCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneBindPrensenter.this.baseView != null) {
                    PhoneBindPrensenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取短信验证码
    public void getSmsCode(Map<String, String> postMap) {
        // Same everyCode behaviour as getCode: every server code reaches onGetSmsCodeSuccess.
        addDisposable(apiServer.getSmsCodeRequest(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PhoneBindView) PhoneBindPrensenter.this.baseView).onGetSmsCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PhoneBindPrensenter.this.baseView != null) {
                    PhoneBindPrensenter.this.baseView.showError(e);
                }
            }
        });
    }

}
