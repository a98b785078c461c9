/*
 * A StandardGSYVideoPlayer whose back button, set up in init, calls the SmallBackListener if one
 * is set; otherwise the click does nothing.
 */
package cz.briterex.playergsy1.view.floatutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 悬浮窗里的播放器：its back button is handed to the SmallBackListener.
 */
public class FloatingVideo extends StandardGSYVideoPlayer {

    private SmallBackListener mSmallBackListener;

    public FloatingVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public FloatingVideo(Context context) {
        super(context);
    }

    public FloatingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Runs first so the parent's views, the back button among them, exist before the click
        // handler is set.
        super.init(context);
        if (getBackButton() != null) {
            getBackButton().setOnClickListener(v -> {
                // The listener is read at click time, so one set through setSmallBackListener
                // after construction still takes effect.
                if (mSmallBackListener != null) {
                    mSmallBackListener.onBack(v);
                }
            });
        }
    }

    public void setSmallBackListener(SmallBackListener smallBackListener) {
        this.mSmallBackListener = smallBackListener;
    }

    /**
     * 小窗口返回
     */
    public interface SmallBackListener {
        void onBack(View view);
    }
}
