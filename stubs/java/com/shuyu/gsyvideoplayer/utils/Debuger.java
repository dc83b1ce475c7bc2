// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): the library's log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean debug;

    public static void enable() {
        debug = true;
    }

    public static void printfLog(String log) {
        if (debug && log != null) Log.i(TAG, log);
    }

    public static void printfError(String log) {
        if (debug && log != null) Log.e(TAG, log);
    }
}
