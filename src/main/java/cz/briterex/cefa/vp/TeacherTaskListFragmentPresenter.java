/*
 * Fetches the homework list for a teacher task list fragment. The caller's parameter map goes
 * unchanged into the API request, which addDisposable subscribes with an observer. On success the
 * observer hands the whole model to the view. On failure it passes the error text to showError,
 * but only when a view is attached.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TeacherTaskListFragmentPresenter extends BasePresenter<IContract.TeacherTaskListFragmentView> {
    public TeacherTaskListFragmentPresenter(IContract.TeacherTaskListFragmentView teacherTaskListFragmentView) {
        super(teacherTaskListFragmentView);
    }

    public void getHomeworkListData(Map<String, String> params) {
        addDisposable(apiServer.getHomeworkListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onGetHomeworkListSuccess(model);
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
