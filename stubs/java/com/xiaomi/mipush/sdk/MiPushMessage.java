// Plain stand-in for Xiaomi MiPush (a push service, not rebuilt here).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String topic;
    private HashMap<String, String> extra = new HashMap<>();

    public String getTopic() {
        return topic;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
