/*
 * Receives WeChat payment results and routes the user by an order type and id stored in shared
 * preferences. The SDK hands each result to onResp, from onCreate or onNewIntent. A successful
 * payment opens a follow-up screen chosen by the stored type.
 */
package cz.briterex.cefa.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.courseware.CoursePaySuccessActivity;
import cz.briterex.teacher.ClassDetailActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayentry);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "====cz onPayFinish, errCode = " + resp.errCode);
        // Both values are read before the type check, so they are fetched even for responses that
        // are not payment results.
        int type = SharedPreferencesHelper.getInt(AppApplication.getContext(), "payordertype");
        String orderId = SharedPreferencesHelper.getStringValue(AppApplication.getContext(),
                "payorderid");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is success and -2 is user cancellation, matching the SDK's ERR_OK and
            // ERR_USER_CANCEL. Every other code counts as a failed payment.
            if (resp.errCode == 0) {
                ToastUtils.show("支付成功");
                // Type 1 passes the order id to the course success screen. Type 2 opens the class
                // detail screen with an empty bundle. Any other value opens the main screen tagged
                // with a fixed origin string.
                if (type == 1) { // 课程
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderId);
                    IntentUtil.startActivity(this, CoursePaySuccessActivity.class, bundle);
                } else if (type == 2) { // 班级购买
                    IntentUtil.startActivityFinish(this, ClassDetailActivity.class, true, new Bundle());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("gotoMainPage_from", "TeacherJoinActivity");
                    IntentUtil.startActivity(this, MainActivity.class, bundle);
                }
            } else if (resp.errCode == -2) {
                ToastUtils.show("已取消支付");
            } else {
                ToastUtils.show("订单支付失败");
            }
            // Runs for success, cancel and failure alike. Responses of other types leave the
            // activity open.
            finish();
        }
    }
}
