/*
 * Pairs a task type id with the name used as a tab title; both are fixed by the constructor.
 */
package cz.briterex.beans;

/**
 * 作业分类（舞种等级），用作标签页标题。
 */
public class TaskTypeBean {

    private String id;
    private String name;

    public TaskTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
