// Stand-in for the unserved ExoPlayer 2 library: an audio player handed on to
// android.media.MediaPlayer. playWhenReady says whether it plays once (or while) it is ready; the
// getters may be called from any thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private static final String TAG = "SimpleExoPlayer";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Object mLock = new Object();

    private MediaPlayer mMediaPlayer;
    private volatile boolean mPlayWhenReady;
    private volatile boolean mPrepared;
    private volatile int mPlaybackState = STATE_IDLE;
    private volatile long mDuration;
    private volatile long mLastPosition;
    private volatile int mBufferedPercent;
    private long mPendingSeek = -1;
    private PlaybackParameters mPlaybackParameters = PlaybackParameters.DEFAULT;

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Prepares the (first) source; playback starts when it is ready if playWhenReady is set.
     */
    public void prepare(MediaSource mediaSource) {
        // Only the first source of a ConcatenatingMediaSource is played, descending nested ones.
        // ExoPlayer plays every child in sequence.
        ExtractorMediaSource source = firstSource(mediaSource);
        releasePlayer();
        mPendingSeek = -1;
        mLastPosition = 0;
        mDuration = 0;
        if (source == null || source.getUri() == null) {
            setPlaybackState(STATE_IDLE);
            return;
        }
        Uri uri = source.getUri();
        String scheme = uri.getScheme();
        boolean network = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        mBufferedPercent = network ? 0 : 100;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        synchronized (mLock) {
            mMediaPlayer = mediaPlayer;
        }
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            if (scheme == null) {
                mediaPlayer.setDataSource(uri.toString());
            } else if (network) {
                Map<String, String> headers = new HashMap<>();
                if (source.getDataSourceFactory() != null && source.getDataSourceFactory().getUserAgent() != null) {
                    headers.put("User-Agent", source.getDataSourceFactory().getUserAgent());
                }
                mediaPlayer.setDataSource(mContext, uri, headers);
            } else {
                mediaPlayer.setDataSource(mContext, uri);
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                mDuration = Math.max(0, mp.getDuration());
                if (mPendingSeek >= 0) {
                    mp.seekTo((int) mPendingSeek);
                    mPendingSeek = -1;
                }
                if (mPlayWhenReady) {
                    startPlayer();
                }
                setPlaybackState(STATE_READY);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp == mMediaPlayer) {
                    mLastPosition = mDuration;
                    setPlaybackState(STATE_ENDED);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercent = percent);
            // An error only logs, releases the MediaPlayer and moves to STATE_IDLE. ExoPlayer
            // would also report it through onPlayerError, which this stub's EventListener does not
            // have.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "playback error " + what + " " + extra);
                if (mp == mMediaPlayer) {
                    releasePlayer();
                    setPlaybackState(STATE_IDLE);
                }
                return true;
            });
            setPlaybackState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + uri + ": " + e);
            releasePlayer();
            mMainHandler.post(() -> setPlaybackState(STATE_IDLE));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mPrepared) {
            if (playWhenReady) {
                // In STATE_ENDED this calls MediaPlayer.start, which replays from the beginning
                // and reports STATE_READY. ExoPlayer stays ended until a seek.
                startPlayer();
                if (mPlaybackState == STATE_ENDED) {
                    mPlaybackState = STATE_READY;
                }
            } else {
                synchronized (mLock) {
                    try {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                    } catch (IllegalStateException e) {
                        Log.w(TAG, e.toString());
                    }
                }
            }
        }
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /**
     * 总时长（毫秒），准备好之前为 0
     */
    public long getDuration() {
        // Before the source is prepared this gives 0, where ExoPlayer gives C.TIME_UNSET for an
        // unknown duration.
        return mPrepared ? mDuration : 0;
    }

    public long getCurrentPosition() {
        synchronized (mLock) {
            if (mPrepared && mMediaPlayer != null && mPlaybackState != STATE_ENDED) {
                try {
                    mLastPosition = mMediaPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    Log.w(TAG, e.toString());
                }
            } else if (!mPrepared && mPendingSeek >= 0) {
                return mPendingSeek;
            }
            return mLastPosition;
        }
    }

    public long getBufferedPosition() {
        // Derived from the last MediaPlayer buffering percent, not a real buffered position. For
        // example, a 200000 ms track at 25 percent gives 50000; local files count as 100 percent.
        return getDuration() * mBufferedPercent / 100;
    }

    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        synchronized (mLock) {
            if (!mPrepared || mMediaPlayer == null) {
                mPendingSeek = position;
                return;
            }
            try {
                mMediaPlayer.seekTo((int) position);
                mLastPosition = position;
            } catch (IllegalStateException e) {
                Log.w(TAG, e.toString());
            }
        }
        if (mPlaybackState == STATE_ENDED && position < mDuration) {
            setPlaybackState(STATE_READY);
        }
    }

    /**
     * Takes effect at once while playing, otherwise when playback starts.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        mPlaybackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        synchronized (mLock) {
            try {
                if (mPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    applyPlaybackParameters();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    public void release() {
        releasePlayer();
        mPlayWhenReady = false;
        mPlaybackState = STATE_IDLE;
        mListeners.clear();
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return mPlaybackState;
    }

    private void startPlayer() {
        synchronized (mLock) {
            if (mMediaPlayer == null) {
                return;
            }
            try {
                mMediaPlayer.start();
                applyPlaybackParameters();
            } catch (IllegalStateException e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    private void applyPlaybackParameters() {
        // Below API 23 speed and pitch are silently ignored, whereas ExoPlayer applies them on
        // every API level.
        if (Build.VERSION.SDK_INT < 23 || mMediaPlayer == null) {
            return;
        }
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            if (params.getSpeed() != mPlaybackParameters.speed || params.getPitch() != mPlaybackParameters.pitch) {
                mMediaPlayer.setPlaybackParams(params.setSpeed(mPlaybackParameters.speed).setPitch(mPlaybackParameters.pitch));
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    private void releasePlayer() {
        synchronized (mLock) {
            mPrepared = false;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    Log.w(TAG, e.toString());
                }
                mMediaPlayer = null;
            }
        }
    }

    private void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }

    private static ExtractorMediaSource firstSource(MediaSource mediaSource) {
        while (mediaSource instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource concatenating = (ConcatenatingMediaSource) mediaSource;
            if (concatenating.getSize() == 0) {
                return null;
            }
            mediaSource = concatenating.getMediaSource(0);
        }
        return mediaSource instanceof ExtractorMediaSource ? (ExtractorMediaSource) mediaSource : null;
    }
}
