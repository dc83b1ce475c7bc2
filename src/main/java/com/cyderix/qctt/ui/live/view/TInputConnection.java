/*
 * Wraps an input connection, notifying an optional CloseInputListener before delegating when the
 * connection closes or composing text is finished; all other calls go straight to the target.
 */
package com.cyderix.qctt.ui.live.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.cyderix.qctt.util.LogUtils;

public class TInputConnection extends InputConnectionWrapper {
    public TInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    private CloseInputListener listener;

    @Override
    public void closeConnection() {
        LogUtils.e("EditText", "closeConnection");
        if (listener != null) {
            listener.closeInputMethod();
        }
        super.closeConnection();
    }

    /**
     * Keyboards can finish composing text in many situations, so the listener may fire more than
     * once and not only on close.
     */
    @Override
    public boolean finishComposingText() {
        LogUtils.e("EditText", "finishComposingText");
        if (listener != null) {
            listener.closeInputMethod();
        }
        return super.finishComposingText();
    }

    public void setCloseInputListener(CloseInputListener closeInputListener) {
        this.listener = closeInputListener;
    }

    public interface CloseInputListener {
        void closeInputMethod();
    }
}
