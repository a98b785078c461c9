/*
 * Drives the grading-test sign-up view with three independent requests: an OSS token, the event
 * details and the sign-up. Each method forwards its map unchanged to apiServer and registers the
 * call through addDisposable with a BaseObserver bound to the view. Success passes the BaseModel
 * to the matching JoinGradingTestView method. Errors reach showError only while baseView is
 * non-null, so an error that arrives after the view reference is gone is ignored.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class JoinGradingTestPresenter extends BasePresenter<IContract.JoinGradingTestView> {

    /**
     * Stores the view through BasePresenter as baseView, which all three callbacks use.
     */
    public JoinGradingTestPresenter(IContract.JoinGradingTestView view) {
        super(view);
    }

    //获取oss的钥匙
    public void onGetOssToken(Map<String, String> postMap) {
        // Same token request as the other Join presenters; the result goes to
        // onGetOssTokenSuccess.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinGradingTestView) JoinGradingTestPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // Guards showError so that a null baseView does not cause a NullPointerException
                // in the error path.
                if (JoinGradingTestPresenter.this.baseView != null) {
                    JoinGradingTestPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取考级事件详情
    public void getGradingTestInfo(Map<String, String> postMap) {
        // The event details come back as one GradingTestBean for onGetGradingTestInfoSuccess.
        addDisposable(apiServer.getGradingTestInfoRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinGradingTestView) JoinGradingTestPresenter.this.baseView).onGetGradingTestInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinGradingTestPresenter.this.baseView != null) {
                    JoinGradingTestPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //报名
    public void onSignUp(Map<String, String> postMap) {
        // The sign-up result carries no typed payload; the view learns of success only through
        // onSignUpGradingTestSuccess.
        addDisposable(apiServer.signUpGradingTestRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.JoinGradingTestView) JoinGradingTestPresenter.this.baseView).onSignUpGradingTestSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (JoinGradingTestPresenter.this.baseView != null) {
                    JoinGradingTestPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
