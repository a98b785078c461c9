/*
 * A teacher's class record. Most fields are read-only, and setters exist only for the display
 * fields that a caller edits in place: name, level, level id, dance name and company name. The
 * dance id and company id have no accessors at all.
 */
package cz.briterex.beans;

/**
 * 教师的班级。dance_id、company_id 由调用方直接读写。
 */
public class ClassBean {

    private String id;
    private String name;
    private String level;
    private String level_id;
    public String dance_id;
    private String dance_name;
    public String company_id;
    private String companyName;
    //班级人数
    private int cur_num;
    private String issue_name;
    private String issue_table_name;
    //2 = 已结束
    private int status;
    //班级二维码图片地址
    private String qrcode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change only this object; nothing in this class sends the change anywhere.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getDance_name() {
        return dance_name;
    }

    public void setDance_name(String dance_name) {
        this.dance_name = dance_name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCur_num() {
        return cur_num;
    }

    /**
     * The issue fields, the head count, the status and the qrcode have getters only.
     */
    public String getIssue_name() {
        return issue_name;
    }

    public String getIssue_table_name() {
        return issue_table_name;
    }

    public int getStatus() {
        return status;
    }

    public String getQrcode() {
        return qrcode;
    }
}
