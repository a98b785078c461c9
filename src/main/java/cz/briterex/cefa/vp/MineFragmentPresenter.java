/*
 * Fetches the current user's information with the caller's parameter map and passes the resulting
 * UserBean to MineFragmentView. Errors go to showError when baseView is non-null.
 */
package cz.briterex.cefa.vp;

import com.orhanobut.logger.Logger;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class MineFragmentPresenter extends BasePresenter<IContract.MineFragmentView> {


    public MineFragmentPresenter(IContract.MineFragmentView view) {
        super(view);
    }

    //获取用户信息
    public void userMessege(Map<String, String> postMap) {
        // Calls Logger.e with a fixed string and the map before the request is sent.
        Logger.e("HomeFragmentPresenter",postMap);
        // The request itself is apiServer.userMessege with the map unchanged; the result reaches
        // onGetUserSuccess.
        addDisposable(apiServer.userMessege(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.MineFragmentView) MineFragmentPresenter.this.baseView).onGetUserSuccess(baseModel);
            }

            @Override
            public void onError(String e) {
                if (MineFragmentPresenter.this.baseView != null) {
                    MineFragmentPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
