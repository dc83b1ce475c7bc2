// Plain stand-in for Huawei HMS Push (a push service, not rebuilt here).
package com.huawei.hms.push;

/** A push message as HmsMessageService gets it; the stand-in delivers none, so it holds nothing. */
public class RemoteMessage {

    public String getFrom() {
        return null;
    }

    public String getData() {
        return "";
    }

    public String getMessageType() {
        return null;
    }

    public String getCollapseKey() {
        return null;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getBody() {
            return null;
        }
    }
}
