// Stand-in for the unserved GSYVideoPlayer library: the player's event callback, with the events
// the project's code sends or overrides. objects are (title, player).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
