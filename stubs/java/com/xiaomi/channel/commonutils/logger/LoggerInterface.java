// Plain stand-in for Xiaomi MiPush (a push service, not rebuilt here).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
