/*
 * Public-field holder for one media entry with url, cover and video paths, and a use count.
 */
package cz.briterex.beans;

public class TaskMediaBean {

    public String id;
    public String issue_id;
    public String name;
    public String url;// 视频/原始地址/路径
    public String title;
    public String created_at;
    public String updated_at;
    public String video_img;
    public int use_count;

    public String type;
    public String video_cover;// 视频封面路径
    public String video;       // 视频路径

    /**
     * Leaves every field at its default value: null for the Strings and 0 for use_count.
     */
    public TaskMediaBean() {

    }

    public TaskMediaBean(String url) {
        this.url = url;
    }

    /**
     * Sets only url and video_img, so video_cover and video stay null.
     */
    public TaskMediaBean(String url, String video_img) {
        this.url = url;
        this.video_img = video_img;
    }
}
