/*
 * Inflates a layout holding a SampleVideo player and lets the host start a URL or release the
 * player. Each constructor chains to the four-argument one, which inflates the layout and looks up
 * the player. setUrl then configures the player and starts playback. releaseVideo frees the player
 * once the host is done with it.
 */
package cz.briterex.playergsy1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cz.briterex.cefa.R;
import cz.briterex.playergsy1.video.SampleVideo;

public class LocalVideoLayout extends RelativeLayout {

    private Context mContext;
    private SampleVideo videoPlayer;

    public LocalVideoLayout(Context context) {
        this(context, null);
    }

    public LocalVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The layout is inflated into this view itself, so the player must exist by the time
     * findViewById runs.
     */
    public LocalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        inflate(context, R.layout.player_layout_localvideo, this);
        videoPlayer = findViewById(R.id.llv_localvideo);

    }

    /**
     * Every option is set before startPlayLogic, so playback starts with this configuration. The
     * title is shown with an empty string passed to setUp.
     */
    public void setUrl(String url) {
        videoPlayer.getPlayPosition();
        videoPlayer.getGSYVideoManager().getCurrentPosition();
        // The value is 10 * 1000 = 10000.
        videoPlayer.setDismissControlTime(10 * 1000);
        videoPlayer.setUp(url, true, "");
        videoPlayer.getSpeedTv().setVisibility(View.GONE);
        videoPlayer.getChangeAngle().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.getBackButton().setVisibility(GONE);
        videoPlayer.getTitleTextView().setVisibility(VISIBLE);
        videoPlayer.getBackButton().setVisibility(GONE);
        videoPlayer.setIsTouchWiget(true);
        // Starts playback of the URL given to setUp above, and must stay the last call.
        videoPlayer.startPlayLogic();
    }

    public void releaseVideo(){
        videoPlayer.release();
    }
}
