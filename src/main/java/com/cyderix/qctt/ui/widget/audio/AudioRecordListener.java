/*
 * Callbacks from AudioRecordButton at press and at a finished take.
 */
package com.cyderix.qctt.ui.widget.audio;

public interface AudioRecordListener {
    void onBeforeRecorder();

    void onFinished(float seconds, String filePath);
}
