/*
 * Serves a company-list fragment with two independent requests, companies and provinces. Both take
 * a params map that goes to apiServer as given. Both register through addDisposable with a
 * BaseObserver on the shared view. Each success has its own view callback, while both failures
 * share showError, so the view cannot tell from the error alone which request failed.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CompanyListFragmentPresenter extends BasePresenter<IContract.CompanyListFragmentView> {

    public CompanyListFragmentPresenter(IContract.CompanyListFragmentView baseView) {
        super(baseView);
    }

    public void getCompanyList(Map<String, String> params) {
        addDisposable(apiServer.getCompanyListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCompanyListSuccess(baseModel);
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
     * The province list reaches the view through onGetProvinceListSuccess. It does not depend on
     * getCompanyList having run, and the two may be called in any order.
     */
    public void getProvinceList(Map<String, String> params) {
        addDisposable(apiServer.getProvinceListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetProvinceListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // Errors are shown only while a view is attached; a null view drops the message.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

}
