/*
 * Public-field holder for one order's ids, payment, income, student and status data.
 */
package cz.briterex.beans;

public class OrderBean {

    public String id;
    public String user_id;
    public String serial_number;
    public String batch_id;
    public String config_id;
    public int type;
    public String obj_id;
    //支付方式 1微信，其他为支付宝
    public int pay_type;
    public double money;
    public String created_at;
    public String updated_at;
    public String pay_time;
    public String company_id;
    public String pay_order_id;
    public int exp_date;
    public String expire_date;
    public String company;
    public int status;
    public String name;
    public String cover;

    public int student_count;
    public String class_date;
    public String student_ids;
    public int student_price;
    public int company_income;
    public String user_type;
    public int procedures;
    public int manage_income;
    public int confirm;

    /**
     * status is also a public field, so this setter adds no check, and assigning the field
     * directly has the same effect.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns a label, not the int code: only 1 gives 微信, and any other value, such as 2 or the
     * default 0, gives 支付宝.
     */
    public String getPay_type() {
        if (pay_type == 1) {
            return "微信";
        } else {
            return "支付宝";
        }
    }
}
