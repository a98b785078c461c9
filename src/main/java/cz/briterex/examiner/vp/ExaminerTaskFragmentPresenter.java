/*
 * Fetches task types for the examiner's task fragment and hands the raw result to its view.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerTaskFragmentPresenter extends BasePresenter<IContract.ExaminerTaskFragmentView> {
    public ExaminerTaskFragmentPresenter(IContract.ExaminerTaskFragmentView baseView) {
        super(baseView);
    }
    public void getTaskType(Map<String,String> map){
        // The map is passed through unchanged. Success goes to onGetTaskTypeSuccess, while an
        // error reaches showError only if baseView is non-null.
        addDisposable(apiServer.getTaskTypeRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerTaskFragmentView) ExaminerTaskFragmentPresenter.this.baseView).onGetTaskTypeSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerTaskFragmentPresenter.this.baseView != null) {
                    ExaminerTaskFragmentPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
