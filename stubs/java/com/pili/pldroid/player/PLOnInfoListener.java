// Plain stand-in for PLDroidPlayer (a live-stream player device, not rebuilt here).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** what 3: first video frame shown (extra: ms it took). */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
