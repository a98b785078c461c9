/*
 * A course item with an empty constructor and an id-and-name constructor for building one by hand.
 * Some fields, such as pack time, package url, password and uuid, have setters but no getters in
 * this class, while cover, introduce and lesson_time are read-only.
 */
package cz.briterex.beans;

/**
 * 课程（课件包）列表项，也用来把课程带到详情页。
 */
public class CourseBean {

    private String id;
    private String name;
    private String cover;
    private String introduce;
    /**
     * lesson_num is an int count, while lesson_time is a string kept as received.
     */
    private int lesson_num;
    private String lesson_time;
    private String pack_time;
    private String pakage_url;
    private String password;
    private String uuid;

    public CourseBean() {
    }

    /**
     * Every other field is left null or 0.
     */
    public CourseBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLesson_num() {
        return lesson_num;
    }

    public void setLesson_num(int lesson_num) {
        this.lesson_num = lesson_num;
    }

    public String getLesson_time() {
        return lesson_time;
    }

    /**
     * Only these setters write the pack and package fields; this class never reads them back.
     */
    public void setPack_time(String pack_time) {
        this.pack_time = pack_time;
    }

    public void setPakage_url(String pakage_url) {
        this.pakage_url = pakage_url;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
