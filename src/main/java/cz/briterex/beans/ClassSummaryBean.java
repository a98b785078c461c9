/*
 * One lesson record of a class, linking it to a lesson (issue, table and number), a date and a
 * written summary. The lesson link, the date, the pack time and the summary have setters, so a
 * caller can edit a record in place. The ids, created_at, the resource fields and uuid are
 * read-only.
 */
package cz.briterex.beans;

/**
 * 班级的一次上课记录（课节、上课时间、课后总结）。
 */
public class ClassSummaryBean {

    private String id;
    private String class_id;
    private String table_id;
    private String issue_id;
    private String issue_name;
    /**
     * Four fields name the lesson: issue id and name, and issue table id and name. Each has its
     * own setter, so changing one of them leaves the other three as they were.
     */
    private String issue_table_id;
    private String issue_table_name;
    //课节编号
    private int number;
    /**
     * class_date, created_at and pack_time are kept as the strings received, and no format is
     * checked here.
     */
    private String class_date;
    private String created_at;
    private String pack_time;
    //课后总结
    private String reflection;
    /**
     * resourse_url, resourse_pwd and uuid have getters only, so they keep whatever value they
     * arrived with.
     */
    private String resourse_url;
    private String resourse_pwd;
    private String uuid;

    public String getId() {
        return id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getTable_id() {
        return table_id;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getIssue_name() {
        return issue_name;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public String getIssue_table_id() {
        return issue_table_id;
    }

    public void setIssue_table_id(String issue_table_id) {
        this.issue_table_id = issue_table_id;
    }

    public String getIssue_table_name() {
        return issue_table_name;
    }

    public void setIssue_table_name(String issue_table_name) {
        this.issue_table_name = issue_table_name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getClass_date() {
        return class_date;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPack_time() {
        return pack_time;
    }

    public void setPack_time(String pack_time) {
        this.pack_time = pack_time;
    }

    public String getReflection() {
        return reflection;
    }

    public void setReflection(String reflection) {
        this.reflection = reflection;
    }

    public String getResourse_url() {
        return resourse_url;
    }

    public String getResourse_pwd() {
        return resourse_pwd;
    }

    public String getUuid() {
        return uuid;
    }
}
