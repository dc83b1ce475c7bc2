// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): reports connection type changes.
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetInfoModule {

    public interface NetChangeListener {
        void changed(String state);
    }

    private final Context mContext;
    private final NetChangeListener mListener;
    private BroadcastReceiver mReceiver;

    public NetInfoModule(Context context, NetChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * "NONE" without a connected network, else the network's type name in upper case ("WIFI",
     * "MOBILE", ...).
     */
    public String getCurrentConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase(Locale.US);
    }

    public void onHostResume() {
        if (mReceiver != null) return;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calls the listener on every broadcast, even when the type is unchanged; the
                // library reports only a type that differs from the last one it saw.
                if (mListener != null) mListener.changed(getCurrentConnectionType());
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void onHostPause() {
        if (mReceiver == null) return;
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        mReceiver = null;
    }
}
