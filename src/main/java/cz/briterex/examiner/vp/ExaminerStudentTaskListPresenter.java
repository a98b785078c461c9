/*
 * Fetches homework types for the examiner's student task list screen and reports them to that
 * view.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerStudentTaskListPresenter  extends BasePresenter<IContract.ExaminerStudentTaskListView> {
    public ExaminerStudentTaskListPresenter(IContract.ExaminerStudentTaskListView baseView) {
        super(baseView);
    }
    public void getHomeworkType(Map<String,String> map){
        // Uses the same getTaskTypeRequest as ExaminerTaskFragmentPresenter but reports to
        // onGetHomeworkTypeSuccess. Errors reach showError only while baseView is non-null.
        addDisposable(apiServer.getTaskTypeRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentTaskListView) ExaminerStudentTaskListPresenter.this.baseView).onGetHomeworkTypeSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentTaskListPresenter.this.baseView != null) {
                    ExaminerStudentTaskListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
