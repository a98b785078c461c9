/*
 * Read-only data shown when a student joins a class: the class name, dance and level, and the
 * teacher's name, avatar, authorization level and certificate code. gift is a plain int, and the
 * class does not define what it means.
 */
package cz.briterex.beans;

/**
 * 学生扫码入班时的班级及老师信息。
 */
public class ClassJoinBean {

    private String name;
    //老师姓名
    private String user_name;
    private String dance_name;
    private String class_level;
    private String authorize_level;
    private String cert_code;
    private String avater;
    private int gift;

    public String getName() {
        return name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDance_name() {
        return dance_name;
    }

    public String getClass_level() {
        return class_level;
    }

    public String getAuthorize_level() {
        return authorize_level;
    }

    public String getCert_code() {
        return cert_code;
    }

    public String getAvater() {
        return avater;
    }

    public int getGift() {
        return gift;
    }
}
