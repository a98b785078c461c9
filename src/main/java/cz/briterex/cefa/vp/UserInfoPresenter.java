/*
 * Runs two separate requests for the user profile screen: one fetches an OSS token and the other
 * submits changed user details. Each passes the caller's map unchanged to its API call through
 * addDisposable. Each observer sends success to its own view callback.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class UserInfoPresenter extends BasePresenter<IContract.UserInfoView> {
    public UserInfoPresenter(IContract.UserInfoView userInfoView) {
        super(userInfoView);
    }

    public void onGetOssToken(Map<String, String> params) {
        addDisposable(apiServer.getOssToken(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onGetOssTokenSuccess(model);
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
     * Failures from either request go to the same showError, so the message alone does not tell
     * the view which call failed.
     */
    public void onModifyUserInfo(Map<String, String> params) {
        addDisposable(apiServer.updataUserMessege(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onModifyUserInfoSuccess(model);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != baseView) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

}
