// Plain stand-in for PLDroidPlayer (a live-stream player device, not rebuilt here).
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
