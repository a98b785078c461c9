// Stand-in for the unserved NotchScreenTool library: the callback and result types of
// NotchScreenManager, as the project's code uses them. Own code, written from the callers.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {

        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {

        /** True when the screen has a display cutout. */
        public boolean hasNotch;
        /** The cutout's rectangles in window coordinates; empty without a cutout. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
