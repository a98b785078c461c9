// Stand-in for the unserved GSYVideoPlayer library: a media manager playing one video at a time
// through android.media.MediaPlayer, for the player that owns it (listener()).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This stub plays only through android.media.MediaPlayer. The library's manager hands playback to
 * a pluggable player kernel, IJK by default, and passes its option list on to that player. Here
 * the list is only searched for enable-accurate-seek.
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected Context mContext;
    protected MediaPlayer mMediaPlayer;
    protected Surface mSurface;
    protected List<VideoOptionModel> mOptionModelList = new ArrayList<>();

    private WeakReference<GSYMediaPlayerListener> mListener;
    private WeakReference<GSYMediaPlayerListener> mLastListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean mPrepared;
    private long mPendingSeek = -1;
    private float mSpeed = 1f;
    private int mCurrentVideoWidth;
    private int mCurrentVideoHeight;

    public void initContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList != null ? optionModelList : new ArrayList<>();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener == null ? null : mListener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return mLastListener == null ? null : mLastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        mLastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        // The cache and cachePath arguments are ignored, and the url is always read directly. The
        // library can route a network video through a caching proxy when cache is true.
        releaseMediaPlayer();
        mSpeed = speed;
        mPendingSeek = -1;
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("empty url");
            } else if (url.startsWith("/")) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(mContext, Uri.parse(url), mapHeadData);
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                if (mPendingSeek >= 0) {
                    seekTo(mPendingSeek);
                    mPendingSeek = -1;
                }
                GSYMediaPlayerListener listener = listener();
                if (listener != null) {
                    listener.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                GSYMediaPlayerListener listener = listener();
                if (mp == mMediaPlayer && listener != null) {
                    listener.onAutoCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp == mMediaPlayer) {
                    mPrepared = false;
                    GSYMediaPlayerListener listener = listener();
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                }
                return true;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (mp != mMediaPlayer) {
                    return;
                }
                mCurrentVideoWidth = width;
                mCurrentVideoHeight = height;
                GSYMediaPlayerListener listener = listener();
                if (listener != null) {
                    listener.onVideoSizeChanged();
                }
            });
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("prepare failed: " + e);
            // Reported after the caller has set its preparing state.
            mMainHandler.post(() -> {
                if (mediaPlayer != mMediaPlayer) {
                    return;
                }
                releaseMediaPlayer();
                GSYMediaPlayerListener listener = listener();
                if (listener != null) {
                    listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        try {
            mMediaPlayer.start();
            applySpeed();
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
        mPrepared = false;
    }

    /**
     * Before the player is prepared the time is kept and applied once it is.
     */
    @Override
    public void seekTo(long time) {
        if (mMediaPlayer == null || time < 0) {
            return;
        }
        if (!mPrepared) {
            mPendingSeek = time;
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26 && isAccurateSeek()) {
                mMediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
            } else {
                mMediaPlayer.seekTo((int) time);
            }
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer == null || !mPrepared) {
            return 0;
        }
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer == null || !mPrepared) {
            return 0;
        }
        try {
            return Math.max(0, mMediaPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer == null || !mPrepared) {
            return false;
        }
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                Debuger.printfWarning(e.toString());
            }
        }
    }

    /**
     * MediaPlayer keeps the pitch when only the speed changes. A new speed is applied at once while
     * playing; a paused player takes it when it starts again.
     */
    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // soundTouch is ignored in this stub, whose speed change goes through PlaybackParams only.
        // In the library the flag sets the IJK player's soundtouch option.
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    @Override
    public int getCurrentVideoWidth() {
        return mCurrentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mCurrentVideoHeight;
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT < 23 || mMediaPlayer == null) {
            return;
        }
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            if (params.getSpeed() != mSpeed) {
                mMediaPlayer.setPlaybackParams(params.setSpeed(mSpeed));
            }
        } catch (Exception e) {
            Debuger.printfWarning(e.toString());
        }
    }

    private boolean isAccurateSeek() {
        for (VideoOptionModel model : mOptionModelList) {
            if ("enable-accurate-seek".equals(model.getName())) {
                return model.getValueInt() == 1;
            }
        }
        return false;
    }
}
