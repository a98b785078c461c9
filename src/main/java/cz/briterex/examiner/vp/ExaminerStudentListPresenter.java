/*
 * Holds four independent requests for the examiner's student screen: the student list, ending a
 * class, the end-of-class statistics and setting a student's score. Each passes the caller's map
 * unchanged to its own API call and reports success through a callback of its own. All four share
 * showError for failures, so an error callback alone does not tell the view which request failed.
 * Nothing here puts the calls in any order.
 */
package cz.briterex.examiner.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class ExaminerStudentListPresenter  extends BasePresenter<IContract.ExaminerStudentListView> {
    public ExaminerStudentListPresenter(IContract.ExaminerStudentListView baseView) {
        super(baseView);
    }
    /**
     * 计划课学生列表
     */
    public void onGetStudentList(Map<String,String> mapStudent){
        // Success goes to onGetExaminerStudentListSuccess with the raw BaseModel, leaving parsing
        // to the view.
        addDisposable(apiServer.getStudentRequest(mapStudent), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentListView) ExaminerStudentListPresenter.this.baseView).onGetExaminerStudentListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentListPresenter.this.baseView != null) {
                    ExaminerStudentListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
    /**
     * 结束上课
     */
    public void onEndClassList(Map<String,String> mapStudent){
        // Sends the end-class request; the view learns it succeeded only through
        // onEndClassListSuccess.
        addDisposable(apiServer.onExaminerEndClassRequest(mapStudent), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentListView) ExaminerStudentListPresenter.this.baseView).onEndClassListSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentListPresenter.this.baseView != null) {
                    ExaminerStudentListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
    /**
     * 上课结束统计信息
     */
    public void onGetClassExamStatics(Map<String,String> map){
        // Statistics come back through onGetClassExamStaticsSuccess. Nothing here waits for the
        // end-class call to finish first.
        addDisposable(apiServer.getClassExamStaticsRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentListView) ExaminerStudentListPresenter.this.baseView).onGetClassExamStaticsSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentListPresenter.this.baseView != null) {
                    ExaminerStudentListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
    /**
     * 设置学生成绩
     */
    public void onSetStudentAchievement(Map<String,String> map){
        // Sends the score with whatever keys the caller put in map; success is reported through
        // onSetStudentAchievementSuccess.
        addDisposable(apiServer.onSetStudentAchievementRequest(map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.ExaminerStudentListView) ExaminerStudentListPresenter.this.baseView).onSetStudentAchievementSuccess(baseModel);
            }

            @Override
            public void onError(String msg) {
                if (ExaminerStudentListPresenter.this.baseView != null) {
                    ExaminerStudentListPresenter.this.baseView.showError(msg);
                }
            }
        });
    }
}
