/*
 * Requests the list of tasks a teacher has set. The parameter map is passed unchanged to
 * apiServer.getTaskListRequest and the call is registered through addDisposable. The observer
 * delivers the result to getTaskListSuccess, or the error message to showError when a view is
 * present.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TaskListPresenter extends BasePresenter<IContract.TaskListView> {

    public TaskListPresenter(IContract.TaskListView view) {
        super(view);
    }

    //老师布置的作业
    public void onGetListData(Map<String, String> postMap) {
        addDisposable(apiServer.getTaskListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskListView) TaskListPresenter.this.baseView).getTaskListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskListPresenter.this.baseView != null) {
                    TaskListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
