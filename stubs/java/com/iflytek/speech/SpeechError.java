// Plain stand-in for iFlytek speech (a speech recognizer, not rebuilt here): why recognition ended without a result.
package com.iflytek.speech;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }
}
