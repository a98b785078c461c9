/*
 * Plain holder grouping a list of ClassLessonBean entries under one issue id and issue name, read
 * and written through getters and setters.
 */
package cz.briterex.beans;

import java.util.List;

public class ClassLessonParentBean {

    private String issue_id;
    private String issue_name;
    /**
     * The setter stores this reference without copying it, so callers share the list, and the
     * field stays null until setList is called.
     */
    private List<ClassLessonBean> list;

    public String getIssue_name() {
        return issue_name;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public List<ClassLessonBean> getList() {
        return list;
    }

    public void setList(List<ClassLessonBean> list) {
        this.list = list;
    }
}
