/*
 * Fetches the teacher list for the examiner pages using the view contract from the cefa package; a
 * 200 reply goes to getTeacherListSuccess, while other codes and failures take BaseObserver's
 * shared paths.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class TeacherListPresenter extends BasePresenter<IContract.TeacherListView> {

    public TeacherListPresenter(IContract.TeacherListView view) {
        super(view);
    }

    //教师列表
    public void onGetListData(Map<String, String> postMap) {
        addDisposable(apiServer.getTeacherListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherListView) TeacherListPresenter.this.baseView).getTeacherListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // baseView is cleared by detachView, after which errors are no longer shown.
                if (TeacherListPresenter.this.baseView != null) {
                    TeacherListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
