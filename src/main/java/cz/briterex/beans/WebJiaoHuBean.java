/*
 * Carries an action and a URL sent from the course web page through JS, read through getters only.
 */
package cz.briterex.beans;

/**
 * 课件网页通过 JS 发来的消息。
 */
public class WebJiaoHuBean {

    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
