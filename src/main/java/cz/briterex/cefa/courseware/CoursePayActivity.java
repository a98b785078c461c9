/*
 * Lets the user pick how many years of course access to buy (from 1 to 3) and a payment channel,
 * then places the order through the presenter and hands it to Alipay or WeChat. initView reads the
 * course JSON from the intent extras and sets the yearly price. The reduce and plus buttons keep
 * the count text, totalMoney and the price label in step. Submit turns the count into months and
 * calls the presenter method that matches mNowPayType, which the radio buttons set. The presenter
 * callbacks store the order id. The Alipay path runs the SDK on a worker thread and posts the
 * result back to mHandler, while the WeChat path saves the order to shared preferences and sends a
 * PayReq.
 */
package cz.briterex.cefa.courseware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;

import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.AliPayBean;
import cz.briterex.beans.AliPayResult;
import cz.briterex.beans.CourseDetailBean;
import cz.briterex.beans.WechatBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CoursePayPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.SettingBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements CoursePayView so the presenter can call back into onPayByAliPaySuccess and
 * onPayByWechatSuccess once an order is created.
 */
public class CoursePayActivity extends CommonActivity<CoursePayPresenter> implements IContract.CoursePayView {

    @BindView(R.id.acp_tv_coursename)
    TextView mtvCourseName;     //课程名称
    @BindView(R.id.acp_tv_lessontime)
    TextView mtvCourseLessonTime;   //课时
    @BindView(R.id.acp_iv_courselogo)
    ImageView mivCourseLogo;    //课程log
    @BindView(R.id.acp_sb_permoney)
    SettingBar msbPerMoney;     //单价
    @BindView(R.id.acp_tv_max_auth_count)
    TextView mtvMaxAuthCount;   //最大授权数 提示文案
    @BindView(R.id.acp_tv_auth_count)
    TextView mtvAuthCount;      //授权数量
    @BindView(R.id.acp_btn_reduce)
    Button mbtnReduce;      //减
    @BindView(R.id.acp_btn_plus)
    Button mbtnPlus;            //加
    @BindView(R.id.acp_tv_paymoney)
    TextView mtvPayMoney;       //价格
    @BindView(R.id.acp_tv_paysubmit)
    TextView mtvPaySubmit;      //支付按钮

    /**
     * Order id from the latest presenter callback; on Alipay success it goes to
     * CoursePaySuccessActivity under the "orderid" key.
     */
    private String mOrderId;
    /**
     * Signed order string that payByAliPay passes to PayTask.payV2.
     */
    private String mAlipaySign;
    /**
     * Stays null when the extras lack "coursedetailbean"; the page then shows its error state
     * instead.
     */
    private CourseDetailBean miCourseDetailBean;
    /**
     * Always perMoney times the current count, recomputed whenever the count changes.
     */
    private double totalMoney = 0;
    private double perMoney = 0;
    /**
     * "0" means Alipay and "1" means WeChat; it is sent as pay_type and starts as Alipay.
     */
    private String mNowPayType = "0";

    @Override
    protected CoursePayPresenter createPresenter() {
        // The presenter gets this activity as its view so it can deliver results to the callbacks
        // below.
        return new CoursePayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_pay;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // Both a missing bundle and a missing JSON string lead to the same error page.
        if (bundle != null){
            String miCourseDetailBeanStr = bundle.getString("coursedetailbean");
            if (miCourseDetailBeanStr != null){
                miCourseDetailBean = GsonUtils.fromJson(miCourseDetailBeanStr, CourseDetailBean.class);
                mtvCourseName.setText(miCourseDetailBean.getLevel() + "（包含"
                        + miCourseDetailBean.getLevel() + "上卷和"
                        +  miCourseDetailBean.getLevel() + "下卷）");
                mtvCourseLessonTime.setText(miCourseDetailBean.getLesson_num() + "节课 | "
                        + miCourseDetailBean.getLesson_num() + "个小时");
                ImageLoaderUtil.setImage(this, mivCourseLogo, miCourseDetailBean.getCover());
                perMoney = miCourseDetailBean.getPrice();
                Logger.e("price:" + miCourseDetailBean.getPrice());
                Logger.e("getLesson_num:" + miCourseDetailBean.getLesson_num());
                Logger.e("perMoney:" + perMoney);
                // For example, a price of 199.0 is shown as "¥199.0/年".
                msbPerMoney.setRightText("¥" + perMoney + "/年");
                // The starting count comes from the text the layout gives mtvAuthCount, so that
                // text must be a plain integer or parseInt throws. With "1" and 199.0 the total is
                // 199.0, shown as "199.0".
                totalMoney = Integer.parseInt(mtvAuthCount.getText().toString()) * perMoney;
                mtvPayMoney.setText(String.valueOf(totalMoney));
            }else{
                showPageError();
            }
        } else {
            showPageError();
        }
    }

    @OnClick({R.id.acp_btn_reduce, R.id.acp_btn_plus, R.id.acp_tv_paysubmit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.acp_btn_reduce:
                // The count is read back from the TextView each time, so the displayed text is the
                // only record of the number of years.
                int nowAuthCount = Integer.parseInt(mtvAuthCount.getText().toString());
                // A count of 1 is the lower bound: the press shows a hint and changes nothing.
                if (nowAuthCount == 1){
                    mtvMaxAuthCount.setVisibility(View.VISIBLE);
                    mtvMaxAuthCount.setText("最少授权一年");
                }else{
                    mtvMaxAuthCount.setVisibility(View.GONE);
                    nowAuthCount --;
                    mtvAuthCount.setText(nowAuthCount + "");
                    // For example, going from 3 to 2 at 199.0 gives 398.0.
                    totalMoney = nowAuthCount * perMoney;
                    mtvPayMoney.setText(String.valueOf(totalMoney));
                }
                break;
            case R.id.acp_btn_plus:
                int nowAuthCount1 = Integer.parseInt(mtvAuthCount.getText().toString());
                // A count of 3 is the upper bound, the mirror of the check on the reduce button.
                if (nowAuthCount1 == 3){
                    mtvMaxAuthCount.setVisibility(View.VISIBLE);
                    mtvMaxAuthCount.setText("最多授权3年");
                }else{
                    nowAuthCount1 ++;
                    mtvMaxAuthCount.setVisibility(View.GONE);
                    mtvAuthCount.setText(nowAuthCount1 + "");
                    totalMoney = nowAuthCount1 * perMoney;
                    mtvPayMoney.setText(String.valueOf(totalMoney));
                }
                break;
            case R.id.acp_tv_paysubmit:
                Map<String, String> params = new HashMap<>();
                // The course's issue id identifies what is being bought.
                params.put("obj_id", String.valueOf(miCourseDetailBean.getIssue_id()));
                //以月为单位  12代表一年
                params.put("month", Integer.parseInt(mtvAuthCount.getText().toString()) * 12 + "");
                // mNowPayType is only ever "0" or "1", so exactly one of the branches below runs.
                params.put("pay_type", mNowPayType);
                params.put("type", "1");
                if (TextUtils.equals(mNowPayType, "0")){
                    //支付宝支付
                    mPresenter.onPayByAliPay(params);
                }else if (TextUtils.equals(mNowPayType, "1")){
                    //微信支付
                    mPresenter.onPayByWechat(params);
                }
                break;
        }
    }

    /**
     * 选择支付方式
     */
    @OnCheckedChanged({R.id.acp_rb_alipay, R.id.acp_rb_wechat})
    public void OnCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // Unchecked events are ignored because in a mutually exclusive pair the other button's
        // checked event sets the type.
        switch (buttonView.getId()){
            case R.id.acp_rb_alipay:
                //由于是可互斥的选择模式 是相当于互斥后 矫正参数
                if (isChecked){
                    mNowPayType = "0";
                }
                break;
            case R.id.acp_rb_wechat:
                if (isChecked){
                    mNowPayType = "1";
                }
                break;
            // Reached only for a view other than the two bound radio buttons.
            default:
                //0  支付宝
                //1   微信
                //这里是默认的值 也是矫正数据
                mNowPayType = "0";
                break;
        }
    }


    /**
     * 调起微信支付
     */
    private void payByWechat(WechatBean payReqBean){
        //根据服务器返回来的
        PayReq payReq = new PayReq();
        //通过 AppApplication 中的 IWXAPI 实例发起支付
        payReq.appId = payReqBean.getAppid();
        // Every PayReq field is copied unchanged from the server's WechatBean, so the server's
        // signature covers these exact values.
        payReq.partnerId = payReqBean.getPartnerid();
        payReq.prepayId = payReqBean.getPrepayid();
        payReq.packageValue = payReqBean.getPackageX();
        payReq.nonceStr = payReqBean.getNoncestr();
        payReq.timeStamp = payReqBean.getTimestamp();
        payReq.sign = payReqBean.getSign();
        // The request goes through the IWXAPI instance that the application holds.
        AppApplication.getInstance().getMsgApi().sendReq(payReq);
    }


    /**
     *        支付宝
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread, where toasts and starting an activity are allowed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the result map from payV2; msg.what is not checked.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            switch (resultStatus){
                // Only this status opens the success page, carrying the order id set by
                // onPayByAliPaySuccess.
                case "9000":
                    ToastUtils.show("支付成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", mOrderId);
                    IntentUtil.startActivity(CoursePayActivity.this, CoursePaySuccessActivity.class, bundle);
                    break;
                case "8000":
                    ToastUtils.show("正在支付中");     //支付结果确认中
                    break;
                case "4000":
                    ToastUtils.show("订单支付失败");    //订单支付失败
                    break;
                case "5000":
                    ToastUtils.show("重复请求");    //重复请求
                    break;
                case "6001":
                    ToastUtils.show("已取消支付");    //用户中途取消
                    break;
                case "6002":
                    ToastUtils.show("网络连接出错");    //网络连接失败
                    break;
                case "6004":
                    ToastUtils.show("正在处理中");    //支付结果未知（有可能已经支付成功），请稍后查询 支付结果
                    break;
                // Any status not listed above is reported as a failed payment.
                default:
                    ToastUtils.show("订单支付失败");    //其他支付错误
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread rather than the main
     * thread.
     */
    private void payByAliPay(){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CoursePayActivity.this);
                // The true argument asks the SDK to show its own loading UI.
                Map<String, String> result = alipay.payV2(mAlipaySign, true);
                // The result is posted back as a Message so the UI work happens on mHandler's
                // main-thread looper.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 支付宝数据返回
     */
    @Override
    public void onPayByAliPaySuccess(BaseModel<AliPayBean> data) {
        // Both the wrapper and its payload must be present, otherwise the order counts as failed.
        if (data != null && data.getData() != null){
            mAlipaySign = data.getData().getSign();
            mOrderId = data.getData().getOrder_id();
            // Payment starts as soon as the order data arrives, with no further confirmation from
            // the user.
            payByAliPay();
        }else{
            ToastUtils.show("下单失败，请稍后重试");
        }
    }

    /**
     * 微信支付数据返回
     */
    @Override
    public void onPayByWechatSuccess(BaseModel<WechatBean> data) {
        if (data != null && data.getData() != null){
            mAlipaySign = data.getData().getSign();
            mOrderId = data.getData().getOrder_id();
            // Unlike the Alipay path, which keeps the order only in fields, this path writes the
            // pay type (1) and the order id to shared preferences under "payordertype" and
            // "payorderid".
            SharedPreferencesHelper.setInt(AppApplication.getContext(), "payordertype", 1);
            SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", mOrderId);
            payByWechat(data.getData());
        } else{
            ToastUtils.show("下单失败，请稍后重试");
        }
    }
}
