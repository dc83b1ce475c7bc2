/*
 * Starts an FFmpeg argument array asynchronously through the RxFFmpeg singleton. It calls
 * onInvokeStart first, and any exception thrown while starting is reported to onError with its
 * message.
 */
package com.cyderix.qctt.ui.editor.ffmpeg;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class FFmpegInvoke {

    public static void runCommandAsync(String[] cmds, final OnInvokeListener rxFFmpegInvokeListener){
        rxFFmpegInvokeListener.onInvokeStart();
        try {
            RxFFmpegInvoke.getInstance().runCommandAsync(cmds, rxFFmpegInvokeListener);
        } catch (Exception e) {
            rxFFmpegInvokeListener.onError(e.getMessage());
        }
    }
}
