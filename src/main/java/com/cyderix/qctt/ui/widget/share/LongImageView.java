/*
 * A scroll view that wraps a WebView and a spacer view, used to render a page as one tall image
 * for sharing. initData applies the shared web settings, loads the URL and installs clients that
 * track loading. Page start sets isLoading and resets the external progress bar, progress events
 * advance the bar, and page finish clears isLoading and, when the network is connected, hides the
 * bar and reveals the WebView. Owners read isLoading and get the inner views through the getters.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;

/**
 * 分享长图
 */
public class LongImageView extends ScrollView {

    private WebView mWebView;
    private View mViewSpace;
    private Context context;
    private ProgressBar mProgressBar;

    /**
     * Public and written from WebView callbacks. Owners check it before they save the image.
     */
    public boolean isLoading = false;

    public LongImageView(Context context) {
        super(context);
        initView(context);
    }

    public LongImageView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public LongImageView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_long_image, this);
        mViewSpace = findViewById(R.id.view_space);
        mWebView = (WebView)findViewById(R.id.webView);
        // Stays invisible until a load finishes while the network is connected, so content that is
        // still loading is not shown.
        mWebView.setVisibility(INVISIBLE);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void initData(String url){
        WebUtils.setWebSettings(mWebView);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar is optional. Every use checks it for null, so without one the
                // page still loads, just with no progress shown.
                if(mProgressBar != null){
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Must be set before initData for the first page's start and progress to reach the bar.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    public WebView getContentView(){
        return mWebView;
    }

    public View getSpaceView() {
        return mViewSpace;
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoading = true;
            if(mProgressBar != null){
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("LongImageView",url);
            // Navigation stays inside this WebView: the new URL is loaded here, and returning true
            // tells the WebView the host has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load on any certificate error, so onPageFinished's reveal depends
            // on how the WebView reports that stopped load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false;
            // If the device is offline when the page finishes, the bar stays shown and the WebView
            // stays invisible, even though isLoading is already false.
            if(NetUtils.isConnected(context) && mProgressBar != null){
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }
}
