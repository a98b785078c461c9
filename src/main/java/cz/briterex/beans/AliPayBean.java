/*
 * Holds an order id and its signed order string, and has getters only.
 */
package cz.briterex.beans;

/**
 * 支付宝下单结果：sign 是交给 PayTask.payV2 的完整订单串。
 */
public class AliPayBean {

    private String order_id;
    private String sign;

    public String getOrder_id() {
        return order_id;
    }

    public String getSign() {
        return sign;
    }
}
