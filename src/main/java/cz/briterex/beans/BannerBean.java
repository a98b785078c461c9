/*
 * A read-only banner entry: cover is the image. Whether url or obj_id and obj_name are used
 * depends on type.
 */
package cz.briterex.beans;

/**
 * 首页推荐位：type 1 打开课程（obj_id/obj_name），type 2 打开 url。
 */
public class BannerBean {

    private int type;
    private String cover;
    private String url;
    private String obj_id;
    private String obj_name;

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getObj_name() {
        return obj_name;
    }
}
