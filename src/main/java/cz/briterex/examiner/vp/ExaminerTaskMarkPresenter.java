/*
 * Submits an examiner's mark on a task and fetches an OSS token, reporting each outcome to the
 * task mark view.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 考官评判成绩
 */
public class ExaminerTaskMarkPresenter extends BasePresenter<IContract.ExaminerTaskMarkView> {
    public ExaminerTaskMarkPresenter(IContract.ExaminerTaskMarkView baseView) {
        super(baseView);
    }
    public void commentTaskResult(Map<String,String> map ){
        // The caller's map is sent as the mark. Success calls commentTaskResultSuccess, while an
        // error reaches showError only if baseView is non-null.
        addDisposable(apiServer.commentTaskResultRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerTaskMarkView) ExaminerTaskMarkPresenter.this.baseView).commentTaskResultSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerTaskMarkPresenter.this.baseView != null) {
                    ExaminerTaskMarkPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
    /**
     * 获取OSSToken
     */
    public void onGetOssToken(Map<String,String> map){
        // This is the only request in this file built with the two-argument BaseObserver, passing
        // true. Success goes to onGetOssTokenSuccess.
        addDisposable(apiServer.getOssToken(map), new BaseObserver(baseView, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerTaskMarkView) ExaminerTaskMarkPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerTaskMarkPresenter.this.baseView != null) {
                    ExaminerTaskMarkPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
