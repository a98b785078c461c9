/*
 * Fetches a student's class list from the server and hands the result to the view. The caller's
 * parameter map goes to apiServer.onGetAllClassRequest, and addDisposable registers the call with
 * the base presenter. The observer then routes the reply to onGetClassListSuccess, or sends the
 * error text to showError.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class StudentClassListPresenter extends BasePresenter<IContract.StudentClassListView> {

    public StudentClassListPresenter(IContract.StudentClassListView view) {
        super(view);
    }

    //学生的班级列表
    public void onGetClasseList(Map<String, String> postMap) {
        addDisposable(apiServer.onGetAllClassRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.StudentClassListView) StudentClassListPresenter.this.baseView).onGetClassListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // The error display is skipped when the view reference is null.
                if (StudentClassListPresenter.this.baseView != null) {
                    StudentClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
