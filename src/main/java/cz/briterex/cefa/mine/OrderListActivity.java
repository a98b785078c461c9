/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list, and lets each row delete,
 * cancel or pay again for its order through the presenter. Refresh and load-more both call
 * requestData, which sends the token and the page counter mpageNum. onGetOrderListSuccess then
 * appends the page and advances the counter. Row callbacks store their order and position before
 * sending a request, and the answer callbacks read those values and then clear them. Alipay runs
 * on a worker thread and posts its result to mHandler, while WeChat payment is handed to the
 * application's SDK api object.
 */
package cz.briterex.cefa.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.AliPayBean;
import cz.briterex.beans.AliPayResult;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.OrderBean;
import cz.briterex.beans.WechatBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.OrderListAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.OrderListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListActivity extends CommonActivity<OrderListPresenter> implements IContract.OrderListView, OrderListAdapter.OrderListener{

    @BindView(R.id.amo_recyclerview)
    RecyclerView mrvOrderList;
    @BindView(R.id.amo_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;

    private OrderListAdapter mAdapter;
    /**
     * Next page to request, counting from 1. It is reset to 1 on refresh and on resume, and raised
     * by one only after a non-empty page arrives, so a failed or empty load-more asks for the same
     * page again.
     */
    private int mpageNum = 1;
    /**
     * Rows of every loaded page. It is cleared only when page 1 comes back, so a refresh replaces
     * the list while load-more appends to it.
     */
    private List<OrderBean> mlistOrder = new ArrayList<>();

    /**
     * These action fields are set by the row callbacks and cleared when the action's answer
     * arrives. While any of them is set, showError and showErrorCode treat failures as action
     * errors and show a toast.
     */
    private OrderBean mDeleteOrderBean;
    private int mDeletePosition;
    private OrderBean mCancelOrderBean;
    private int mCancelPosition;
    private String mAlipaySign;
    private String mOrderId;
    private OrderBean mContinuePayBean;

    @Override
    protected OrderListPresenter createPresenter(){
        return new OrderListPresenter(this);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView(){
        // Pull-to-refresh restarts from page 1. Load-more below keeps the counter, which already
        // points at the next unloaded page.
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout){
                mpageNum = 1;
                requestData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(layout -> requestData());
        if(mAdapter == null){
            mAdapter = new OrderListAdapter(this);
        }
        mAdapter.setOrderListener(this);
        mrvOrderList.setLayoutManager(new LinearLayoutManager(this));
        mrvOrderList.setAdapter(mAdapter);
    }

    private void requestData(){
        // Without a token no request is sent. Both spinners are stopped here because autoRefresh
        // has started one and no answer will come to stop it.
        if(TextUtils.isEmpty(AppConfig.getToken())){
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", AppConfig.getToken());
        map.put("page", mpageNum + "");
        mPresenter.onGetMyOrderList(map);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Resetting before autoRefresh makes the triggered onRefresh load page 1, so the list is
        // reloaded from the start each time the activity resumes.
        mpageNum = 1;
        mLayoutRefresh.autoRefresh();
    }

    @Override
    public void showError(String msg){
        // With no order action pending, the failure belongs to the list request. On page 1 an
        // error view replaces the page; on a later page only a toast shows, so the loaded rows
        // stay visible.
        if(mCancelOrderBean == null && mDeleteOrderBean == null && mContinuePayBean == null){
            mLayoutRefresh.finishLoadMore();
            mLayoutRefresh.finishRefresh();
            if(mpageNum == 1){
                showPageError(msg);
            }else{
                AppToastUtil.show(R.string.hint_layout_error_request);
            }
        }else{
            AppToastUtil.show(msg);
            clearOrderAction();
        }
    }

    @Override
    public void showErrorCode(BaseModel model){
        super.showErrorCode(model);
        // Code 115 opens the login page as well as showing the toast below. There is no return, so
        // the rest of the handling still runs.
        if(model != null && model.getCode() == 115){
            IntentUtil.gotoLoginPage(this, true);
        }
        if(model != null){
            AppToastUtil.show(model.getMessage());
        }else{
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
        // Unlike showError, a list failure on a later page adds no second toast, because a toast
        // was already shown above.
        if(mCancelOrderBean == null && mDeleteOrderBean == null && mContinuePayBean == null){
            mLayoutRefresh.finishLoadMore();
            mLayoutRefresh.finishRefresh();
            if(mpageNum == 1){
                if(model == null){
                    showPageError();
                }else{
                    showPageError(model.getMessage());
                }
            }
        }else{
            clearOrderAction();
        }
    }

    /** Ends an order action, so the list's own requests drive the page and the spinners again. */
    private void clearOrderAction(){
        mDeleteOrderBean = null;
        mCancelOrderBean = null;
        mContinuePayBean = null;
    }

    @Override
    public void onGetOrderListSuccess(BaseModel<CefaModel<OrderBean>> model){
        // Example: on page 2 a list of 10 rows is appended and the counter becomes 3. An empty
        // list on page 3 shows a toast and keeps the counter at 3. An empty page 1 clears the rows
        // and shows the empty view.
        if(model.getData() != null && model.getData().getList() != null){
            if(model.getData().getList().size() == 0){
                if(mpageNum == 1){
                    mlistOrder.clear();
                    showPageEmpty(R.drawable.ic_page_error, R.string.page_empty_order_list);
                }else{
                    AppToastUtil.show("无更多数据");
                    showPageComplete();
                }
            }else{
                if(mpageNum == 1){
                    mlistOrder.clear();
                }
                mlistOrder.addAll(model.getData().getList());
                showPageComplete();
                mpageNum = mpageNum + 1;
            }
            mAdapter.setData(mlistOrder);
        }else{
            // Missing data or a missing list is handled like an empty page, but the rows already
            // loaded are not cleared.
            if(mpageNum == 1){
                showPageEmpty(R.drawable.ic_page_error, R.string.page_empty_order_list);
            }else{
                AppToastUtil.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    @Override
    public void deleteOrderSuccess(BaseModel<Object> model){
        // Cleared first, so any later failure is treated as a list error again.
        clearOrderAction();
        AppToastUtil.show("订单已删除");
        // The stored position is checked against the adapter's current size, because the list may
        // have been reloaded while the request was pending. An out-of-range position removes
        // nothing.
        if(mAdapter.getData() != null && mAdapter.getData().size() > mDeletePosition){
            mAdapter.removeItem(mDeletePosition);
            mAdapter.notifyDataSetChanged();
        }
        if((mAdapter.getData() != null && mAdapter.getData().size() == 0) || mAdapter.getData() == null){
            mAdapter.clearData();
            showPageEmpty();
        }
    }

    @Override
    public void cancelOrderSuccess(BaseModel<Object> model){
        AppToastUtil.show("订单已取消");
        // The row is updated in place with status 2 instead of reloading. If the stored position
        // no longer fits the adapter, the whole list is refreshed instead. clearOrderAction runs
        // last because this method still reads mCancelOrderBean.
        mCancelOrderBean.setStatus(2);
        if(mAdapter.getData() != null && mAdapter.getData().size() > mCancelPosition){
            mlistOrder.set(mCancelPosition, mCancelOrderBean);
            mAdapter.setItem(mCancelPosition, mCancelOrderBean);
        }else{
            mLayoutRefresh.autoRefresh();
        }
        clearOrderAction();
    }

    @Override
    public void onPayByWechatSuccess(BaseModel<WechatBean> model){
        clearOrderAction();
        if(model != null && model.getData() != null){
            payByWechat(model.getData());
        }else{
            AppToastUtil.show("下单失败，请稍后重试");
        }
    }

    /**
     * Copies the server's prepay fields one to one into a WeChat PayReq and sends it through the
     * api object held by the application; nothing is checked here.
     */
    private void payByWechat(WechatBean weChatBean){
        PayReq req = new PayReq();
        req.appId = weChatBean.getAppid();
        req.partnerId = weChatBean.getPartnerid();
        req.prepayId = weChatBean.getPrepayid();
        req.packageValue = weChatBean.getPackageX();
        req.nonceStr = weChatBean.getNoncestr();
        req.timeStamp = weChatBean.getTimestamp();
        req.sign = weChatBean.getSign();
        AppApplication.getInstance().getMsgApi().sendReq(req);
    }

    @Override
    public void onPayByAliPaySuccess(BaseModel<AliPayBean> model){
        clearOrderAction();
        if(model != null && model.getData() != null){
            // The sign string is the whole order info passed to payV2. It is kept in a field so
            // that the worker thread in payByAliPay can read it.
            mAlipaySign = model.getData().getSign();
            mOrderId = model.getData().getOrder_id();
            payByAliPay();
        }else{
            AppToastUtil.show("下单失败，请稍后重试");
        }
    }

    private void payByAliPay(){
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map
        // comes back through mHandler.
        Runnable payRunnable = new Runnable(){
            @Override
            public void run(){
                PayTask alipay = new PayTask(OrderListActivity.this);
                Map<String, String> result = alipay.payV2(mAlipaySign, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. Only status 9000 reloads the list. Every other status only shows a toast, and an
     * unlisted status shows the generic failure toast.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = aliPayResult.getResultStatus();
            switch(resultStatus){
                case "9000":
                    AppToastUtil.show("支付成功");
                    mLayoutRefresh.autoRefresh();
                    break;
                case "8000":
                    AppToastUtil.show("正在支付中");
                    break;
                case "5000":
                    AppToastUtil.show("重复请求");
                    break;
                case "4000":
                    AppToastUtil.show("订单支付失败");
                    break;
                case "6001":
                    AppToastUtil.show("已取消支付");
                    break;
                case "6004":
                    AppToastUtil.show("正在处理中");
                    break;
                case "6002":
                    AppToastUtil.show("网络连接出错");
                    break;
                default:
                    AppToastUtil.show("支付失败");
                    break;
            }
        }
    };

    @Override
    public void orderDelete(int position, OrderBean orderBean ){
        // The position and order are kept for deleteOrderSuccess. While they are set, showError
        // treats a failure as an action error.
        mDeleteOrderBean = orderBean;
        mDeletePosition = position;
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderBean.id);
        mPresenter.deleteOrder(map);
    }

    @Override
    public void orderCancel(int position, OrderBean orderBean ){
        mCancelOrderBean = orderBean;
        mCancelPosition = position;
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderBean.id);
        mPresenter.cancelOrder(map);
    }

    @Override
    public void orderContinuePay(int position, OrderBean orderBean ){
        // Only the order is kept, with no position, because the payment answer does not change any
        // row.
        mContinuePayBean = orderBean;
        AppToastUtil.show("继续支付");
        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderBean.id));
        map.put("pay_type", orderBean.pay_type + "");
        map.put("type", orderBean.type + "");
        // 0: Alipay, 1: WeChat
        if(orderBean.pay_type==0){
            mPresenter.onPayByAliPay(map);
        }else if(orderBean.pay_type==1){
            mPresenter.onPayByWechat(map);
        }
    }
}
