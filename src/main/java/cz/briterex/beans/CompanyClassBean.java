/*
 * A read-only list item for a training class in a host unit: name, level, date range and teacher
 * name, with status kept as a raw int. The getter for tName is named getTName.
 */
package cz.briterex.beans;

/**
 * 单位内的教师培训班；status 1 = 报名中。
 */
public class CompanyClassBean {

    private String id;
    private String name;
    private String level;
    private String start_date;
    private String end_date;
    private int status;
    private String tName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getStatus() {
        return status;
    }

    public String getTName() {
        return tName;
    }
}
