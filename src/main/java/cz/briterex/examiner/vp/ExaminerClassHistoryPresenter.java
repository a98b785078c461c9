/*
 * Fetches an examiner's class history with the caller's parameters and reports the raw result to
 * its view. The request and an observer are handed to addDisposable; success goes to
 * getClassHistorySuccess and failure to showError.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerClassHistoryPresenter  extends BasePresenter<IContract.ExaminerClassHistoryView> {
    public ExaminerClassHistoryPresenter(IContract.ExaminerClassHistoryView baseView) {
        super(baseView);
    }
    /**
     * maplist is passed through unchanged. On error, the message is forwarded only while baseView
     * is non-null.
     */
    public void onGetClassHistory(Map<String,String> maplist){
        addDisposable(apiServer.getExaminerClassHistoryRequest(maplist), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerClassHistoryView) ExaminerClassHistoryPresenter.this.baseView).getClassHistorySuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerClassHistoryPresenter.this.baseView != null) {
                    ExaminerClassHistoryPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
