/*
 * Serves the examiner's task list fragment with two separate requests, the task list and the dance
 * list, each passing the caller's map through unchanged. Success goes to separate callbacks, but
 * both failures end in the same showError, and nothing here orders the two calls.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerTaskListFragmentPresenter  extends BasePresenter<IContract.ExaminerTaskListFragmentView> {
    public ExaminerTaskListFragmentPresenter(IContract.ExaminerTaskListFragmentView baseView) {
        super(baseView);
    }
    public void onGetTaskList(Map<String,String> map){
        // Task list results go to onGetTaskListSuccess as the raw BaseModel, and the view does any
        // parsing.
        addDisposable(apiServer.getExaminerTaskkListRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerTaskListFragmentView) ExaminerTaskListFragmentPresenter.this.baseView).onGetTaskListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerTaskListFragmentPresenter.this.baseView != null) {
                    ExaminerTaskListFragmentPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
    public void getDanceList(Map<String,String> map){
        // Dance list results go to onGetDanceTypeListSuccess. An error from this call looks the
        // same to the view as one from onGetTaskList.
        addDisposable(apiServer.getDanceListRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerTaskListFragmentView) ExaminerTaskListFragmentPresenter.this.baseView).onGetDanceTypeListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerTaskListFragmentPresenter.this.baseView != null) {
                    ExaminerTaskListFragmentPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
