/*
 * Shows the details of a paid order. initView takes the order id that CoursePayActivity passes
 * under "orderid" and asks the presenter for the order. The presenter answers with
 * onGetPaySuccess, which fills five rows and completes the page, or with showErrorCode, which
 * sends the user to login or shows an error. The Back key is consumed, so the my-course button is
 * the way out.
 */
package cz.briterex.cefa.courseware;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.PaySuccessBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CoursePaySuccessPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.SettingBar;

import java.util.HashMap;
import java.util.Map;

/**
 *     支付成功页面，根据订单号展示支付结果
 */
public class CoursePaySuccessActivity extends CommonActivity<CoursePaySuccessPresenter> implements IContract.CoursePaySuccessView {

    @BindView(R.id.acps_sb_coursename)
    SettingBar msbCourseName;       //course详情
    @BindView(R.id.acps_sb_validity)
    SettingBar msbValidity;         //有效期
    @BindView(R.id.acps_sb_paytime)
    SettingBar msbPayTime;         //完成时间
    @BindView(R.id.acps_sb_paytype)
    SettingBar msbPayType;            //支付方式
    @BindView(R.id.acps_sb_paymoney)
    SettingBar msbPayMoney;        //支付总价

    /**
     * Null when there are no extras, and empty when the key is absent; either way no request is
     * made.
     */
    private String miOrderId;

    @Override
    protected CoursePaySuccessPresenter createPresenter() {
        return new CoursePaySuccessPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_pay_success;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // The default of "" is returned when the bundle lacks "orderid".
            miOrderId = bundle.getString("orderid", "");
        }else{
            // miOrderId stays null here, so the isEmpty check below also returns before any
            // request is made.
            showPageError();
        }

        if (TextUtils.isEmpty(miOrderId)){
            showPageError();    //orderId为空的话，直接显示错误页面
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("order_id", miOrderId);
        // The reply arrives in onGetPaySuccess, or in showErrorCode on failure.
        mPresenter.getPaySuccessData(params);
    }

    /**
     * 处理返回键，此页面不可返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity stays open; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppToastUtil.showDebug("不可返回");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.acps_btn_mycourse})
    public void onClick(View v){
        // Opens the course list; this is the exit from the page, since Back is blocked.
        IntentUtil.startActivityFinish(this, MyCourseListActivity.class, true);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        // The base class handles the error first, then this page adds its own routing.
        super.showErrorCode(model);
        if (model != null){
            if (model.getCode() == 115){
                //115 需要跳转登录页面
                IntentUtil.gotoLoginPage(this, true);
            }else{
                // Any other code shows the server's message on the error page.
                showPageError(model.getMessage());
            }
        }else{
            showPageError();
        }
    }

    @Override
    public void onGetPaySuccess(BaseModel<PaySuccessBean> data) {
        if (data != null && data.getData() != null){
          msbCourseName.setRightText(data.getData().getName());
          msbValidity.setRightText(data.getData().getExp_date());
          msbPayTime.setRightText(data.getData().getPay_time());
          msbPayType.setRightText(data.getData().getPay_type());
          // For example, a money value of 398 shows as "398元".
          msbPayMoney.setRightText(data.getData().getMoney() + "元");
        }else{
            showPageError();    //当前页面没有数据
            return;
        }
        // Reached only when every row has been filled, so the page never shows as complete without
        // data.
        showPageComplete();
    }
}
