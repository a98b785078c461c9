/*
 * Loads home-screen banners. getBanner passes its params through apiServer and addDisposable, and
 * a BaseObserver on the same view sends the BaseModel to onGetBannerSuccess or the message to
 * showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class HomeFragmentPresenter extends BasePresenter<IContract.HomeFragmentView> {

    public HomeFragmentPresenter(IContract.HomeFragmentView baseView) {
        super(baseView);
    }

    public void getBanner(Map<String, String> params) {
        // Unlike most calls here, the request method is named onGetBannerRequest; params go to it
        // unchanged.
        addDisposable(apiServer.onGetBannerRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetBannerSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
