// Plain stand-in for PLDroidPlayer (a live-stream player device, not rebuilt here): options are
// only kept.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }
}
