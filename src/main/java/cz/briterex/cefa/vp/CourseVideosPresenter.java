/*
 * Fetches media for a course task. getTaskMedias sends its params via apiServer through
 * addDisposable, and the BaseObserver on the same view delivers the BaseModel to
 * onGetMediasSuccess or the message to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CourseVideosPresenter extends BasePresenter<IContract.CourseVideosView> {

    public CourseVideosPresenter(IContract.CourseVideosView baseView) {
        super(baseView);
    }

    /**
     * Errors reach showError only while the view reference is non-null.
     */
    public void getTaskMedias(Map<String, String> params) {
        addDisposable(apiServer.getTaskMediasRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetMediasSuccess(baseModel);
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
