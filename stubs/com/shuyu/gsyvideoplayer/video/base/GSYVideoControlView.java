// Stand-in for the unserved GSYVideoPlayer library: the player's controls (start button, percent
// seek bar, times, top and bottom bars, thumbnail, lock) found by the library's view ids in the
// inflated layout; every view may be missing from a layout.
package com.shuyu.gsyvideoplayer.video.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    // Views are found in init(Context), which runs before this class's field initializers, so
    // none of these fields has one.
    protected View mStartButton;
    protected View mSmallClose;
    protected View mLoadingProgressBar;
    protected View mThumbImageView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected RelativeLayout mThumbImageViewLayout;

    protected boolean mHadSeekTouch;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget;
    protected int mDismissControlTime = 2500;
    protected LockClickListener mLockClickListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setTextAndProgress();
                postDelayed(this, 300);
            }
        }
    };

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && !mHadSeekTouch) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewById(R.id.start);
        mSmallClose = findViewById(R.id.small_close);
        mLoadingProgressBar = findViewById(R.id.loading);
        mProgressBar = (SeekBar) findViewById(R.id.progress);
        mBottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mBackButton = (ImageView) findViewById(R.id.back);
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mCurrentTimeTextView = (TextView) findViewById(R.id.current);
        mTotalTimeTextView = (TextView) findViewById(R.id.total);
        mTopContainer = (ViewGroup) findViewById(R.id.layout_top);
        mBottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        mThumbImageViewLayout = (RelativeLayout) findViewById(R.id.thumb);
        if (isInEditMode()) {
            return;
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
        if (mSmallClose != null) {
            mSmallClose.setVisibility(GONE);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
        }
    }

    @Override
    protected boolean setUpData(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (!super.setUpData(url, cacheWithPlay, cachePath, mapHeadData, title)) {
            return false;
        }
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mLockScreen) {
            if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
                return;
            }
            lockTouchLogic();
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                    || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == -1) {
                clickStartIcon();
            }
        } else if (v == mTextureViewContainer) {
            if (mLockCurScreen) {
                setViewShowState(mLockScreen, lockVisible() && mLockScreen.getVisibility() != VISIBLE ? VISIBLE : GONE);
            } else if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                hideAllWidget();
            } else {
                showAllWidget();
            }
        }
    }

    /**
     * Touches on the picture end up as clicks (show or hide the controls); no swipe gestures.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Unlike the library's clickStartIcon, this one does not refuse an empty URL, does not ask
     * before playing on mobile data, and does not report stop or resume clicks to the
     * VideoAllCallBack. It only pauses, resumes or starts preparing, and a click while preparing
     * does nothing.
     */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    public abstract GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar);

    /* ---------- seek bar (progress is a percentage of the duration) ---------- */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showDragProgressTextOnSeekBar(fromUser, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (isIfCurrentIsFullscreen()) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (mHadPlay && isCurrentMediaListener()) {
            try {
                int time = seekBar.getProgress() * getDuration() / 100;
                getGSYVideoManager().seekTo(time);
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
        mHadSeekTouch = false;
    }

    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        if (fromUser && mCurrentTimeTextView != null) {
            int duration = getDuration();
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * duration / 100));
        }
    }

    /**
     * Shows the position as a percentage on the seek bar. The secondary progress is left to the
     * caller.
     */
    protected void setTextAndProgress() {
        long position = getGSYVideoManager().getCurrentPosition();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (!mHadSeekTouch && mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        }
        if (!mHadSeekTouch && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime((int) position));
        }
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
        postDelayed(mDismissControlTask, mDismissControlTime);
    }

    /* ---------- UI by state ---------- */

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mLoadingProgressBar, VISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mLoadingProgressBar, GONE);
                setViewShowState(mThumbImageViewLayout, GONE);
                startProgressTimer();
                showAllWidget();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                setViewShowState(mLoadingProgressBar, GONE);
                showAllWidget();
                removeCallbacks(mDismissControlTask);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                setViewShowState(mLoadingProgressBar, GONE);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                showAllWidget();
                break;
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_NORMAL:
            default:
                cancelProgressTimer();
                setViewShowState(mLoadingProgressBar, GONE);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                showAllWidget();
                if (state == CURRENT_STATE_NORMAL && mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }
                break;
        }
        updateStartImage();
    }

    /**
     * Shows the platform's stock play and pause icons, where the library's standard player uses
     * drawables of its own.
     */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void showAllWidget() {
        if (mLockCurScreen) {
            setViewShowState(mLockScreen, lockVisible() ? VISIBLE : GONE);
            return;
        }
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mLockScreen, lockVisible() ? VISIBLE : GONE);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startDismissControlViewTimer();
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /**
     * 锁屏切换：locked, the controls stay hidden and only the lock button answers.
     */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockScreen != null) {
            mLockScreen.setSelected(mLockCurScreen);
        }
        if (mLockCurScreen) {
            hideAllWidget();
            setViewShowState(mLockScreen, lockVisible() ? VISIBLE : GONE);
        } else {
            showAllWidget();
        }
    }

    private boolean lockVisible() {
        return mIfCurrentIsFullscreen && mNeedLockFull;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /* ---------- setters and views callers use ---------- */

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /**
     * 是否可以滑动界面改变进度，声音等 (kept; this stand-in has no swipe gestures)
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        // The library's setter only stores the flag. This one also shows or hides the lock button
        // at once, but only while the screen is unlocked and the bottom bar is visible.
        if (!mLockCurScreen && mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            setViewShowState(mLockScreen, lockVisible() ? VISIBLE : GONE);
        }
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }
}
