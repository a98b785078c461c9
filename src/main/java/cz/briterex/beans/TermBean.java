/*
 * Describes one examiner training term by id, name, class count and date range, all read-only
 * Strings.
 */
package cz.briterex.beans;

/**
 * 考官的培训期次。
 */
public class TermBean {

    private String id;
    private String name;
    /**
     * A String, so parse it before counting.
     */
    private String class_count;
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClass_count() {
        return class_count;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
