// Plain stand-in for iFlytek speech (a speech recognizer, not rebuilt here): one piece of recognised text.
package com.iflytek.speech;

public class RecognizerResult {
    public String text;
}
