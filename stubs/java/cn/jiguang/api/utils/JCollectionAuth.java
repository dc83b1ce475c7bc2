// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
