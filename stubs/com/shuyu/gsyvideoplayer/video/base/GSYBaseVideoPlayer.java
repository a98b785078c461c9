// Stand-in for the unserved GSYVideoPlayer library: fullscreen and small-window copies of a
// player. A copy is a new instance of the player's own class (made through its (Context, Boolean)
// or (Context) constructor), put over the activity's content view with getFullId() or
// getSmallId(); it takes over the media manager until it is closed.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;

    private boolean mHidStatusBar;
    private boolean mHidActionBar;
    private int mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mOrientationChanged;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 全屏时播放器的 id
     */
    protected abstract int getFullId();

    /**
     * 小窗口时播放器的 id
     */
    protected abstract int getSmallId();

    /**
     * 进入全屏：a copy of this player fills the activity's content view and plays on.
     *
     * @param actionBar hide the action bar
     * @param statusBar hide the status bar
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub's fullscreen neither rotates by mRotateViewAuto nor animates by
        // mShowFullAnimation. In the library the fullscreen player can follow the device sensor
        // through OrientationUtils and animates the change when mShowFullAnimation is set.
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = getContentView(activity);
        if (vp == null) {
            return null;
        }
        removeVideo(vp, getFullId());
        GSYBaseVideoPlayer full = newCopy(context, true);
        if (full == null) {
            return null;
        }
        full.setId(getFullId());
        full.setBackgroundColor(Color.BLACK);
        cloneParams(this, full);

        Window window = activity.getWindow();
        mHidStatusBar = statusBar && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        if (mHidStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null && bar.isShowing();
        if (mHidActionBar) {
            bar.hide();
        }
        mOrientationChanged = mLockLand;
        if (mLockLand) {
            mSavedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        takeOverManager(full);
        full.setStateAndUi(full.mCurrentState);

        // Back (key, back button, fullscreen button) leaves fullscreen.
        full.setFocusableInTouchMode(true);
        full.requestFocus();
        full.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    full.backFromFull(full.getContext());
                }
                return true;
            }
            return false;
        });
        if (full.mBackButton != null) {
            full.mBackButton.setVisibility(VISIBLE);
            full.mBackButton.setOnClickListener(v -> full.backFromFull(full.getContext()));
        }

        mSaveChangeViewTime = System.currentTimeMillis();
        full.mSaveChangeViewTime = mSaveChangeViewTime;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /**
     * The manager tells the normal player (its lastListener) to leave fullscreen.
     */
    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /**
     * 退出全屏：the copy's state comes back to this player and the copy is removed.
     */
    protected void clearFullscreenLayout() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup vp = getContentView(activity);
        if (vp == null) {
            return;
        }
        View oldF = vp.findViewById(getFullId());
        GSYVideoPlayer full = null;
        if (oldF instanceof GSYVideoPlayer) {
            full = (GSYVideoPlayer) oldF;
            full.cancelProgressTimer();
            cloneParams(full, this);
        }
        if (mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mHidStatusBar = false;
        }
        if (mHidActionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
            mHidActionBar = false;
        }
        if (mOrientationChanged) {
            activity.setRequestedOrientation(mSavedOrientation);
            mOrientationChanged = false;
        }
        resolveNormalVideoShow(oldF, vp, full);
    }

    /**
     * 恢复普通播放：removes the fullscreen copy and plays on in this player.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        giveBackManager(gsyVideoPlayer);
        mSaveChangeViewTime = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /**
     * 显示小窗口：a copy of size.x by size.y at the bottom right of the content view, with only its
     * close button.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup vp = getContentView(activity);
        if (vp == null) {
            return null;
        }
        removeVideo(vp, getSmallId());
        GSYBaseVideoPlayer small = newCopy(getContext(), false);
        if (small == null) {
            return null;
        }
        small.setId(getSmallId());
        cloneParams(this, small);
        // The small copy keeps this fixed place with no touch handling, while the library's small
        // window can be dragged around the screen.
        vp.addView(small, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        takeOverManager(small);
        small.setStateAndUi(small.mCurrentState);
        small.hideAllWidget();
        small.setViewShowState(small.mBottomProgressBar, GONE);
        if (small.mSmallClose != null) {
            small.mSmallClose.setVisibility(VISIBLE);
            small.mSmallClose.setOnClickListener(v -> hideSmallVideo());
        }
        return small;
    }

    /**
     * 关闭小窗口，回到本播放器
     */
    protected void hideSmallVideo() {
        ViewGroup vp = getContentView(CommonUtil.scanForActivity(getContext()));
        if (vp == null) {
            return;
        }
        View small = vp.findViewById(getSmallId());
        GSYBaseVideoPlayer player = null;
        if (small instanceof GSYBaseVideoPlayer) {
            player = (GSYBaseVideoPlayer) small;
            player.cancelProgressTimer();
            cloneParams(player, this);
            vp.removeView(small);
        }
        giveBackManager(player);
    }

    /**
     * 当前显示的播放器：the fullscreen or small copy when there is one, otherwise this.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        ViewGroup vp = getContentView(CommonUtil.scanForActivity(getContext()));
        if (vp != null) {
            View full = vp.findViewById(getFullId());
            if (full instanceof GSYBaseVideoPlayer) {
                return (GSYBaseVideoPlayer) full;
            }
            View small = vp.findViewById(getSmallId());
            if (small instanceof GSYBaseVideoPlayer) {
                return (GSYBaseVideoPlayer) small;
            }
        }
        return this;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /**
     * 全屏时锁定横屏
     */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /* ---------- helpers ---------- */

    private void takeOverManager(GSYBaseVideoPlayer copy) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(this);
        if (isCurrentMediaListener()) {
            cancelProgressTimer();
            manager.setListener(copy);
            copy.addTextureView();
        }
    }

    private void giveBackManager(GSYBaseVideoPlayer copy) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == null || (copy != null && manager.listener() == copy)) {
            manager.setListener(this);
        }
        manager.setLastListener(null);
        if (isCurrentMediaListener() && mHadPlay) {
            addTextureView();
            if (mSurface != null) {
                manager.setDisplay(mSurface);
            }
        }
        setStateAndUi(mCurrentState);
    }

    private GSYBaseVideoPlayer newCopy(Context context, boolean fullFlag) {
        try {
            if (fullFlag) {
                return getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
            }
            return getClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Debuger.printfError("cannot copy " + getClass().getName() + ": " + e);
            return null;
        }
    }

    private static ViewGroup getContentView(Activity activity) {
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    private static void removeVideo(ViewGroup vp, int id) {
        View old = vp.findViewById(id);
        if (old != null && old.getParent() == vp) {
            vp.removeView(old);
        }
    }

    /**
     * 复制播放参数和状态
     */
    protected static void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mHadPlay = from.mHadPlay;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mSoundTouch = from.mSoundTouch;
        to.mRotate = from.mRotate;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mLockLand = from.mLockLand;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mShowFullAnimation = from.mShowFullAnimation;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }
}
