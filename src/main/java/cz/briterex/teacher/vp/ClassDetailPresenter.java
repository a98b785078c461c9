/*
 * Sends requests for one class's detail screen: the dance-type and level dictionaries, and
 * updating, deleting and ending the class. Each method hands its apiServer request, built from the
 * caller's post map, to addDisposable with a BaseObserver on baseView. Success passes the
 * BaseModel to the matching ClassDetailView callback; an error goes to showError when baseView is
 * set. The update and delete requests are the same ones ClassListPresenter sends, but here they
 * report to the detail view.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 班级台账：舞种和等级字典，修改、删除、结束班级。
 */
public class ClassDetailPresenter extends BasePresenter<IContract.ClassDetailView> {

    public ClassDetailPresenter(IContract.ClassDetailView view) {
        super(view);
    }

    //舞种
    public void onGetDanceListData(Map<String, String> postMap) {
        // Dictionary lookups: dance types here and levels below, each with its own callback so the
        // view can tell the replies apart.
        addDisposable(apiServer.getDanceListRequest(postMap), new BaseObserver(baseView) {
            // baseView is cast to the detail view to reach its callback.
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailView) ClassDetailPresenter.this.baseView).onGetDanceListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // No error is shown when baseView is null; the failure is then dropped.
                if (ClassDetailPresenter.this.baseView != null) {
                    ClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //等级
    public void onGetLevelListData(Map<String, String> postMap) {
        addDisposable(apiServer.getLevelListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailView) ClassDetailPresenter.this.baseView).onGetLevelListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailPresenter.this.baseView != null) {
                    ClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //修改班级
    public void onUpdate(Map<String, String> postMap) {
        // Update, delete and end each answer through their own callback; the presenter keeps no
        // class state between calls.
        addDisposable(apiServer.getClassUpdateRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailView) ClassDetailPresenter.this.baseView).onGetClassUpdateSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailPresenter.this.baseView != null) {
                    ClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //删除班级
    public void onDel(Map<String, String> postMap) {
        addDisposable(apiServer.getClassDelRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailView) ClassDetailPresenter.this.baseView).onGetClassDelSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailPresenter.this.baseView != null) {
                    ClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //结束班级
    public void onCloseClass(Map<String, String> postMap) {
        // Ending a class uses onEndClassRequest, a request separate from deleting it.
        addDisposable(apiServer.onEndClassRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailView) ClassDetailPresenter.this.baseView).onEndClassSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailPresenter.this.baseView != null) {
                    ClassDetailPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
