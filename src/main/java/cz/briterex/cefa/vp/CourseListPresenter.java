/*
 * Fetches two course lists for one view: the general list and the user's own courses. Each method
 * forwards its params map to a different apiServer call through addDisposable. Each success goes
 * to its own view callback, while failures from both share showError behind a null check on the
 * view.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CourseListPresenter extends BasePresenter<IContract.CourseListView> {

    public CourseListPresenter(IContract.CourseListView baseView) {
        super(baseView);
    }

    public void onGetCourseList(Map<String, String> params) {
        addDisposable(apiServer.getCourseListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetCourseListSuccess(baseModel);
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
     * The user's courses come from apiServer.getUserCourse and land in onGetMyCourseListSuccess.
     * The general list uses onGetCourseListSuccess, so the view can keep the two results apart.
     */
    public void onGetMyCourseList(Map<String, String> params) {
        addDisposable(apiServer.getUserCourse(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetMyCourseListSuccess(baseModel);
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
