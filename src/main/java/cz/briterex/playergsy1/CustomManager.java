package cz.briterex.playergsy1;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import cz.briterex.cefa.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 多播放器管理：one media manager per player key, so several players (the main player and the
 * compare player) play at the same time.
 */
public class CustomManager extends GSYVideoBaseManager {

    private static final Map<String, CustomManager> sCustomManagerMap = new HashMap<>();

    private CustomManager() {
    }

    /**
     * The manager of this key, created on first use.
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sCustomManagerMap.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sCustomManagerMap.put(key, manager);
        }
        return manager;
    }

    /**
     * 退出全屏：true when the activity shows a fullscreen player, which is then closed.
     */
    public static boolean backFromWindowFull(Context context, String key) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View oldF = activity.findViewById(Window.ID_ANDROID_CONTENT).findViewById(R.id.custom_full_id);
        if (oldF == null) {
            return false;
        }
        GSYMediaPlayerListener lastListener = getCustomManager(key).lastListener();
        if (lastListener != null) {
            lastListener.onBackFullscreen();
        }
        return true;
    }

    /**
     * 释放该 key 的播放：its player goes back to the normal state.
     */
    public static void releaseAllVideos(String key) {
        CustomManager manager = getCustomManager(key);
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static synchronized void onPauseAll() {
        for (CustomManager manager : sCustomManagerMap.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoPause();
            }
        }
    }

    public static synchronized void onResumeAll() {
        for (CustomManager manager : sCustomManagerMap.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoResume();
            }
        }
    }

    /**
     * 释放全部播放器并清空
     */
    public static synchronized void clearAllVideo() {
        for (String key : sCustomManagerMap.keySet()) {
            releaseAllVideos(key);
        }
        sCustomManagerMap.clear();
    }
}
