/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether it is
 * connected, and whether it is a connected WiFi network.
 */
package com.cyderix.qctt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyderix.qctt.app.App;

public class NetUtils {

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network, so both checks then return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否联网
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network alone is not enough; isConnected also requires that it can pass data.
        return info != null && info.isConnected();
    }

    /**
     * 是否为WiFi连接; false for mobile data or no network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnect() {
        NetworkInfo info = getActiveNetwork(App.getContext());
        // Only the active network's type is checked.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
