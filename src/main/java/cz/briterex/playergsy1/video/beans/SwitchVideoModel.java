package cz.briterex.playergsy1.video.beans;

/**
 * 视频源：a channel's name and url (passed between screens as JSON).
 */
public class SwitchVideoModel {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The switch dialog's rows show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
