/*
 * Shows a live stream's web article inside the shared live dialog frame. The article is either a
 * pinned item loaded straight from a given URL, or a diagram page whose URL is first fetched from
 * the server by live id. The dialog shows loading until the WebView finishes, then shows content,
 * empty or error state depending on the fetch result and on load errors. Its retry action
 * refetches or reloads, and the close listener is forwarded to the dialog.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.live.entity.LiveNewsEntity;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 直播图文
 */

public class LiveArticleView extends LiveFrameView {

    /**
     * Values for mode. Any value other than TOP_NEWS is handled as the diagram mode.
     */
    public static final int TOP_NEWS = 1;       // 置顶
    public static final int DIAGRAM = 2;        // 图文

    /**
     * Kept so that a retry can refetch the diagram URL.
     */
    private String liveId;
    private int mode;

    private View mPaddingView;
    private WebView mWebView;
    private BaseLiveDialog mLiveDialog;

    private Context context;

    public LiveArticleView(@NonNull Context context) {
        super(context);
        initContext(context);
    }

    public LiveArticleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public LiveArticleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @Override
    public void setCloseDialogListener(BaseLiveDialog.CloseDialogListener closeDialogListener) {
        mLiveDialog.setCloseDialogListener(closeDialogListener);
    }

    /**
     * The common dialog layout is inflated into this view, but the article layout is inflated
     * detached and handed to the dialog as its content. That is why the WebView and padding view
     * are found through the detached view.
     */
    private void initContext(Context context){
        this.context = context;
        inflate(context, R.layout.dialog_live_common, this);

        View view = View.inflate(context, R.layout.view_live_article, null);
        mLiveDialog = (BaseLiveDialog) findViewById(R.id.live_dialog);
        mPaddingView = view.findViewById(R.id.paddingView);
        mWebView = (WebView) view.findViewById(R.id.webView);


        mLiveDialog.showLoading();
        WebUtils.setWebSettings(mWebView);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {

            // A load error sets this, and onPageFinished reads it and clears it after showing the
            // error, so the next load starts fresh.
            boolean isNetError = false;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Stopping and clearing the page keeps the WebView's own error page from showing.
                // The dialog's error state is shown instead when the page finishes.
                view.stopLoading();
                view.clearView();

                mWebView.setVisibility(GONE);
                isNetError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Content is shown only if the network is connected and no error arrived during
                // this load.
                if(NetUtils.isConnected(context) && !isNetError){
                    mWebView.setVisibility(VISIBLE);
                    mLiveDialog.showContent();
                }else {
                    mLiveDialog.showErrorStatus();
                    isNetError = false;
                }
            }
        });


        mLiveDialog.setContentView(view);

        mLiveDialog.setExitListener(new BaseLiveDialog.ExitListener() {
            @Override
            public void onNetError() {
                // Retry fetches the page URL again if nothing was loaded yet, otherwise reloads
                // whatever the WebView last loaded.
                if(mode != TOP_NEWS && TextUtils.isEmpty(mWebView.getUrl())){
                    getDiagramData();
                }else {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     *
     * @param liveId  直播的id
     * @param url     Url
     * @param mode    显示的模式 TOP_NEWS 或 DIAGRAM
     */
    public void setData(String liveId, String url, int mode){
        this.liveId = liveId;
        this.mode = mode;
        // Pinned items show the padding view and need a valid URL. An invalid URL shows the error
        // state with a toast and loads nothing.
        if(mode == TOP_NEWS){
            mPaddingView.setVisibility(VISIBLE);
            if(StringUtils.isValidUrl(url)){
                mWebView.loadUrl(url);
            }else {
                mLiveDialog.showErrorStatus();
                ToastUtils.showShort("URL地址错误!");
            }
        }else {
            mPaddingView.setVisibility(GONE);
            getDiagramData();
        }
    }

    /**
     * Requests the diagram URL for liveId. A null entity or an empty URL shows the empty state,
     * and a URL that fails validation shows the error state. Otherwise the WebView loads the URL
     * and onPageFinished sets the final dialog state. A failed request shows the error state.
     */
    private void getDiagramData(){
        HashMap<String, String> params = new HashMap<>(8);
        params.put("liveId", liveId);

        ApiClient.request(ApiFactory.create(LiveApi.class).getDiagramData(params), new RxModelSubscriber<LiveNewsEntity>() {
            @Override
            protected void onSuccess(LiveNewsEntity liveNewsEntity) {
                if(liveNewsEntity == null || TextUtils.isEmpty(liveNewsEntity.getUrl())){
                    mLiveDialog.showEmptyStatus();
                }else {
                    if(StringUtils.isValidUrl(liveNewsEntity.getUrl())){
                        mWebView.loadUrl(liveNewsEntity.getUrl());
                    }else {
                        mLiveDialog.showErrorStatus();
                        ToastUtils.showShort("URL地址错误!");
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mLiveDialog.showErrorStatus();

            }
        });
    }
}
