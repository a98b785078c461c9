// Stand-in for the unserved Alipay SDK: a billing stand-in that never pays. payV2 answers at once
// with resultStatus "6001" (the user cancelled) and a memo. It holds no switch that makes it pay;
// only code among the tests can change its answer (by shadowing payResult). Own code, written
// from the project's callers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    protected final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays a server-signed order. Blocking; callers run it on a worker thread.
     *
     * @return the result map: "resultStatus", "result", "memo"
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return payResult(orderInfo);
    }

    /**
     * This stand-in's answer: not paid.
     */
    protected Map<String, String> payResult(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝支付不可用，未支付");
        return result;
    }
}
