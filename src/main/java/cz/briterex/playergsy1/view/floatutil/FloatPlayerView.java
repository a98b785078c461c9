/*
 * Hosts a FloatingVideo player that fills a small floating view and plays a URL from a given start
 * position. init creates the player and sets its source and seek position, then starts playback.
 * The player's small back button is forwarded to an optional BackListener. onPause and onResume
 * pass lifecycle events to whichever player is current.
 */
package cz.briterex.playergsy1.view.floatutil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮窗face
 */
public class FloatPlayerView extends FrameLayout {

    /**
     * Read by init, so it must be set before init runs. Only the url-and-position constructor sets
     * it.
     */
    private String videourl;
    private long position;
    private BackListener listener;

    FloatingVideo videoPlayer;

    public FloatPlayerView(Context context) {
        super(context);
        init();
    }

    /**
     * setUrls runs before init so that init sees the URL and position. The other constructors call
     * init with the fields left at their defaults.
     */
    public FloatPlayerView(Context context,String url,long position) {
        super(context);
        setUrls(url,position);
        init();
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setUrls(String url, long pos){
        this.videourl = url;
        this.position=pos;
        Log.e("===floatplayerview","position = "+position);
        // A null URL is replaced with a fixed video URL.
        if (videourl==null)
            this.videourl="https://video.xuexi.cn/video/1001/p/3a3b2a557ec2a0d87d9b188423eded58-fc8337d7af9b43d6a29b3c31daf43890-2.mp4";
    }

    /**
     * The player is attached to this view first, so it fills the view, centred, before its source
     * is set and playback starts.
     */
    private void init() {
        videoPlayer = new FloatingVideo(getContext());
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(videoPlayer, layoutParams);

        String source1 = videourl;
        videoPlayer.setUp(source1, true, "小窗口");
        Log.e("===floatplayerview","init position = "+position);
        // The start position is set before startPlayLogic so playback resumes at position once
        // the source is prepared instead of from the start.
        videoPlayer.setSeekOnStart(position);
        videoPlayer.startPlayLogic();

        // Touch gestures on the player are turned off after playback starts.
        videoPlayer.setIsTouchWiget(false);

        onsmallBackListener();
    }

    public void onsmallBackListener(){
        // The back callback reads the listener field at click time, so setListener can be called
        // after this and still takes effect.
        videoPlayer.setSmallBackListener(new FloatingVideo.SmallBackListener() {
            @Override
            public void onBack(View view) {
                if (listener!=null){
                    listener.onBack(view);
                }
            }
        });
    }

    public void setListener(BackListener listener){
        this.listener=listener;
    }

    public interface BackListener{
        void onBack(View view);
    }

    public void onPause() {
        // getCurrentPlayer may differ from videoPlayer itself, so pausing targets the active
        // instance, and a missing one is skipped.
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    public void onResume() {
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().onVideoResume();
        }
    }
}
