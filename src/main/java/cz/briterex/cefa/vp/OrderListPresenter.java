/*
 * Sends the order-list requests: fetching the list, cancelling, deleting and paying again by
 * Alipay or WeChat. Each method sends one request with the caller's map and hands the answer to
 * its own OrderListView success callback, so answers to different actions never share a callback.
 * Every failure goes to the shared showError. The presenter keeps no state besides baseView, so
 * the methods can be called in any order.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 我的订单：列表、取消、删除，以及未支付订单的继续支付。
 */
public class OrderListPresenter extends BasePresenter<IContract.OrderListView> {

    /**
     * The view is passed to BasePresenter and reached later as baseView.
     */
    public OrderListPresenter(IContract.OrderListView view) {
        super(view);
    }

    //订单列表
    public void onGetMyOrderList(Map<String, String> postMap) {
        // The caller's map is sent as the request parameters; nothing is added here.
        addDisposable(apiServer.getMyOrderListRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.OrderListView) OrderListPresenter.this.baseView).onGetOrderListSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                // The failure message reaches the view only while baseView is non-null. The same
                // check is repeated in each method below.
                if (OrderListPresenter.this.baseView != null) {
                    OrderListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //取消订单
    public void cancelOrder(Map<String, String> postMap) {
        // Cancel and delete report success through their own callbacks, so the view can tell which
        // action finished.
        addDisposable(apiServer.cancelOrderRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.OrderListView) OrderListPresenter.this.baseView).cancelOrderSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (OrderListPresenter.this.baseView != null) {
                    OrderListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //删除订单
    public void deleteOrder(Map<String, String> postMap) {
        // Uses the same pattern as cancelOrder, with the delete endpoint and deleteOrderSuccess.
        addDisposable(apiServer.deleteOrderRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.OrderListView) OrderListPresenter.this.baseView).deleteOrderSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (OrderListPresenter.this.baseView != null) {
                    OrderListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //支付宝继续支付
    public void onPayByAliPay(Map<String, String> postMap) {
        // The payment answer goes to onPayByAliPaySuccess. Any use of its data is left to the
        // view.
        addDisposable(apiServer.orderPayByAliPayRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.OrderListView) OrderListPresenter.this.baseView).onPayByAliPaySuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (OrderListPresenter.this.baseView != null) {
                    OrderListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //微信继续支付
    public void onPayByWechat(Map<String, String> postMap) {
        // Like onPayByAliPay, but with the WeChat endpoint and its own callback.
        addDisposable(apiServer.orderPayByWechatRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.OrderListView) OrderListPresenter.this.baseView).onPayByWechatSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (OrderListPresenter.this.baseView != null) {
                    OrderListPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
