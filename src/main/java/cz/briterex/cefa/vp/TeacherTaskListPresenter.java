/*
 * Loads the task types for the teacher task list screen. The parameter map goes straight into the
 * API request registered through addDisposable. Its observer sends a successful model to the
 * view's homework-type callback, and sends the error message to showError if a view is still
 * attached.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TeacherTaskListPresenter extends BasePresenter<IContract.TeacherTaskListView> {
    public TeacherTaskListPresenter(IContract.TeacherTaskListView teacheTaskListView) {
        super(teacheTaskListView);
    }

    public void getTaskType(Map<String, String> params) {
        addDisposable(apiServer.getTaskTypeRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onGetHomeworkTypeSuccess(model);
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
