/*
 * Sends the WeChat login request and declares the view contract it reports to. The map, which
 * holds the authorization code given by the entry activity, is sent as is. A successful model goes
 * to onLoginSuccess, and an error string goes to showError when a view is attached.
 */
package cz.briterex.cefa.vp;

import cz.briterex.beans.UserBean;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;
import cz.briterex.http.mvp.BaseView;

import java.util.List;
import java.util.Map;

public class WXEntryPresenter extends BasePresenter<WXEntryPresenter.WXEntryView> {

    public WXEntryPresenter(WXEntryPresenter.WXEntryView baseView) {
        super(baseView);
    }

    public void wechatLogin(Map<String, String> map) {
        addDisposable(apiServer.wechatLoginRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onLoginSuccess(model);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != baseView) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }


    /**
     * The login result carries a list of users, and the entry activity reads only the first one.
     */
    public interface WXEntryView extends BaseView {
        void onLoginSuccess(BaseModel<List<UserBean>> model);
    }

}
