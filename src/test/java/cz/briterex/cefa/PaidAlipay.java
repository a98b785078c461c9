package cz.briterex.cefa;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * For tests only: makes the Alipay stand-in answer "paid" (resultStatus 9000). Use with
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

    /**
     * What Alipay's server does once an order is paid: it notifies the merchant's backend. A test
     * may set it (e.g. to mark the order paid in the backend stand-in); it gets the order string.
     */
    public static volatile Consumer<String> notifyMerchant;

    @Implementation
    protected Map<String, String> payResult(String orderInfo) {
        Consumer<String> notify = notifyMerchant;
        if (notify != null) {
            notify.accept(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        result.put("memo", "");
        return result;
    }
}
