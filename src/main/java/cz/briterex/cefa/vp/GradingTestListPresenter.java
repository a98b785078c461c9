/*
 * Fetches grading tests. onGetGradingTestList sends its params through apiServer and
 * addDisposable, and its BaseObserver hands the BaseModel to onGetGradingTestListSuccess or the
 * error text to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class GradingTestListPresenter extends BasePresenter<IContract.GradingTestListView> {

    public GradingTestListPresenter(IContract.GradingTestListView baseView) {
        super(baseView);
    }

    public void onGetGradingTestList(Map<String, String> params) {
        addDisposable(apiServer.getGradingTestListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetGradingTestListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The error is shown only when a view is still held; with a null view it is
                // dropped.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
