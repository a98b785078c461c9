/*
 * Holds one teacher training record: class, level, dates, location, status and grade. Private
 * fields are read through getters, and dance_name, max_level and min_level are public fields read
 * directly.
 */
package cz.briterex.beans;

/**
 * 教师的师资培训记录。dance_name、max_level、min_level 由调用方直接读取。
 */
public class TeacherTrainBean {

    private String class_id;
    private String name;
    /**
     * Getter is named getCName, not getcName, so property lookups by name must follow that
     * spelling.
     */
    private String cName;
    /**
     * Read through getTName, with the same capitalisation rule as cName.
     */
    private String tName;
    private String level;
    /**
     * Stored apart from the level text above, so compare levels by this id rather than by the
     * display text.
     */
    private String level_id;
    /**
     * Public and mutable, so any holder can overwrite these three values.
     */
    public String dance_name;
    public int max_level;
    public int min_level;
    private String start_date;
    private String end_date;
    private String country;
    private String province;
    private String city;
    private String address;
    //0、1 学习中，2 已结业
    private int status;
    /**
     * Raw int grade with no meaning defined in this class.
     */
    private int achievement;
    /**
     * Written opinion that goes with achievement.
     */
    private String opinions;

    public String getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }

    public String getCName() {
        return cName;
    }

    public String getTName() {
        return tName;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public int getAchievement() {
        return achievement;
    }

    public String getOpinions() {
        return opinions;
    }
}
