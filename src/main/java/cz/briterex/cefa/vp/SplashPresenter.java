/*
 * Asks the server for update information on the splash screen and passes a 200 reply to
 * onUpdateSuccess; other codes reach showErrorCode and request failures reach showError, so the
 * splash page must handle all three outcomes.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class SplashPresenter extends BasePresenter<IContract.SplashView> {

    public SplashPresenter(IContract.SplashView view) {
        super(view);
    }

    //检查更新
    public void onUpdate(Map<String, String> postMap) {
        addDisposable(apiServer.onUpdateRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.SplashView) SplashPresenter.this.baseView).onUpdateSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // Skipped once the splash page has detached.
                if (SplashPresenter.this.baseView != null) {
                    SplashPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
