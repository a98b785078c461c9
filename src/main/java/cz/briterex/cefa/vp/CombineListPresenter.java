/*
 * Loads the combine list for a view. onGetCombineList passes its params to apiServer through
 * addDisposable, and a BaseObserver on the same view sends the BaseModel to
 * onGetCombineListSuccess or the error text to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CombineListPresenter extends BasePresenter<IContract.CombineListView> {

    public CombineListPresenter(IContract.CombineListView baseView) {
        super(baseView);
    }

    public void onGetCombineList(Map<String, String> params) {
        addDisposable(apiServer.getCombineListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCombineListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The error is shown only while the view reference is non-null; otherwise it is
                // silently dropped.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
