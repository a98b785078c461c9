/*
 * Requests the teacher training list for its view. The caller's parameters go unchanged into the
 * API request subscribed through addDisposable. Its observer delivers the model to the view's list
 * callback on success, and the error text to showError when a view is attached.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TeacherTrainPresenter extends BasePresenter<IContract.TeacherTrainView> {
    public TeacherTrainPresenter(IContract.TeacherTrainView teacherTrainView) {
        super(teacherTrainView);
    }

    public void onGetTeacherTrainList(Map<String, String> params) {
        addDisposable(apiServer.getTeacherTrainListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onGetTeacherTrainListSuccess(model);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != baseView) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
