/*
 * Loads a class's student list and sends a student's leaving of the class, reporting each success
 * to its own ClassDetailStuListView callback and each error to showError when baseView is set.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * Like the other presenters here, it forwards the post map unchanged and keeps no state of its
 * own.
 */
public class ClassDetailStuListPresenter extends BasePresenter<IContract.ClassDetailStuListView> {

    public ClassDetailStuListPresenter(IContract.ClassDetailStuListView view) {
        super(view);
    }

    //班级学员
    public void onGetClassList(Map<String, String> postMap) {
        addDisposable(apiServer.getClassStuListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailStuListView) ClassDetailStuListPresenter.this.baseView).onGetClassStuListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // Errors are dropped when baseView is null.
                if (ClassDetailStuListPresenter.this.baseView != null) {
                    ClassDetailStuListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //学员退班
    public void onClassQuit(Map<String, String> postMap) {
        // After a successful quit the view gets onClassQuitSuccess; the student list is not
        // reloaded here.
        addDisposable(apiServer.onClassQuitRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailStuListView) ClassDetailStuListPresenter.this.baseView).onClassQuitSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailStuListPresenter.this.baseView != null) {
                    ClassDetailStuListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
