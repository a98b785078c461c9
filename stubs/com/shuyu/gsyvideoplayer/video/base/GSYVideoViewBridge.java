// Stand-in for the unserved GSYVideoPlayer library: the media manager a player talks to (one
// android.media.MediaPlayer per manager), with the calls the project's players make on it.
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.Map;

public interface GSYVideoViewBridge {

    /**
     * 当前接收播放回调的播放器
     */
    GSYMediaPlayerListener listener();

    /**
     * 全屏前的播放器，退出全屏时交回
     */
    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath);

    void start();

    void pause();

    void stop();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void releaseMediaPlayer();

    void setDisplay(Surface surface);

    void setSpeedPlaying(float speed, boolean soundTouch);

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();
}
