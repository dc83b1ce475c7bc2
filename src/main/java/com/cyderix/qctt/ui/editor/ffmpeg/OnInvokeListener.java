/*
 * Turns RxFFmpeg's listener calls into callbacks that run on the main thread, so subclasses can
 * touch views. Progress is posted as it arrives. Finish, cancel and error all go through postEnd,
 * so a subclass sees one end callback whatever the outcome, and overrides onInvokeProgress only if
 * it needs progress.
 */
package com.cyderix.qctt.ui.editor.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.cyderix.qctt.util.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * FFmpeg command callbacks, delivered on the main thread. The run ends in onInvokeEnd whether it
 * finished, was cancelled or failed.
 */
public abstract class OnInvokeListener implements RxFFmpegInvoke.IFFmpegListener {

    /**
     * The handler is bound to the main looper rather than the creating thread's looper, so the
     * listener may be built on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract void onInvokeStart();

    protected abstract void onInvokeEnd();

    /**
     * @param progress 0-100
     */
    public void onInvokeProgress(int progress) {
    }

    @Override
    public void onFinish() {
        postEnd();
    }

    @Override
    public void onProgress(final int progress, long progressTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onInvokeProgress(progress);
            }
        });
    }

    @Override
    public void onCancel() {
        postEnd();
    }

    @Override
    public void onError(String message) {
        LogUtils.e("OnInvokeListener", "ffmpeg: " + message);
        postEnd();
    }

    private void postEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onInvokeEnd();
            }
        });
    }
}
