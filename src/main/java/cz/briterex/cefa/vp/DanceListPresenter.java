/*
 * Loads a dance list. getDanceList passes its params to apiServer through addDisposable, and a
 * BaseObserver on the same view routes success and failure back to the view.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class DanceListPresenter extends BasePresenter<IContract.DanceListView> {

    public DanceListPresenter(IContract.DanceListView baseView) {
        super(baseView);
    }

    /**
     * The result is delivered through onGetDanceTypeListSuccess, so the view handles this list in
     * its dance-type callback.
     */
    public void getDanceList(Map<String, String> params) {
        addDisposable(apiServer.getDanceListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetDanceTypeListSuccess(baseModel);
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
