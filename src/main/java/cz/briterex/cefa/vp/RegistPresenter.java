/*
 * Handles sign-up in three requests, picture code, SMS code and registration, each sending its
 * reply to a matching RegistView callback. All three use BaseObserver's default, so the success
 * callbacks see only code 200 replies, while other codes go to showErrorCode and failures to
 * showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 注册：图形验证码、短信验证码和注册。
 */
public class RegistPresenter extends BasePresenter<IContract.RegistView> {

    public RegistPresenter(IContract.RegistView view) {
        super(view);
    }

    //注册
    public void onRegist(Map<String, String> postMap) {
        // postMap is passed to the API unchanged; the interceptor in BasePresenter adds only the
        // token and version headers.
        addDisposable(apiServer.registerReuqest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.RegistView) RegistPresenter.this.baseView).onRegistSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // Without this check, a failure after detachView would call showError on null.
                if (RegistPresenter.this.baseView != null) {
                    RegistPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取图形验证码
    public void getCode(Map<String, String> postMap) {
        addDisposable(apiServer.getCodeRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.RegistView) RegistPresenter.this.baseView).onGetCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (RegistPresenter.this.baseView != null) {
                    RegistPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取短信验证码
    public void getSmsCode(Map<String, String> postMap) {
        addDisposable(apiServer.getSmsCodeRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.RegistView) RegistPresenter.this.baseView).onGetSmsCodeSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (RegistPresenter.this.baseView != null) {
                    RegistPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
