/*
 * Runs the homework flow's server calls: fetching an OSS token, then sending a student submission,
 * a teacher submission or a teacher's new assignment. The token reply goes to
 * onGetOssTokenSuccess, while the three submission calls share onTaskPublishSubmitSuccess, so the
 * page has to remember which one it sent. OssManager.upload fails unless
 * AppConfig.getOssTokenBean() returns a token, and this presenter does not store one there itself.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 发布或提交作业；三种提交都回调 onTaskPublishSubmitSuccess。
 */
public class TaskPublishSubmitPresenter extends BasePresenter<IContract.TaskPublishSubmitView> {

    public TaskPublishSubmitPresenter(IContract.TaskPublishSubmitView view) {
        super(view);
    }

    //获取OSSToken
    public void onGetOssToken(Map<String, String> postMap) {
        // A non-200 token reply goes to showErrorCode instead of onGetOssTokenSuccess, so in that
        // case the page gets no token callback.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskPublishSubmitView) TaskPublishSubmitPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskPublishSubmitPresenter.this.baseView != null) {
                    TaskPublishSubmitPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //学生提交作业
    public void onStudentTaskSubmit(Map<String, String> postMap) {
        // Student and teacher submissions differ only in the endpoint; their replies are handled
        // the same way.
        addDisposable(apiServer.onStudentTaskSubmitRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskPublishSubmitView) TaskPublishSubmitPresenter.this.baseView).onTaskPublishSubmitSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskPublishSubmitPresenter.this.baseView != null) {
                    TaskPublishSubmitPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //教师提交作业
    public void onTeacherTaskSubmit(Map<String, String> postMap) {
        addDisposable(apiServer.onTeacherTaskSubmitRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskPublishSubmitView) TaskPublishSubmitPresenter.this.baseView).onTaskPublishSubmitSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskPublishSubmitPresenter.this.baseView != null) {
                    TaskPublishSubmitPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //教师布置作业
    public void onTaskPublish(Map<String, String> postMap) {
        // Publishing reuses the submit callback, so success after onTaskPublish looks the same to
        // the view as success after either submit.
        addDisposable(apiServer.onTaskPublishRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TaskPublishSubmitView) TaskPublishSubmitPresenter.this.baseView).onTaskPublishSubmitSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TaskPublishSubmitPresenter.this.baseView != null) {
                    TaskPublishSubmitPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
