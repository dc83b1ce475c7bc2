// Plain stand-in for Xiaomi MiPush (a push service, not rebuilt here).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    public static void setLogger(Context context, LoggerInterface newLogger) {
    }
}
