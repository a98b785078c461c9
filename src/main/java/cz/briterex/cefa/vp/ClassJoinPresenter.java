/*
 * Runs three server requests for a class-join view: fetching an OSS token, loading class info and
 * signing up. Each method passes the caller's params map unchanged to the matching inherited
 * apiServer call. It registers the request with addDisposable, paired with a BaseObserver built on
 * the same view. Success hands the raw BaseModel to a view callback. Failure passes the message to
 * showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ClassJoinPresenter extends BasePresenter<IContract.ClassJoinView> {

    public ClassJoinPresenter(IContract.ClassJoinView baseView) {
        super(baseView);
    }

    /**
     * The BaseModel is forwarded to onGetOssTokenSuccess as received; this class reads no fields
     * from it.
     */
    public void onGetOssToken(Map<String, String> params) {
        addDisposable(apiServer.getOssToken(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetOssTokenSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The null check drops the error message when no view reference is held, instead
                // of calling showError on it.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

    /**
     * The class-info result goes to onGetClassInfoSuccess, and its errors follow the same guarded
     * showError path as the other two requests.
     */
    public void getClassInfo(Map<String, String> params) {
        addDisposable(apiServer.getClassInfoRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetClassInfoSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

    /**
     * A successful sign-up is reported through onModifyUserInfoSuccess rather than a
     * sign-up-specific callback, so the view must handle sign-up results in that method.
     */
    public void onSignUp(Map<String, String> params) {
        addDisposable(apiServer.signUpRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onModifyUserInfoSuccess(baseModel);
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
