/*
 * Loads student homework for the examiner's task list fragment and passes the raw result to that
 * fragment's view.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerStudentTaskListFragmentPresenter extends BasePresenter<IContract.ExaminerStudentTaskListFragmentView> {
    public ExaminerStudentTaskListFragmentPresenter(IContract.ExaminerStudentTaskListFragmentView baseView) {
        super(baseView);
    }

    //获取学生作业
    public void onGetExaminerStudentHomework(Map<String,String >mapData){
        // mapData goes unchanged to getExaminerStudentHomeworkRequest. Success calls
        // getExaminerStudentHomeworkSuccess, while an error is forwarded to showError only while
        // baseView is non-null.
        addDisposable(apiServer.getExaminerStudentHomeworkRequest(mapData), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentTaskListFragmentView) ExaminerStudentTaskListFragmentPresenter.this.baseView).getExaminerStudentHomeworkSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentTaskListFragmentPresenter.this.baseView != null) {
                    ExaminerStudentTaskListFragmentPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
