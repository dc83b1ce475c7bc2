/*
 * Adds one optional scroll listener to the bridge WebView: each position change is passed on with
 * the new and previous scroll x and y, after the WebView's own handling.
 */
package com.cyderix.qctt.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bridge WebView that reports its scrolling, for title bars that change as the page moves.
 */
public class ObservableWebView extends WVJBWebView {

    /**
     * A single listener; setting another replaces it and null stops the reports.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the WebView's own scroll handling is done before the
        // listener sees the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
