/*
 * Describes one student as an examiner sees them: profile details plus the examiner's grade and
 * written opinion. Every field is read-only through getters.
 */
package cz.briterex.beans;

/**
 * 考官看到的学生；achievement 0 未评，1-4 优秀/良好/合格/不合格。
 */
public class ExaminerStudentBean {

    private String c_user_id;
    private String name;
    private String avater;
    private String birthday;
    /**
     * Raw int code; no meaning for its values is defined in this class.
     */
    private int sex;
    private String education;
    private String school;
    private String specialty;
    private String work_unit;
    /**
     * Zero means not yet graded, so treat 0 apart from the 1 to 4 grade scale.
     */
    private int achievement;
    /**
     * Examiner's written comment, paired with achievement.
     */
    private String opinions;
    private int status;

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

    public int getSex() {
        return sex;
    }

    public String getEducation() {
        return education;
    }

    public String getSchool() {
        return school;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public int getAchievement() {
        return achievement;
    }

    public String getOpinions() {
        return opinions;
    }

    public int getStatus() {
        return status;
    }
}
