/*
 * Sends a password change request through the shared ApiServer and reports back to the page: a 200
 * reply reaches onPasswordUpdateSuccess, other codes reach showErrorCode through BaseObserver, and
 * network or parse failures reach showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class PasswordUpdatePresenter extends BasePresenter<IContract.PasswordUpdateView> {

    public PasswordUpdatePresenter(IContract.PasswordUpdateView view) {
        super(view);
    }

    //修改密码
    public void onPasswordUpdate(Map<String, String> postMap) {
        addDisposable(apiServer.UpdatePassWordReuqest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PasswordUpdateView) PasswordUpdatePresenter.this.baseView).onPasswordUpdateSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // The view is null once detachView has run, so errors arriving after that are
                // dropped.
                if (PasswordUpdatePresenter.this.baseView != null) {
                    PasswordUpdatePresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
