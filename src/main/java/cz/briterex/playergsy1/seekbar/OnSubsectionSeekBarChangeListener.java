/*
 * Callback SubsectionSeekBar uses to report progress changes, passing the bar as a View.
 */
package cz.briterex.playergsy1.seekbar;

import android.view.View;

/**
 * 分段进度条的进度变化监听
 */
public interface OnSubsectionSeekBarChangeListener {

    void onProgressChanged(View seekBar, int progress, boolean fromUser);
}
