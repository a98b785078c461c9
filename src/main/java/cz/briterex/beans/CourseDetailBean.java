/*
 * Holds one course package's details together with its list of lessons. Most outer fields have
 * getters only, so their values are filled field by field from outside this class's methods.
 * AppCacheDatas stores instances by course id, so a change made through setIs_auth on a cached
 * instance is seen by every later reader of that cache entry.
 */
package cz.briterex.beans;

import java.util.List;

/**
 * 课程（课件包）详情；table 是课节列表，imgs 是介绍图片地址。
 */
public class CourseDetailBean {

    private String issue_id;
    private String name;
    private String introduce;
    private String cover;
    /**
     * Addresses of the introduction images in list order; left null when absent.
     */
    private List<String> imgs;
    //1 = 已授权
    private int is_auth;
    private String uuid;
    private double price;
    private String level;
    /**
     * Kept as a String, so any count arithmetic needs parsing first.
     */
    private String lesson_num;
    //课件包打包时间 yyyy-MM-dd HH:mm:ss
    private String pack_time;
    /**
     * Download address of the packed course files, read together with password and file_size
     * below.
     */
    private String pakage_url;
    private String password;
    private String file_size;
    /**
     * Lessons of this package as TableBean entries; left null when absent.
     */
    private List<TableBean> table;

    public String getIssue_id() {
        return issue_id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getIs_auth() {
        return is_auth;
    }

    /**
     * The only setter on the outer class, so is_auth is the one outer field that can change after
     * loading.
     */
    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getUuid() {
        return uuid;
    }

    public double getPrice() {
        return price;
    }

    public String getLevel() {
        return level;
    }

    public String getLesson_num() {
        return lesson_num;
    }

    public String getPack_time() {
        return pack_time;
    }

    public String getPakage_url() {
        return pakage_url;
    }

    public String getPassword() {
        return password;
    }

    public String getFile_size() {
        return file_size;
    }

    public List<TableBean> getTable() {
        return table;
    }

    /**
     * 一个课节。
     */
    public static class TableBean {

        /**
         * Has a setter but no getter, so code outside this class cannot read it back.
         */
        private String id;
        private String issue_id;
        private String name;
        //课节编号
        private int number;
        /**
         * Lesson length as a String with no setter, unlike the other lesson fields.
         */
        private String minute;
        /**
         * Where this lesson's resource is fetched from; resourse_pwd below belongs to the same
         * resource.
         */
        private String resourse_url;
        private String resourse_pwd;
        /**
         * Write-only through setPack_time, with no getter in this class.
         */
        private String pack_time;

        public void setId(String id) {
            this.id = id;
        }

        public String getIssue_id() {
            return issue_id;
        }

        public void setIssue_id(String issue_id) {
            this.issue_id = issue_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getMinute() {
            return minute;
        }

        public String getResourse_url() {
            return resourse_url;
        }

        public void setResourse_url(String resourse_url) {
            this.resourse_url = resourse_url;
        }

        public String getResourse_pwd() {
            return resourse_pwd;
        }

        public void setResourse_pwd(String resourse_pwd) {
            this.resourse_pwd = resourse_pwd;
        }

        public void setPack_time(String pack_time) {
            this.pack_time = pack_time;
        }
    }
}
