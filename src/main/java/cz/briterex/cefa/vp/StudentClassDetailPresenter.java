/*
 * Loads the lesson records of a class for the student class detail page, sending a 200 reply to
 * onGetSummaryListSuccess and leaving other codes and failures to BaseObserver's shared handling.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class StudentClassDetailPresenter extends BasePresenter<IContract.StudentClassDetailView> {

    public StudentClassDetailPresenter(IContract.StudentClassDetailView view) {
        super(view);
    }

    //班级的上课记录
    public void onGetSummaryList(Map<String, String> postMap) {
        // Which class is loaded depends entirely on postMap; the presenter keeps no state between
        // calls.
        addDisposable(apiServer.onGetSummaryListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.StudentClassDetailView) StudentClassDetailPresenter.this.baseView).onGetSummaryListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (StudentClassDetailPresenter.this.baseView != null) {
                    StudentClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
