/*
 * Fetches company types. getCompanyTypeList sends its params through apiServer and addDisposable,
 * and a BaseObserver bound to the same view passes the BaseModel to onGetCompanyTypeListSuccess or
 * the error text to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CompanyListPresenter extends BasePresenter<IContract.CompanyListView> {

    public CompanyListPresenter(IContract.CompanyListView baseView) {
        super(baseView);
    }

    public void getCompanyTypeList(Map<String, String> params) {
        addDisposable(apiServer.getCompanyTypeListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCompanyTypeListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The message is passed to showError only when the view reference is non-null.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }


}
