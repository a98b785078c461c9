/*
 * Requests the list of terms for the examiner home screen and hands the raw result to the view
 * through its success callback or showError.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 获取考官主页数据
 */
public class ExaminerHomeFragmentPresenter extends BasePresenter<IContract.ExaminerHomeFragmentView> {
    public ExaminerHomeFragmentPresenter(IContract.ExaminerHomeFragmentView baseView) {
        super(baseView);
    }
    /**
     * 获取学期信息
     */
    public void ongetTermListList(Map<String,String> mapList){
        // The whole map goes to getTermListRequest. Success calls onGetTermListSuccess, while an
        // error reaches showError only if baseView is still non-null.
        addDisposable(apiServer.getTermListRequest(mapList), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerHomeFragmentView) ExaminerHomeFragmentPresenter.this.baseView).onGetTermListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerHomeFragmentPresenter.this.baseView != null) {
                    ExaminerHomeFragmentPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
