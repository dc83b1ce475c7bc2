// Plain stand-in for iFlytek speech (a speech recognizer, not rebuilt here). The dialog shows that it listens, hears
// nothing (no recognizer here) and, after NO_SPEECH_DELAY ms or when closed, ends with a
// "no speech" SpeechError to the listener, as the real dialog does when nobody speaks.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.speech.SpeechError;

public class RecognizerDialog extends Dialog {
    public static final int NO_SPEECH_DELAY = 3000;
    public static final int ERROR_NO_SPEECH = 10118;

    private final String mParams;
    private String mEngine;
    private RecognizerDialogListener mListener;
    private boolean mEnded;

    public RecognizerDialog(Context context, String params) {
        super(context);
        mParams = params;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                end();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("请说话…");
        setContentView(text);
    }

    public void setEngine(String engine, String params, String grammar) {
        mEngine = engine;
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        mEnded = false;
        super.show();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) dismiss();
            }
        }, NO_SPEECH_DELAY);
    }

    private void end() {
        if (mEnded) return;
        mEnded = true;
        if (mListener != null) mListener.onEnd(new SpeechError(ERROR_NO_SPEECH, "没有听到说话"));
    }
}
