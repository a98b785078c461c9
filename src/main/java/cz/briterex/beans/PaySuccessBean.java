/*
 * Carries what the payment success page shows. Every field is a String, including money and the
 * times, so no parsing happens here.
 */
package cz.briterex.beans;

/**
 * 支付成功页的数据。
 */
public class PaySuccessBean {

    private String name;
    private String money;
    private String pay_type;
    private String pay_time;
    private String exp_date;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getExp_date() {
        return exp_date;
    }
}
