/*
 * Loads a task's submitted work and sends a flower to it, both through the same pattern. The
 * caller's parameter map goes to an apiServer request, and addDisposable registers the call with
 * the presenter. The observer forwards the reply to a view callback, or its error text to
 * showError. The two calls share only the view and do not depend on each other's order.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TaskDetailPresenter extends BasePresenter<IContract.TaskDetailView> {

    public TaskDetailPresenter(IContract.TaskDetailView view) {
        super(view);
    }

    //学生提交的作业
    public void onGetListData(Map<String, String> postMap) {
        addDisposable(apiServer.getTaskDetailRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskDetailView) TaskDetailPresenter.this.baseView).getTaskDetailSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskDetailPresenter.this.baseView != null) {
                    TaskDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //送小红花
    public void onFlower(Map<String, String> postMap) {
        // Success goes to onFlowerSuccess, not the detail callback, so the view can tell the two
        // replies apart.
        addDisposable(apiServer.onFlowerRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskDetailView) TaskDetailPresenter.this.baseView).onFlowerSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskDetailPresenter.this.baseView != null) {
                    TaskDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
