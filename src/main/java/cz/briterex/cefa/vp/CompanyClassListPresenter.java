/*
 * Requests a company's class list. onGetCompanyClass sends the caller's params via apiServer and
 * addDisposable, and its BaseObserver delivers the BaseModel to onGetCompanyClassSuccess or the
 * error message to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CompanyClassListPresenter extends BasePresenter<IContract.CompanyClassListView> {

    public CompanyClassListPresenter(IContract.CompanyClassListView baseView) {
        super(baseView);
    }

    public void onGetCompanyClass(Map<String, String> params) {
        addDisposable(apiServer.getCompanyClassRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCompanyClassSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // With a null view the error message is discarded rather than displayed.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }


}
