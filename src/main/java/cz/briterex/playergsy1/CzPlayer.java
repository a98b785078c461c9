package cz.briterex.playergsy1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 播放器基类：the GSY standard player that PlayerLayout builds on.
 */
public abstract class CzPlayer extends StandardGSYVideoPlayer {

    public CzPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CzPlayer(Context context) {
        super(context);
    }

    public CzPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度条监听：the seek bar listener subclasses give to their progress bar.
     */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }
}
