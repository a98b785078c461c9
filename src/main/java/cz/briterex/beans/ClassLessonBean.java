/*
 * One catalogue row: either a lesson from the server or a heading row that the caller builds with
 * the constructor. Only issue_name has a setter, so a heading's title can be renamed while the
 * other fields stay fixed.
 */
package cz.briterex.beans;

/**
 * 课程目录里的一个课节。local_type 1 是本地加入的课程标题行（只有 issue_name、issue_id），
 * 服务器返回的课节为 0。
 */
public class ClassLessonBean {

    private int local_type;
    private String id;
    private String name;
    //课节编号
    private int number;
    private String issue_id;
    private String issue_name;

    /**
     * Sets only the heading fields; id and name stay null and number stays 0.
     */
    public ClassLessonBean(int local_type, String issue_name, String issue_id) {
        this.local_type = local_type;
        this.issue_name = issue_name;
        this.issue_id = issue_id;
    }

    public int getLocal_type() {
        return local_type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public String getIssue_name() {
        return issue_name;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }
}
