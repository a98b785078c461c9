/*
 * Holds WeChat Pay request parameters as strings and the order id. Every field is read-only
 * through getters.
 */
package cz.briterex.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数，逐项填入 PayReq。
 */
public class WechatBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword and cannot be a field name, so Gson maps that JSON key onto
     * packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as a String, so no numeric conversion happens here.
     */
    private String timestamp;
    private String sign;
    /**
     * Not one of the PayReq parameters; it identifies the order on this app's side.
     */
    private String order_id;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrder_id() {
        return order_id;
    }
}
