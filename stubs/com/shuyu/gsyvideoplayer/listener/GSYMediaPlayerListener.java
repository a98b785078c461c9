// Stand-in for the unserved GSYVideoPlayer library: the callbacks a media manager gives to the
// player that currently owns it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    /**
     * 播放到结尾
     */
    void onAutoCompletion();

    /**
     * 播放被释放或交给了别的播放器
     */
    void onCompletion();

    void onError(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();
}
