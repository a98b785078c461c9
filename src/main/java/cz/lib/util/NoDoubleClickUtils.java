/*
 * Ignores a click that comes within one second of the last accepted one. A single timestamp is
 * shared by every caller, so only the first tap in a quick burst on any button passes.
 */
package cz.lib.util;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public final class NoDoubleClickUtils {

    /** 两次点击的最小间隔，毫秒 */
    private static final long INTERVAL = 1000;

    private static long sLastClickTime;

    private NoDoubleClickUtils() {
    }

    /**
     * 距上一次点击不到一秒时返回 true，这次点击应忽略
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp, so ignored taps never extend the one-second
        // window.
        sLastClickTime = now;
        return false;
    }
}
