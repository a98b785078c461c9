/*
 * Wraps one SimpleExoPlayer created on the first onPrepare. onPrepare loads a single path or URL
 * paused, onStart seeks and plays, and onPause and release stop playback. While playing,
 * mUpdateTask runs on the main thread every UPDATE_INTERVAL ms and pushes duration, position,
 * buffered position and their mm:ss text to the listener. It reposts itself only while
 * playWhenReady is true and playback has not ended. The player event listener also reports on
 * READY, and on ENDED it stops the task and reports not playing.
 */
package cz.briterex.base.audio;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Locale;

/**
 * 音频播放：plays one audio file or url and reports its play state, position and duration (in
 * ms, index 0) to the listener every second while it plays.
 */
public class AutioControl {

    /**
     * Passed as the index argument of every listener call.
     */
    private static final int INDEX = 0;
    private static final long UPDATE_INTERVAL = 1000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer mSimpleExoPlayer;
    private AutioControlListener mListener;

    /**
     * Self-rescheduling update loop. onStart removes it before posting, so at most one copy is
     * queued.
     */
    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (mSimpleExoPlayer != null && mSimpleExoPlayer.getPlayWhenReady()
                    && mSimpleExoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    private final Player.EventListener mEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // READY can arrive while paused, so the listener gets duration and position before
            // playback starts.
            if (playbackState == Player.STATE_READY) {
                updateTime();
            } else if (playbackState == Player.STATE_ENDED) {
                // Stops the update loop, and the following updateTime reports the final position.
                mHandler.removeCallbacks(mUpdateTask);
                updateTime();
                if (mListener != null) {
                    mListener.isPlay(INDEX, false);
                }
            }
        }
    };

    public AutioControl(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The player, or null before the first onPrepare and after release.
     */
    public SimpleExoPlayer getSimpleExoPlayer() {
        return mSimpleExoPlayer;
    }

    public void setOnAutioControlListener(AutioControlListener listener) {
        this.mListener = listener;
    }

    /**
     * 准备播放：a local path or a url; playback starts with onStart.
     */
    public void onPrepare(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player and its event listener are created once and reused across onPrepare calls.
        // Each call prepares it with a new source.
        if (mSimpleExoPlayer == null) {
            mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(mActivity, new DefaultTrackSelector());
            mSimpleExoPlayer.addListener(mEventListener);
        }
        // The second argument is the user agent string that HTTP sources send.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mActivity, "audio/mpeg");
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        mediaSource.addMediaSource(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)));
        // Preparing with playWhenReady false keeps the audio silent until onStart.
        mSimpleExoPlayer.setPlayWhenReady(false);
        mSimpleExoPlayer.prepare(mediaSource);
    }

    /**
     * 从 position 毫秒处开始播放
     */
    public void onStart(int position) {
        if (mSimpleExoPlayer == null) {
            return;
        }
        // position is in milliseconds, so onStart(0) plays from the beginning.
        mSimpleExoPlayer.seekTo(position);
        mSimpleExoPlayer.setPlayWhenReady(true);
        if (mListener != null) {
            mListener.isPlay(INDEX, true);
        }
        mHandler.removeCallbacks(mUpdateTask);
        mHandler.post(mUpdateTask);
    }

    public void onPause() {
        if (mSimpleExoPlayer == null) {
            return;
        }
        mSimpleExoPlayer.setPlayWhenReady(false);
        mHandler.removeCallbacks(mUpdateTask);
        if (mListener != null) {
            mListener.isPlay(INDEX, false);
        }
    }

    /**
     * 跳到进度条所在位置（毫秒）
     */
    public void seekToTimeBarPosition(int position) {
        if (mSimpleExoPlayer == null) {
            return;
        }
        long duration = mSimpleExoPlayer.getDuration();
        // getDuration returns C.TIME_UNSET, a negative value, while the duration is unknown; the
        // position is then used unclamped. With a duration of 90000 and a position of 95000 it
        // seeks to 90000.
        mSimpleExoPlayer.seekTo(duration > 0 ? Math.min(position, duration) : position);
        updateTime();
    }

    public void release() {
        mHandler.removeCallbacks(mUpdateTask);
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
            // Once this is null, onStart, onPause and seekToTimeBarPosition do nothing until
            // onPrepare creates a new player.
            mSimpleExoPlayer = null;
            if (mListener != null) {
                mListener.isPlay(INDEX, false);
            }
        }
    }

    private void updateTime() {
        if (mSimpleExoPlayer == null || mListener == null) {
            return;
        }
        long duration = mSimpleExoPlayer.getDuration();
        long position = mSimpleExoPlayer.getCurrentPosition();
        mListener.setDurationTime(INDEX, duration);
        mListener.setDurationTimeString(INDEX, timeString(duration));
        mListener.setCurPositionTime(INDEX, position);
        mListener.setCurTimeString(INDEX, timeString(position));
        mListener.setBufferedPositionTime(INDEX, mSimpleExoPlayer.getBufferedPosition());
    }

    /**
     * 毫秒转为 "mm:ss"
     */
    private static String timeString(long timeMs) {
        // Negative times, such as an unknown duration, show as 00:00. 125400 ms gives 125 s, shown
        // as 02:05. Minutes do not wrap at 60, so 3725000 ms shows as 62:05.
        long seconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 播放状态和进度回调（index 为音频序号，这里总是 0）
     */
    public interface AutioControlListener {

        void isPlay(int index, boolean isPlay);

        void setCurPositionTime(int index, long curPositionTime);

        void setDurationTime(int index, long durationTime);

        void setBufferedPositionTime(int index, long bufferedPositionTime);

        void setCurTimeString(int index, String curTimeString);

        void setDurationTimeString(int index, String durationTimeString);
    }
}
