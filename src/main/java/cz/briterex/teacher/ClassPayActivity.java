/*
 * Checkout page for buying courseware for students chosen on the class page. initView reads the
 * students as JSON, the class id, level and per-student price from the intent extras. It then
 * builds the names line and a comma-separated id string and shows the total as price times student
 * count. The pay button sends an order request for the chosen method. The presenter's success
 * callback passes the returned order either to the Alipay SDK, on a background thread whose result
 * comes back through mHandler, or to the WeChat open SDK. onSaveInstanceState writes the same keys
 * that initView reads from the extras.
 */
package cz.briterex.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.AliPayBean;
import cz.briterex.beans.AliPayResult;
import cz.briterex.beans.StudentBean;
import cz.briterex.beans.WechatBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CoursePayPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.SettingBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程支付页
 */
public class ClassPayActivity extends CommonActivity<CoursePayPresenter> implements IContract.CoursePayView {

    @BindView(R.id.aclsp_view_stunames)
    TextView mviewStuNames;
    @BindView(R.id.aclsp_view_classlevel)
    SettingBar mviewClassLevel;
    @BindView(R.id.aclsp_view_price)
    SettingBar mviewClassPrice;
    @BindView(R.id.aclsp_view_moneytotal)
    TextView mviewMoneyTotal;
    @BindView(R.id.aclsp_view_pay)
    TextView mviewPay;

    /**
     * Filled once from the studentbeanlist extra in initView.
     */
    private List<StudentBean> mlistStudentBeans = new ArrayList<>(); //学生bean
    private String miClassId; //班级id
    private String miClassLevel; //班级级别
    private double price = 0.00; //每个学生对应的价格


    /**
     * Sent as pay_type; "0" or "1" also picks which presenter call is made.
     */
    private String mNowPayType = "0"; //当前的支付方式 -  0-支付宝  1-微信
    /**
     * Built in initView. For example, students with ids 5 and 8 give "5,8".
     */
    private String ids = ""; //学生的id, , 分割

    private String mAlipaySign;  //支付宝支付的数据加密信息
    private String mOrderId; //订单id
    /**
     * Sent as the order's type field, and stored in preferences before a WeChat payment.
     */
    private int ordertype = 2;  //支付的类型


    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_pay;
    }

    @Override
    protected int getTitleId() {
        return R.id.aclsp_title;
    }

    @Override
    protected CoursePayPresenter createPresenter() {
        return new CoursePayPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //设置数据
        outState.putString("studentbeanlist", GsonUtils.toJson(mlistStudentBeans));
        outState.putString("class_id", miClassId);
        outState.putString("class_level", miClassLevel);
        outState.putDouble("class_price", price);
    }

    /**
     * 在此初始化界面信息
     */
    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String studentBeans = bundle.getString("studentbeanlist", null);
            if (!TextUtils.isEmpty(studentBeans)) {
                Type typeStudentBeans = new TypeToken<List<StudentBean>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson builds StudentBean objects
                // rather than maps.
                mlistStudentBeans.addAll((Collection<StudentBean>) GsonUtils.fromJson(studentBeans, typeStudentBeans));
            }
            miClassId = bundle.getString("class_id");
            miClassLevel = bundle.getString("class_level");
            // Falls back to 0.00 when the price extra is missing, which makes the shown total 0.0.
            price = bundle.getDouble("class_price", 0.00);
        }

        String names = "";
        // The last student gets no separator. For example, Ann with id 5 and Bo with id 8 give
        // names "Ann、Bo", ids "5,8" and the text "Ann、Bo（共2人）". With no students both strings stay
        // empty and the text is "（共0人）".
        for (int i = 0; i < mlistStudentBeans.size(); i++) {
            if (i == mlistStudentBeans.size() - 1) { //最后一个人拼接
                names += mlistStudentBeans.get(i).getName();
                ids += mlistStudentBeans.get(i).getId();
            } else {
                names += mlistStudentBeans.get(i).getName() + "、";
                ids += mlistStudentBeans.get(i).getId() + ",";
            }
        }
        String strStudent = names + "（共" + mlistStudentBeans.size() + "人）";

        SpannableString spPhone = new SpannableString(strStudent);
        // Colours from the first full-width "（" to the end, which is normally the "（共N人）" count,
        // in orange.
        spPhone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), strStudent.indexOf("（"), strStudent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mviewStuNames.setText(spPhone);

        mviewClassLevel.setRightText(miClassLevel);
        // The total is a double turned into text. For example, a price of 99.5 for 2 students
        // shows "199.0".
        mviewMoneyTotal.setText(price * mlistStudentBeans.size() + "");
        mviewClassPrice.setRightText(price + "元");
    }

    @OnCheckedChanged({R.id.aclsp_rb_alipay, R.id.aclsp_rb_wechat})
    public void OnCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.aclsp_rb_alipay://支付宝
                if (isChecked)
                    mNowPayType = "0";
                break;
            case R.id.aclsp_rb_wechat://微信
                if (isChecked)
                    mNowPayType = "1";
                break;
            default:
                mNowPayType = "0";
                break;
        }
    }

    @OnClick(value = {R.id.aclsp_view_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aclsp_view_pay://去支付
                // The order request carries the class id, pay method, order type and the student
                // id string built in initView.
                Map<String, String> fparams = new HashMap<>();
                fparams.put("obj_id", miClassId);
                fparams.put("pay_type", mNowPayType);
                fparams.put("type", ordertype + "");
                fparams.put("student_ids", ids);
                // Any value other than "0" or "1" sends no request.
                if (TextUtils.equals(mNowPayType, "0")) { //支付宝
                    ((CoursePayPresenter) mPresenter).onPayByAliPay(fparams);
                } else if (TextUtils.equals(mNowPayType, "1")) {  //微信支付
                    ((CoursePayPresenter) mPresenter).onPayByWechat(fparams);
                }
                break;
        }
    }

    /**
     * 使用微信支付
     */
    private void payByWechat(WechatBean wechatBean) {
        // Copies the server-signed fields into a WeChat pay request. The result is not handled in
        // this class.
        PayReq request = new PayReq();
        request.appId = wechatBean.getAppid();
        request.partnerId = wechatBean.getPartnerid();
        request.prepayId = wechatBean.getPrepayid();
        request.packageValue = wechatBean.getPackageX();//注意数据类型
        request.nonceStr = wechatBean.getNoncestr();
        request.timeStamp = wechatBean.getTimestamp();
        request.sign = wechatBean.getSign();

        AppApplication.getInstance().getMsgApi().sendReq(request);
    }

    /**
     * 使用支付宝支付
     */
    private void payByAliPay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ClassPayActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                // The true flag asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(mAlipaySign, true);

                // The raw result map is handed to the main thread through mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * A Handler made with the no-argument constructor uses the looper of the creating thread.
     * Activity fields are initialised on the main thread, so handleMessage can show toasts and
     * finish the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            /**
             9000	订单支付成功
             8000	正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
             4000	订单支付失败
             5000	重复请求
             6001	用户中途取消
             6002	网络连接出错
             6004	支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态  other	其它支付错误
             **/
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only 9000 closes the page; every other status leaves the user here to try again.
                case "9000":  //支付成功
                    AppToastUtil.show("支付成功");
                    ClassPayActivity.this.finish(); //关闭当前页面
                    break;
                case "8000":  //正在支付中
                    AppToastUtil.show("正在支付中");
                    break;
                case "5000":  //重复请求
                    AppToastUtil.show("重复请求");
                    break;
                case "6001": //中途取消
                    AppToastUtil.show("已取消支付");
                    break;
                case "6002": //网络链接出错
                    AppToastUtil.show("网络连接出错");
                    break;
                case "6004":
                    AppToastUtil.show("正在处理中");
                    break;
                case "4000": //订单支付失败
                    AppToastUtil.show("订单支付失败");
                    break;
                default: //其他支付错误
                    AppToastUtil.show("订单支付失败");
                    break;
            }
        }
    };

    /**
     * 支付宝支付获取订单信息成功
     */
    @Override
    public void onPayByAliPaySuccess(BaseModel<AliPayBean> model) {
        // The sign and order id are kept in fields, and payByAliPay reads the sign from the field
        // on its worker thread.
        if (model != null && model.getData() != null) {
            mAlipaySign = model.getData().getSign();
            mOrderId = model.getData().getOrder_id();
            payByAliPay(); //支付宝支付
        } else {
            AppToastUtil.show("下单失败，请稍后重试");
        }
    }


    /**
     * 微信支付获取订单信息成功
     */
    @Override
    public void onPayByWechatSuccess(BaseModel<WechatBean> model) {
        if (model != null && model.getData() != null) {
            // These fields are overwritten here as well, though payByWechat takes all its values
            // straight from the bean.
            mAlipaySign = model.getData().getSign();
            mOrderId = model.getData().getOrder_id();
            //把需要用到的参数保存，支付结果的返回页会用到
            SharedPreferencesHelper.setInt(AppApplication.getContext(),
                    "payordertype", ordertype);
            payByWechat(model.getData());
        } else {
            AppToastUtil.show("下单失败，请稍后重试");
        }
    }
}
