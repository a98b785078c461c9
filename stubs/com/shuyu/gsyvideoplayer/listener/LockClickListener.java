// Stand-in for the unserved GSYVideoPlayer library: told when the screen lock button is pressed.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
