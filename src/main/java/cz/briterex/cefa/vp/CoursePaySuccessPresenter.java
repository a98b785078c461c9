/*
 * Loads the data shown after a course payment. getPaySuccessData sends its params through
 * apiServer and addDisposable, and a BaseObserver on the same view returns the BaseModel via
 * onGetPaySuccess or the error via showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CoursePaySuccessPresenter extends BasePresenter<IContract.CoursePaySuccessView> {

    public CoursePaySuccessPresenter(IContract.CoursePaySuccessView baseView) {
        super(baseView);
    }

    /**
     * The params map reaches getPaySuccessRequest unchanged; the presenter adds no keys or checks
     * of its own.
     */
    public void getPaySuccessData(Map<String, String> params) {
        addDisposable(apiServer.getPaySuccessRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetPaySuccess(baseModel);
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
