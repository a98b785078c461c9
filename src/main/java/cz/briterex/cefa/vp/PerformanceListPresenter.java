/*
 * Fetches the performance sign-up list with the caller's parameters; BaseObserver sends a 200
 * reply to onGetPerformanceListSuccess, other codes to showErrorCode and request or parse failures
 * to onError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class PerformanceListPresenter extends BasePresenter<IContract.PerformanceListView> {

    public PerformanceListPresenter(IContract.PerformanceListView view) {
        super(view);
    }

    //展演报名列表
    public void onGetPerformanceList(Map<String, String> postMap) {
        // The observer gets the view as it is now, so it shows and hides the page's loading state
        // around this request.
        addDisposable(apiServer.getPerformanceListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.PerformanceListView) PerformanceListPresenter.this.baseView).onGetPerformanceListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (PerformanceListPresenter.this.baseView != null) {
                    PerformanceListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
