/*
 * Supports a teacher's review of a student's task with two independent server calls: one fetches
 * an OSS token, the other submits the review. Each passes the caller's map straight to apiServer
 * and registers the call via addDisposable. Success goes to the matching TaskMarkView callback and
 * failure text goes to showError.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 老师点评学生作业。
 */
public class TaskMarkPresenter extends BasePresenter<IContract.TaskMarkView> {

    public TaskMarkPresenter(IContract.TaskMarkView view) {
        super(view);
    }

    //获取OSSToken
    public void onGetOssToken(Map<String, String> postMap) {
        // The observer gets an extra true argument here that the review request below does not
        // pass; its meaning is defined by BaseObserver.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskMarkView) TaskMarkPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskMarkPresenter.this.baseView != null) {
                    TaskMarkPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //点评作业
    public void commentTaskResult(Map<String, String> postMap) {
        addDisposable(apiServer.teacherCommentTaskRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskMarkView) TaskMarkPresenter.this.baseView).commentTaskResultSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskMarkPresenter.this.baseView != null) {
                    TaskMarkPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
