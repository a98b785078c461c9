package cz.briterex.beans;

/**
 * Public fields match the response keys listed below; cur_num and status are ints that read 0 when
 * absent, and id has no listed key.
 */
public class CombineBean {

    // address	联排地址
    //city	    地级市
    //city_id	地级市ID
    //combine_id	联排id
    //combine_name	联排名称
    //company_id	联排机构ID
    //company_name	机构名
    //created_at	创建时间
    //cur_num	已报名人数
    //end_date	结束日期
    //logo	联排机构小logo
    //name	联排机构名
    //province	省
    //province_id	省会ID
    //start_date	开始日期
    //status	状态
    //updated_at	修改时间


    public String address;
    public String city;
    public String city_id;
    public String combine_id;
    public String combine_name;
    public String company_id;
    public String company_name;
    public String created_at;
    public int cur_num;
    public String end_date;
    public String logo;
    public String name;
    public String province;
    public String province_id;
    public String start_date;
    public int status;
    public String updated_at;
    public String id;

}
