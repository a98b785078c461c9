package cz.briterex.beans;

import android.text.TextUtils;

public class GradingTestBean {

    //address	详细地址
    //city	    地级市
    //city_id	地级市ID
    //company_name	机构名
    //created_at	创建时间
    //cur_num	已报名人数
    //end_date	结束日期
    //level	等级
    //level_id	等级ID
    //province	省
    //province_id	省会ID
    //specialities	专业
    //start_date	开始日期
    //updated_at	修改时间


    public String address;
    public String city;
    public String city_id;
    public String company_name;
    public String created_at;
    /**
     * These are boxed Integer, unlike other beans, so cur_num and status may be null; check before
     * unboxing.
     */
    public Integer cur_num;
    public String end_date;
    public String grading_test_id;
    public String grading_test_name;
    public String id;
    public String level;
    public String level_id;
    public String name;
    public String province;
    public String province_id;
    public String specialities;
    public String start_date;
    public Integer status;
    public String updated_at;


    /**
     * Joins with a middle dot, e.g. "A" and "B" give "A·B"; empty specialities returns
     * grading_test_name unchanged, even null.
     */
    public String getNameInAdapter() {
        if (TextUtils.isEmpty(specialities)) {
            return grading_test_name;
        } else {
            if (TextUtils.isEmpty(grading_test_name)) {
                return specialities;
            }
            return specialities + "·" + grading_test_name;
        }
    }
}
