/*
 * Holds the logged-in user's account, role, level, gift, certificate, ID and profile data.
 * AppConfig.getUserBean parses a new instance from stored JSON on each call, so instances are
 * snapshots. The only setter is setAvater, and a change made through it is lost on the next
 * getUserBean call unless the JSON is saved again.
 */
package cz.briterex.beans;

/**
 * 登录用户；整体以 JSON 存在 "userbean" 下。role_type 0 学生，1 教师，>1 考官。
 */
public class UserBean {

    /**
     * AppConfig.isLogin reads the separately stored "usertoken" value, not this field.
     */
    private String token;
    private String name;
    private String avater;
    private String phone;
    /**
     * Compare against 0 and 1 first; every value above 1 falls into the examiner group.
     */
    private int role_type;
    private String level;
    /**
     * CertificateSearchActivity shows this as the level of a matching certificate.
     */
    private String level_name;
    private int gift;
    /**
     * Display name that goes with the gift code above.
     */
    private String gift_name;
    private String start_date;
    private String end_date;
    /**
     * CertificateSearchActivity searches against this value by exact string equality, after
     * trimming only the entered text.
     */
    private String cert_code;
    //证件类型，-1 = 无
    private int code_type;
    /**
     * Meaningful only when code_type is not -1.
     */
    private String card_code;
    //0 = 女
    private int sex;
    private String birthday;
    private String school;
    private String education;
    private String specialty;
    private String work_unit;
    /**
     * Kept as a String and read only through its getter.
     */
    private String openid;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getAvater() {
        return avater;
    }

    /**
     * Changes only this instance; nothing here writes it back to storage.
     */
    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getPhone() {
        return phone;
    }

    public int getRole_type() {
        return role_type;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getGift() {
        return gift;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCert_code() {
        return cert_code;
    }

    public int getCode_type() {
        return code_type;
    }

    public String getCard_code() {
        return card_code;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchool() {
        return school;
    }

    public String getEducation() {
        return education;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public String getOpenid() {
        return openid;
    }
}
