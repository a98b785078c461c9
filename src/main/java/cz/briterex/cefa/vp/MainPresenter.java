/*
 * Runs the two startup requests for the main view: fetching an OSS token and checking whether the
 * user's information is complete. Unlike the Join presenters, neither method takes a parameter
 * map; both call no-argument apiServer requests. Results go to MainView, and errors go to
 * showError only while baseView is non-null.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<IContract.MainView> {

    public MainPresenter(IContract.MainView view) {
        super(view);
    }

    //获取oss的钥匙
    public void onGetOssToken() {
        // Uses the no-argument getOssToken overload, while the Join presenters pass a map.
        addDisposable(apiServer.getOssToken(), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.MainView) MainPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (MainPresenter.this.baseView != null) {
                    MainPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //是否完善登录信息
    public void onJudgeUserInfo() {
        // The result is typed only as Object, so onJudgeUserInfoSuccess gets a success signal
        // rather than typed user data.
        addDisposable(apiServer.judgeUserInfoRequest(), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.MainView) MainPresenter.this.baseView).onJudgeUserInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (MainPresenter.this.baseView != null) {
                    MainPresenter.this.baseView.showError(e);
                }
            }
        });
    }
}
