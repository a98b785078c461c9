/*
 * Wraps a raw result map and keeps only its resultStatus entry. A null map leaves the status null,
 * and so does a map without that key.
 */
package cz.briterex.beans;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果；resultStatus "9000" 表示支付成功。
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
