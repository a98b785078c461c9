// Stand-in for the unserved GSYVideoPlayer library: the default, process-wide media manager.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager sVideoManager;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sVideoManager == null) {
            sVideoManager = new GSYVideoManager();
        }
        return sVideoManager;
    }

    /**
     * 释放默认管理器的播放：its player goes back to the normal state.
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
