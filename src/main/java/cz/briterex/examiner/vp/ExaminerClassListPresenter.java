/*
 * Requests the examiner's class list with the caller's parameters and passes the raw BaseModel to
 * the view.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerClassListPresenter  extends BasePresenter<IContract.ExaminerClassListView> {
    public ExaminerClassListPresenter(IContract.ExaminerClassListView baseView) {
        super(baseView);
    }
    /**
     * mapList goes straight to getExaminerClassListRequest. Success calls
     * onGetExaminerClassListSuccess, while an error reaches showError only if baseView is
     * non-null.
     */
    public void onGetExaminerClassList(Map<String,String> mapList){
        addDisposable(apiServer.getExaminerClassListRequest(mapList), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerClassListView) ExaminerClassListPresenter.this.baseView).onGetExaminerClassListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerClassListPresenter.this.baseView != null) {
                    ExaminerClassListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
