/*
 * Feeds one list view from two endpoints. The notice list and the version update log are each sent
 * with the page parameters given, and both answers go to the same onGetNoticeListSuccess. Because
 * the callback is shared, the view cannot tell which request answered; NoticeListFragment calls
 * only one of them per page, chosen by its title.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * Two list requests share one view: the notices (getNoticeList) and the version update log
 * (getUpdateLogList). Both answer with CefaModel<NoticeBean> through onGetNoticeListSuccess.
 */
public class NoticeListPresenter extends BasePresenter<IContract.NoticeListView> {

    public NoticeListPresenter(IContract.NoticeListView baseView) {
        super(baseView);
    }

    public void onGetNoticeList(Map<String, String> params) {
        // Sends the paging map unchanged, so the caller must put "page" in it.
        addDisposable(apiServer.getNoticeListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onGetNoticeListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                // The failure message reaches the view only while baseView is non-null.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

    public void onGetUpdateLogList(Map<String, String> params) {
        // Same as onGetNoticeList apart from the endpoint.
        addDisposable(apiServer.getUpdateLogListRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // It answers through the notice-list callback, so the update log is shown as
                // notice rows.
                baseView.onGetNoticeListSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
