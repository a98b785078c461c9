/*
 * Read-only counts for one class, all plain ints with getters only, so any missing field reads as
 * 0. The class does not check that the grade counts add up to exam, or that exam stays within
 * total.
 */
package cz.briterex.beans;

/**
 * 班级考级统计：总人数、已提交成绩人数及各等级人数。
 */
public class ClassExamStaticsBean {

    private int total;
    private int exam;
    private int excellent;
    private int good;
    private int pass;
    private int unpass;

    public int getTotal() {
        return total;
    }

    public int getExam() {
        return exam;
    }

    public int getExcellent() {
        return excellent;
    }

    public int getGood() {
        return good;
    }

    public int getPass() {
        return pass;
    }

    public int getUnpass() {
        return unpass;
    }
}
