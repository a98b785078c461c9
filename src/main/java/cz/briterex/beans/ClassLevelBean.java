/*
 * A read-only level with an id, a display name and a numeric rank, with getters only.
 */
package cz.briterex.beans;

/**
 * 班级等级；number 是等级数字。
 */
public class ClassLevelBean {

    private String id;
    private String name;
    private int number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
