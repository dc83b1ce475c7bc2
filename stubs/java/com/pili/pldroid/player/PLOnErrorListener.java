// Plain stand-in for PLDroidPlayer (a live-stream player device, not rebuilt here).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
