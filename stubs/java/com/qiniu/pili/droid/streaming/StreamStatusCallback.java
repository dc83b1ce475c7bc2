// Plain stand-in for PLDroidMediaStreaming (a camera/stream device, not rebuilt here).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
