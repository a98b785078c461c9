/*
 * Sends a class's lesson requests: the lesson-record list, the course catalogue, and adding,
 * editing and deleting a record. Each method passes the caller's post map unchanged to its
 * apiServer request and registers it through addDisposable with a BaseObserver built on baseView.
 * On success the BaseModel goes to the one ClassDetailLessonView callback for that request; on
 * error the message goes to showError. The methods are independent, and none fetches the list
 * again after a change.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 班级的上课进度：上课记录、课程目录，以及添加、修改、删除上课记录。
 */
public class ClassDetailLessonPresenter extends BasePresenter<IContract.ClassDetailLessonView> {

    /**
     * The view receives every result and error of this presenter's requests.
     */
    public ClassDetailLessonPresenter(IContract.ClassDetailLessonView view) {
        super(view);
    }

    //上课记录
    public void onGetData(Map<String, String> postMap) {
        addDisposable(apiServer.onGetSummaryListRequest(postMap), new BaseObserver(baseView) {
            // baseView is cast to the lesson view type to reach its success callback.
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailLessonView) ClassDetailLessonPresenter.this.baseView).onGetSummaryListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // An error reaches the view only while baseView is set; otherwise it is dropped
                // without a message.
                if (ClassDetailLessonPresenter.this.baseView != null) {
                    ClassDetailLessonPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //课程目录
    public void onGetLessonAllData(Map<String, String> postMap) {
        // Catalogue of the class's lessons, answered through onGetClassLessonSuccess, a different
        // callback from the record list.
        addDisposable(apiServer.onGetClassIssueTableListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailLessonView) ClassDetailLessonPresenter.this.baseView).onGetClassLessonSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailLessonPresenter.this.baseView != null) {
                    ClassDetailLessonPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //添加上课记录
    public void onCreateSummary(Map<String, String> postMap) {
        // Adding, editing and deleting below follow the same shape; the view is told of success,
        // but this presenter does not reload the record list.
        addDisposable(apiServer.onCreateSummaryRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailLessonView) ClassDetailLessonPresenter.this.baseView).onCreateSummarySuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailLessonPresenter.this.baseView != null) {
                    ClassDetailLessonPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //修改上课记录
    public void onEditSummary(Map<String, String> postMap) {
        addDisposable(apiServer.onEditSummaryRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailLessonView) ClassDetailLessonPresenter.this.baseView).onEditSummarySuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailLessonPresenter.this.baseView != null) {
                    ClassDetailLessonPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //删除上课记录
    public void onDelSummary(Map<String, String> postMap) {
        addDisposable(apiServer.onDelSummaryRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ClassDetailLessonView) ClassDetailLessonPresenter.this.baseView).onDelSummarySuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (ClassDetailLessonPresenter.this.baseView != null) {
                    ClassDetailLessonPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
