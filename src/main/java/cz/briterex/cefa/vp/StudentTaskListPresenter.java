/*
 * Requests a student's homework with the page's parameters and delivers a 200 reply to
 * onGetStudentTaskListSuccess, while other codes go to showErrorCode and failures to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 学生的作业列表，作业详情页也用它取单个作业。
 */
public class StudentTaskListPresenter extends BasePresenter<IContract.StudentTaskListView> {

    public StudentTaskListPresenter(IContract.StudentTaskListView view) {
        super(view);
    }

    //学生作业
    public void onGetData(Map<String, String> postMap) {
        // Each call adds a new subscription and earlier ones are not cancelled, so after two quick
        // calls both replies reach the callback.
        addDisposable(apiServer.getStudentTaskListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.StudentTaskListView) StudentTaskListPresenter.this.baseView).onGetStudentTaskListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (StudentTaskListPresenter.this.baseView != null) {
                    StudentTaskListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
