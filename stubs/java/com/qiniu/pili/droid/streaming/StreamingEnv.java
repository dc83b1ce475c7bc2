// Plain stand-in for PLDroidMediaStreaming (a camera/stream device, not rebuilt here).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    private static Context sContext;
    private static String sUserId;

    public static void init(Context context, String userId) {
        sContext = context.getApplicationContext();
        sUserId = userId;
    }
}
