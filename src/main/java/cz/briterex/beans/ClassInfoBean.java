/*
 * Read-only class details for a sign-up screen: schedule, fee, head count, host unit and location.
 * dance_name is public and has no getter, and the getter for tName is named getTName.
 */
package cz.briterex.beans;

/**
 * 教师报名时看到的班级信息；is_pay 0 免费，1 收费。
 */
public class ClassInfoBean {

    private String name;
    private String level;
    public String dance_name;
    //授课教师
    private String tName;
    /**
     * price and is_pay are separate fields; the class itself does not link them.
     */
    private int price;
    private int is_pay;
    /**
     * The dates are kept as the strings received; nothing here parses them.
     */
    private String start_date;
    private String end_date;
    private int cur_num;
    private String companyName;
    private String country;
    private String province;
    private String city;
    private String address;

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getTName() {
        return tName;
    }

    public int getPrice() {
        return price;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getCur_num() {
        return cur_num;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
