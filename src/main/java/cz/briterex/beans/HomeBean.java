/*
 * Holder for one home payload: a list of BannerBean entries, a list of ClassBean entries, an
 * unread count and two text fields, all reached through plain getters and setters.
 */
package cz.briterex.beans;

import java.util.List;

public class HomeBean {

    /**
     * Both list fields stay null until their setters run, and the getters return them without a
     * null check or copy.
     */
    private List<BannerBean> recommend_list;
    //课程
    private List<ClassBean> class_list;
    //未读消息条数
    private int unread_notice;
    /**
     * main_price is stored as a String, not a number, so the setter keeps whatever text it
     * receives.
     */
    private String main_text;
    private String main_price;

    public List<BannerBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<BannerBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public List<ClassBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassBean> class_list) {
        this.class_list = class_list;
    }

    public int getUnread_notice() {
        return unread_notice;
    }

    public void setUnread_notice(int unread_notice) {
        this.unread_notice = unread_notice;
    }

    public String getMain_text() {
        return main_text;
    }

    public void setMain_text(String main_text) {
        this.main_text = main_text;
    }

    public String getMain_price() {
        return main_price;
    }

    public void setMain_price(String main_price) {
        this.main_price = main_price;
    }
}
