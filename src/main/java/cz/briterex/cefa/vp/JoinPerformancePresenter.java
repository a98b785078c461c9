/*
 * Drives the performance sign-up view with three independent requests: an OSS token, the event
 * details and the sign-up. Every method sends the caller's map unchanged through apiServer and
 * registers the call with addDisposable and a BaseObserver bound to the view. Success results go
 * to the matching JoinPerformanceView callback. Errors go to showError, guarded by a null check on
 * baseView. The structure mirrors the combine and grading-test presenters; only the request
 * methods and callbacks differ.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class JoinPerformancePresenter extends BasePresenter<IContract.JoinPerformanceView> {

    /**
     * Binds the view through BasePresenter; baseView below refers to it.
     */
    public JoinPerformancePresenter(IContract.JoinPerformanceView view) {
        super(view);
    }

    //获取oss的钥匙
    public void onGetOssToken(Map<String, String> postMap) {
        // The resulting OssTokenBean is delivered to onGetOssTokenSuccess.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinPerformanceView) JoinPerformancePresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // The null check drops an error that arrives while baseView is null instead of
                // throwing.
                if (JoinPerformancePresenter.this.baseView != null) {
                    JoinPerformancePresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取评定事件详情
    public void getPerformanceInfo(Map<String, String> postMap) {
        // The detail request here is named onGetPerformanceInfoRequest, unlike the get/sign-up
        // naming in the sibling presenters; the result reaches onGetPerformanceInfoSuccess.
        addDisposable(apiServer.onGetPerformanceInfoRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinPerformanceView) JoinPerformancePresenter.this.baseView).onGetPerformanceInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinPerformancePresenter.this.baseView != null) {
                    JoinPerformancePresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //报名
    public void onSignUp(Map<String, String> postMap) {
        // Success is reported through onSignUpPerformanceSuccess with a payload typed only as
        // Object.
        addDisposable(apiServer.signUpPerformanceRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinPerformanceView) JoinPerformancePresenter.this.baseView).onSignUpPerformanceSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinPerformancePresenter.this.baseView != null) {
                    JoinPerformancePresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
