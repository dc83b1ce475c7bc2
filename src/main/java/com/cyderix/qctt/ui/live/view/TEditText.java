/*
 * An AppCompatEditText that routes the keyboard's input connection through a TInputConnection, so
 * the owner can be told when input ends. A single wrapper is made per view with no target yet.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class TEditText extends AppCompatEditText {

    private TInputConnection inputConnection;

    public TEditText(Context context) {
        super(context);
        init();
    }

    public TEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inputConnection = new TInputConnection(null, true);
    }

    @Override public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each new framework connection becomes the target of the same mutable wrapper, and the
        // wrapper is returned in its place.
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs));
        return inputConnection;
    }

    public void setCloseInputListener(TInputConnection.CloseInputListener closeInputListener) {
        inputConnection.setCloseInputListener(closeInputListener);
    }
}
