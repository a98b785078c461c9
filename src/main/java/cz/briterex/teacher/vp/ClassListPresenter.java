/*
 * Sends the requests of a teacher's class list screen: the list itself, the level, education and
 * dance-type dictionaries, and creating, updating and deleting a class. Each method passes the
 * caller's post map to its apiServer request and registers it with addDisposable and a
 * BaseObserver on baseView. Success hands the BaseModel to the one ClassListView callback for that
 * request; an error goes to showError when baseView is set. The presenter holds no state, so calls
 * may come in any order, and the list is not refreshed after a change.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 教师的班级列表：列表、字典（等级、学历、舞种）和创建、修改、删除班级。
 */
public class ClassListPresenter extends BasePresenter<IContract.ClassListView> {

    /**
     * The view is the single receiver of every reply from this presenter.
     */
    public ClassListPresenter(IContract.ClassListView view) {
        super(view);
    }

    //班级列表
    public void onGetData(Map<String, String> postMap) {
        // Nothing is added to the post map here; it goes to the server as the caller built it.
        addDisposable(apiServer.getClassListRequest(postMap), new BaseObserver(baseView) {
            // baseView is cast to the list view to reach its list callback.
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetClassListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // When baseView is null the error is dropped without a message.
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //等级
    public void onGetLevelListData(Map<String, String> postMap) {
        // The level, education and dance-type dictionaries each report to a separate callback, so
        // the view can request them together and tell the replies apart.
        addDisposable(apiServer.getLevelListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetLevelListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //学历
    public void onGetEduListData(Map<String, String> postMap) {
        addDisposable(apiServer.getEduListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetEduListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //舞种
    public void onGetDanceListData(Map<String, String> postMap) {
        addDisposable(apiServer.getDanceListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetDanceListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //创建班级
    public void onCreate(Map<String, String> postMap) {
        // Create, update and delete report success to their own callbacks; reloading the list
        // afterwards is left to the caller.
        addDisposable(apiServer.getClassCreateRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetClassCreateSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //修改班级
    public void onUpdate(Map<String, String> postMap) {
        addDisposable(apiServer.getClassUpdateRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetClassUpdateSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //删除班级
    public void onDel(Map<String, String> postMap) {
        // Uses the same delete request as ClassDetailPresenter.onDel, answered here through the
        // list view.
        addDisposable(apiServer.getClassDelRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassListView) ClassListPresenter.this.baseView).onGetClassDelSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassListPresenter.this.baseView != null) {
                    ClassListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
