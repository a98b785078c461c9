/*
 * Carries one examiner class: identity, level, progress, dates and the organising company's
 * contact details. Everything private is read-only through getters, while dance_name, max_level
 * and min_level are public and read directly.
 */
package cz.briterex.beans;

/**
 * 考官的班级。dance_name、max_level、min_level 由调用方直接读取。
 */
public class ExaminerClassBean {

    private String id;
    private String name;
    private String level;
    //2 = 已结束
    private int status;
    /**
     * Held as a String here, while StudentClassBean keeps cur_num as an int, so numeric use needs
     * parsing.
     */
    private String cur_num;
    private String start_date;
    /**
     * Date text as received, with no parsing in this class.
     */
    private String end_date;
    private String companyName;
    private String linkman;
    private String linkphone;
    private String address;
    /**
     * Public and mutable, so any holder can overwrite these three values.
     */
    public String dance_name;
    public int max_level;
    public int min_level;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public String getCur_num() {
        return cur_num;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public String getAddress() {
        return address;
    }
}
