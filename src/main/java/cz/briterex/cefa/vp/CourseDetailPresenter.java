/*
 * Loads course details. getCourseDetail forwards its params to apiServer through addDisposable,
 * and its BaseObserver delivers the BaseModel to onGetCourseDetailSuccess or the error message to
 * showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CourseDetailPresenter extends BasePresenter<IContract.CourseDetailView> {

    public CourseDetailPresenter(IContract.CourseDetailView baseView) {
        super(baseView);
    }

    public void getCourseDetail(Map<String, String> params) {
        addDisposable(apiServer.getCourseDetailRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCourseDetailSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // When no view is held the error is dropped instead of shown.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
