/*
 * Carries the music name sent from the course web page through JS.
 */
package cz.briterex.beans;

/**
 * 课件网页通过 JS 发来的音乐信息。
 */
public class WebMusicBean {

    private String name;

    public String getName() {
        return name;
    }
}
