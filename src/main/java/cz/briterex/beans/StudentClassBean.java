/*
 * Describes a class a student has joined: names, level, teacher, current number and status, all
 * read-only through getters.
 */
package cz.briterex.beans;

/**
 * 学生加入的班级。
 */
public class StudentClassBean {

    private String class_id;
    private String class_name;
    private String dance_name;
    private String level;
    //老师姓名
    private String user_name;
    /**
     * An int here, unlike the String cur_num in ExaminerClassBean.
     */
    private int cur_num;
    /**
     * Raw status code; this class defines no meaning for its values.
     */
    private int status;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDance_name() {
        return dance_name;
    }

    public String getLevel() {
        return level;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getCur_num() {
        return cur_num;
    }

    public int getStatus() {
        return status;
    }
}
