/*
 * Reports whether the device has a connected active network, returning false whenever the
 * application context, the connectivity service or an active network is missing.
 */
package cz.briterex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cz.briterex.cefa.AppApplication;

/**
 * 网络状态。
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isConnected() {
        Context context = AppApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as not connected.
        return info != null && info.isConnected();
    }
}
