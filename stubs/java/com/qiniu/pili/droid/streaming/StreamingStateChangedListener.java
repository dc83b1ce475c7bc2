// Plain stand-in for PLDroidMediaStreaming (a camera/stream device, not rebuilt here).
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState streamingState, Object extra);
}
