/*
 * Wraps one image or video shown with homework; fields are set only by the constructors and never
 * change.
 */
package cz.briterex.beans;

/**
 * 作业里展示的一张图片或一段视频（本地模型）。
 */
public class ImgVideoBean {

    private int type;
    private String url;
    private String cover;

    /**
     * Leaves cover null, so callers must handle a missing cover.
     */
    public ImgVideoBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * Use this form when a cover is known for the item, typically a video.
     */
    public ImgVideoBean(int type, String url, String cover) {
        this.type = type;
        this.url = url;
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
