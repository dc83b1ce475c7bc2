// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
