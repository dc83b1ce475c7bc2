// Plain stand-in for PLDroidMediaStreaming (a camera/stream device, not rebuilt here).
// Nothing is captured or sent: each call reports the state the real manager would reach
// (resume -> READY, startStreaming -> CONNECTING, STREAMING, stopStreaming -> SHUTDOWN) to the
// listeners, on the calling thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.view.View;

public class MediaStreamingManager {
    private final Context mContext;
    private final View mPreview;
    private final AVCodecType mCodecType;
    private CameraStreamingSetting mSetting;
    private StreamingProfile mProfile;
    private StreamingStateChangedListener mStateListener;
    private StreamingSessionListener mSessionListener;
    private StreamStatusCallback mStatusCallback;
    private AudioSourceCallback mAudioSourceCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE mFilterType;
    private CameraStreamingSetting.CAMERA_FACING_ID mFacingId;
    private boolean mPrepared;
    private boolean mReady;
    private boolean mStreaming;
    private boolean mLightOn;

    public MediaStreamingManager(Context context, View preview, AVCodecType codecType) {
        mContext = context;
        mPreview = preview;
        mCodecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        mSetting = setting;
        mProfile = profile;
        mPrepared = true;
        report(StreamingState.PREPARING);
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        mAudioSourceCallback = callback;
    }

    public boolean resume() {
        if (!mPrepared) return false;
        mReady = true;
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        mReady = false;
        if (mStreaming) {
            mStreaming = false;
            report(StreamingState.SHUTDOWN);
        }
    }

    public boolean startStreaming() {
        if (!mReady || mProfile == null || mProfile.getPublishUrl() == null) return false;
        if (mStreaming) return true;
        report(StreamingState.CONNECTING);
        mStreaming = true;
        report(StreamingState.STREAMING);
        // Status reaches the callback once, with every count at 0, when streaming starts; the
        // library reports it again and again while a stream is running.
        if (mStatusCallback != null) mStatusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
        return true;
    }

    public boolean stopStreaming() {
        if (!mStreaming) return false;
        mStreaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        mFilterType = type;
    }

    public boolean turnLightOn() {
        mLightOn = true;
        return true;
    }

    public boolean turnLightOff() {
        mLightOn = false;
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        mFacingId = facingId;
        return true;
    }

    public void destroy() {
        mStreaming = false;
        mReady = false;
        mPrepared = false;
        mStateListener = null;
        mSessionListener = null;
        mStatusCallback = null;
        mAudioSourceCallback = null;
    }

    private void report(StreamingState state) {
        // Every state goes out with a null extra, while the library sends data with some states,
        // such as whether the torch is supported with TORCH_INFO.
        if (mStateListener != null) mStateListener.onStateChanged(state, null);
    }
}
