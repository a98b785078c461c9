/*
 * Sends the notice detail request built by NoticeDetailActivity and routes the answer back.
 * Success goes to onGetNoticeDetailSuccess and a failure message to showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * Loads one notice (getNoticeDetail) for NoticeDetailActivity.
 */
public class NoticeDetailPresenter extends BasePresenter<IContract.NoticeDetailView> {

    public NoticeDetailPresenter(IContract.NoticeDetailView baseView) {
        super(baseView);
    }

    public void onGetNoticeDetail(Map<String, String> params) {
        // The request is registered through addDisposable. The raw BaseModel the observer gets is
        // passed on as the view's BaseModel<NoticeBean>.
        addDisposable(apiServer.getNoticeDetailRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetNoticeDetailSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The error message reaches the view only while baseView is non-null.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
