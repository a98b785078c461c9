/*
 * Local model of a course package download: identity, file name, address, password, size and
 * update time. Callers fill it through setters and read it back through getters.
 */
package cz.briterex.beans;

/**
 * 课件包下载信息（本地模型）。
 */
public class UpdatePackageBean {

    private String uuid;
    private String course_id;
    private String resourse_name;
    private String resourse_url;
    private String password;
    private String res_size;
    /**
     * Stored as text, so comparisons between update times need parsing first.
     */
    private String update_time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * No getter exists for course_id, so once set it cannot be read back through this class.
     */
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getResourse_name() {
        return resourse_name;
    }

    /**
     * Paired with resourse_url below; both describe the same downloadable file.
     */
    public void setResourse_name(String resourse_name) {
        this.resourse_name = resourse_name;
    }

    public String getResourse_url() {
        return resourse_url;
    }

    public void setResourse_url(String resourse_url) {
        this.resourse_url = resourse_url;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRes_size() {
        return res_size;
    }

    /**
     * Size kept as a String, so callers parse it before arithmetic.
     */
    public void setRes_size(String res_size) {
        this.res_size = res_size;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
