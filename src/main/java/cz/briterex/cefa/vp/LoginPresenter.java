/*
 * Sends the login request and hands the server's List<UserBean> result to the LoginView. On error
 * the message goes to showError, guarded against a null baseView.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class LoginPresenter extends BasePresenter<IContract.LoginView> {

    public LoginPresenter(IContract.LoginView view) {
        super(view);
    }

    //登录
    public void onLogin(Map<String, String> postMap) {
        // The map is passed unchanged to loginRequest; nothing here checks its contents, so any
        // validation happens before this call or on the server.
        addDisposable(apiServer.loginRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.LoginView) LoginPresenter.this.baseView).onLoginSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (LoginPresenter.this.baseView != null) {
                    LoginPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
