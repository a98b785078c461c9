/*
 * Describes one student in a teacher's class: identity, profile, expiry and authorisation. Every
 * field is read-only through getters.
 */
package cz.briterex.beans;

/**
 * 教师班级里的学生；is_auth 1 = 已购买课件。
 */
public class StudentBean {

    private String id;
    /**
     * Separate from id, so the two ids are not interchangeable.
     */
    private String c_user_id;
    private String name;
    private String avater;
    private String birthday;
    /**
     * Date text as received, with no parsing here.
     */
    private String expire_date;
    /**
     * Raw int flag, so compare it with 1 rather than treating it as a boolean.
     */
    private int is_auth;
    //0 = 女
    private int sex;

    public String getId() {
        return id;
    }

    public String getC_user_id() {
        return c_user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvater() {
        return avater;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public int getSex() {
        return sex;
    }
}
