/*
 * Sends three independent server requests for the combine sign-up view and forwards each result to
 * the matching JoinCombineView callback. Every method passes the caller's map unchanged to an
 * apiServer request and registers that request through addDisposable with a BaseObserver bound to
 * the view. On success the BaseModel goes to the view method; on error the message goes to
 * showError, but only while baseView is non-null. No call depends on another, so the view may
 * issue them in any order.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class JoinCombinePresenter extends BasePresenter<IContract.JoinCombineView> {

    /**
     * Hands the view to BasePresenter; the baseView read by every callback below is this one.
     */
    public JoinCombinePresenter(IContract.JoinCombineView view) {
        super(view);
    }

    //获取oss的钥匙
    public void onGetOssToken(Map<String, String> postMap) {
        // The resulting OssTokenBean is passed on to onGetOssTokenSuccess.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinCombineView) JoinCombinePresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // Without this check, an error arriving while baseView is null would throw a
                // NullPointerException instead of being dropped.
                if (JoinCombinePresenter.this.baseView != null) {
                    JoinCombinePresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取联合会评定详情
    public void getCombineInfo(Map<String, String> postMap) {
        // The single CombineBean for the requested event reaches onGetCombineInfoSuccess.
        addDisposable(apiServer.getCombineInfoRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinCombineView) JoinCombinePresenter.this.baseView).onGetCombineInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinCombinePresenter.this.baseView != null) {
                    JoinCombinePresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //报名
    public void onSignUp(Map<String, String> postMap) {
        // On success the view is told through onSignUpCombineSuccess, whose payload is typed only
        // as Object.
        addDisposable(apiServer.signUpCombineRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinCombineView) JoinCombinePresenter.this.baseView).onSignUpCombineSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinCombinePresenter.this.baseView != null) {
                    JoinCombinePresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
