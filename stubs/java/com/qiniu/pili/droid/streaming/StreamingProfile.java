// Plain stand-in for PLDroidMediaStreaming (a camera/stream device, not rebuilt here).
// Encoding settings are only kept; the publish URL is checked to be a URI.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes {QUALITY_PRIORITY, BITRATE_PRIORITY}

    public enum ENCODING_ORIENTATION {PORT, LAND}

    public enum BitrateAdjustMode {Auto, Manual, Disable}

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;

        public VideoProfile(int reqFps, int reqBitrate) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** Sending statistics; nothing is sent here, so all stay 0. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;

        @Override
        public String toString() {
            return "StreamStatus{totalAVBitrate=" + totalAVBitrate + ", audioFps=" + audioFps + ", videoFps=" + videoFps + "}";
        }
    }

    private int mVideoQuality;
    private int mAudioQuality;
    private int mEncodingSizeLevel;
    private EncoderRCModes mEncoderRCMode;
    private ENCODING_ORIENTATION mEncodingOrientation;
    private BitrateAdjustMode mBitrateAdjustMode;
    private URI mPublishUrl;

    public StreamingProfile setVideoQuality(int videoQuality) {
        mVideoQuality = videoQuality;
        return this;
    }

    public StreamingProfile setAudioQuality(int audioQuality) {
        mAudioQuality = audioQuality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        mEncodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mEncoderRCMode = mode;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        mEncodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        mBitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        mPublishUrl = new URI(url);
        return this;
    }

    public URI getPublishUrl() {
        return mPublishUrl;
    }
}
