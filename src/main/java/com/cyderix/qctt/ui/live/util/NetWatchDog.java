/*
 * Tracks the device's active network, reduced to none, Wi-Fi or mobile, and reports changes to a
 * single listener. startWatch records the current type, then registers a connectivity receiver on
 * the application context. Each broadcast compares the new type with the last one, calls the
 * matching callback and stores the new type. stopWatch unregisters the receiver. The watching flag
 * makes repeated start or stop calls do nothing. The static helpers query the type on demand
 * without registering anything.
 */
package com.cyderix.qctt.ui.live.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：Wi-Fi 与移动网络之间的切换，以及断网。
 */
public class NetWatchDog {

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    private final Context context;
    private NetChangeListener listener;
    private int lastType;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = getType(context);
            // Only a real change of type fires a callback, and only three changes have one. For
            // example, WIFI to NONE calls onNetDisconnected, but NONE to WIFI or NONE to MOBILE
            // calls nothing.
            if (listener != null && type != lastType) {
                if (type == NONE) {
                    listener.onNetDisconnected();
                } else if (lastType == WIFI && type == MOBILE) {
                    listener.onWifiTo4G();
                } else if (lastType == MOBILE && type == WIFI) {
                    listener.on4GToWifi();
                }
            }
            // The type is stored even without a listener, so a listener set later compares against
            // the true current type.
            lastType = type;
        }
    };

    public NetWatchDog(Context context) {
        // The application context is kept, so the registration is not tied to the screen that
        // created the watchdog.
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        // The type is seeded before registering, so a first broadcast with an unchanged type fires
        // no callback.
        lastType = getType(context);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }

    public static boolean hasNet(Context context) {
        return getType(context) != NONE;
    }

    /**
     * On mobile data rather than Wi-Fi.
     */
    public static boolean is4GConnected(Context context) {
        return getType(context) == MOBILE;
    }

    private static int getType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not yet connected all count
        // as NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }
}
