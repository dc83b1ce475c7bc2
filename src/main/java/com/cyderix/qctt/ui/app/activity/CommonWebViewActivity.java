/*
 * Shows a web page given by intent extras in an ObservableWebView below the base title bar, with
 * sharing, image saving, file upload and an error view. onActivityCreated picks the layout from
 * title_transparent. initViewData then reads the remaining extras through initWebView, sets up the
 * WebView and loads url. MyWebViewClient and MyWebChromeClient drive the title bar's progress and
 * title, route links, and pass the user id to each loaded page. They also hand file chooser
 * callbacks over to onActivityResult, and subclasses can override onPageLoadFinished and
 * getShareEntity.
 */
package com.cyderix.qctt.ui.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.geetest.common.support.ContextCompat;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.cyderix.qctt.ui.widget.webview.ObservableWebView;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

/**
 * 公共Web页面.
 *
 */
public class CommonWebViewActivity extends SimpleBaseActivity {
  @BindView(R.id.webView)
  protected ObservableWebView mWebView;
  @BindView(R.id.emptyView)
  protected EmptyView mEmptyView;
  /**
   * Page title from the intent; when empty, it is filled by the first non-empty title the page
   * reports.
   */
  protected String title;
  protected String url;
  protected boolean showShare = true;
  protected boolean showTitle = true;
  /**
   * Share text and share URL fall back to title and url in getShareEntity when empty.
   */
  protected String shareText;
  protected String shareUrl;
  /**
   * Pending upload callbacks: uploadFile for the single-Uri openFileChooser path, uploadFiles for
   * onShowFileChooser; onActivityResult answers them and then clears them.
   */
  private ValueCallback<Uri> uploadFile;
  private ValueCallback<Uri[]> uploadFiles;
  private boolean transparentTitle;

  @Override
  protected void onActivityCreated() {
    // Read here rather than in initWebView because the layout has to be chosen before
    // setContentView.
    transparentTitle = getIntent().getBooleanExtra("title_transparent", false);
    if (transparentTitle) {
      setContentView(R.layout.activity_common_webview_transparent);
    } else {
      setContentView(R.layout.activity_common_webview);
    }
  }

  @Override
  protected void initViewData(Bundle savedInstanceState) {
    if (transparentTitle) {
      // The transparent layout starts with a white back icon and a white title over the page; the
      // scroll callback below swaps these as the page scrolls.
      titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
      titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
    }
    initWebView();
    // url is only set inside initWebView, so that call must come before loadUrl.
    mWebView.loadUrl(url);
    LogUtils.d(TAG, url);
  }

  protected void initWebView() {
    Intent intent = getIntent();
    url = intent.getStringExtra("url");
    title = intent.getStringExtra("title");
    shareText = intent.getStringExtra("shareText");
    shareUrl = intent.getStringExtra("shareUrl");
    showShare = intent.getBooleanExtra("showShare", true);
    showTitle = intent.getBooleanExtra("showTitle", true);
    titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    titleBar.setTitle(title);
    // INVISIBLE rather than GONE keeps the right slot's space in the title bar.
    titleBar.getTvRight().setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
    // The sub-left close button stays hidden until a link is followed inside the page.
    titleBar.getTvSubLeft().setVisibility(View.INVISIBLE);
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    //setLoadWithOverviewMode()和setUseWideViewPort()方法都会让页面以缩放的模式来显示
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    //方法让WebView以默认大小（100%）来显示页面
    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    // Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page load some
    // HTTP resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSettings.setPluginState(WebSettings.PluginState.ON);
    mWebView.setWebChromeClient(new MyWebChromeClient());
    mWebView.setWebViewClient(new MyWebViewClient());
    //Web页面之间调用
    mWebView.addJavascriptInterface(new JsInterface(context, getShareEntity()), "valueListener");
    // The error view height is the real screen height minus the title and status bars, for example
    // 2340 − 200 = 2140 px.
    int targetWebViewHeight = DisplayUtils.getRealScreenHeight(this)- UiHelper.getTitleStatusBarHeight(context);
    mEmptyView.setTargetHeight(targetWebViewHeight);
    //透明标题栏
    if(transparentTitle){
      mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
          LogUtils.d(TAG,"" + t);
          // Once the scroll offset passes the status bar height, the bar turns white with a dark
          // icon and title; near the top it goes back to transparent with white content.
          if (t > UiHelper.getStatusBarHeight(context)) {
            titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
            titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.black));
          } else {
            titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
            titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
          }
        }
      });
    }
    mWebView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        // Only image hits open the save dialog; returning false leaves the long press unconsumed.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
          DialogHelper.showPictureSaveDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                String imgUrl = hitTestResult.getExtra();
                // The image source is either a network URL or a base64 data URL; anything else, or
                // an exception while saving, shows a save-failed toast.
                if (StringUtils.isValidUrl(imgUrl)){
                  ImageUtils.saveUrlImageToGallery(context, imgUrl);
                } else if (StringUtils.isValidBase64Url(imgUrl)) {
                  ImageUtils.saveBase64ImageToGallery(context, imgUrl);
                } else {
                  ToastUtils.showShort("保存失败");
                }
              } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("保存失败");
              }
            }
          });
        }
        return false;
      }
    });
  }

  private class MyWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // Load progress from 0 to 100 feeds the title bar's loading indicator.
      titleBar.updateLoading(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String t) {
      super.onReceivedTitle(view, t);
      LogUtils.d(TAG, "title=" + t);
      // Only fills an empty title, so a title passed in the intent always wins.
      if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(t)) {
        title = t;
        LogUtils.d(TAG, "title=" + t);
      }
    }

    /**
     * Not an override: this is the single-file chooser entry used by older WebView versions, and
     * it stores its callback in uploadFile.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
      uploadFile = valueCallback;
      openFileChooseProcess();
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
      uploadFiles = callback;
      openFileChooseProcess();
      // Returning true tells the WebView the callback will be answered, which onActivityResult
      // does on both an OK and a cancelled result.
      return true;
    }
  }

  private class MyWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      titleBar.startLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      titleBar.finishLoading();
      // Calls the page's getLoginUserId function with the user id concatenated in as a literal
      // after each page load, then runs the subclass hook.
      view.loadUrl("javascript:getLoginUserId(" + UserHelper.getUserId() + ")");
      onPageLoadFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (StringUtils.isTelUrl(url)) {
        UiHelper.callPhoneUrl(context, url);
      } else {
        titleBar.getTvSubLeft().setVisibility(View.VISIBLE);
        if (url.startsWith("http")) {
          view.loadUrl(url);
        }
      }
      LogUtils.d(TAG, url);
      return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancelling stops the load of any page that has a certificate error.
      handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Any load error hides the WebView behind the error view; tapping that view, handled in
      // setListener, reloads url.
      mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.ERROR));
      mEmptyView.setVisibility(View.VISIBLE);
      mWebView.setVisibility(View.GONE);
    }
  }

  /**
   * Web页面加载完成
   */
  public void onPageLoadFinished(){

  }

  @Override
  protected void setListener() {
    mEmptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        mEmptyView.setVisibility(View.GONE);
      }
    });
  }

  private void openFileChooseProcess() {
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    // Opens a system chooser for any openable file; request code 0 is the value onActivityResult
    // matches.
    i.setType("*/*");
    startActivityForResult(Intent.createChooser(i, "选择要使用的应用"), 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // On an OK result with request code 0, the chosen Uri, or null if no data came back, goes to
    // whichever callback is pending; on cancel, both pending callbacks receive null.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 0) {
        if (null != uploadFile) {
          Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
          uploadFile.onReceiveValue(result);
          uploadFile = null;
        }
        if (null != uploadFiles) {
          Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
          uploadFiles.onReceiveValue(new Uri[]{result});
          uploadFiles = null;
        }
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      if (null != uploadFile) {
        uploadFile.onReceiveValue(null);
        uploadFile = null;
      }
      if (null != uploadFiles) {
        uploadFiles.onReceiveValue(null);
        uploadFiles = null;
      }
    }
  }

  /**
   * 分享实体.
   *
   * @return 分享实体
   */
  protected ShareInfoBean getShareEntity() {
    ShareInfoBean bean = new ShareInfoBean();
    // Builds a new bean on each call, so the share dialog sees the latest title, including one the
    // page reported.
    bean.setUrl(TextUtils.isEmpty(shareUrl) ? url : shareUrl);
    bean.setText(TextUtils.isEmpty(shareText) ? title : shareText);
    return bean;
  }

  @Override
  protected void onRightClick() {
    super.onRightClick();
    DialogHelper.showShareDialog(context, getShareEntity());
  }

  @Override
  protected void onSubLeftClick() {
    // The sub-left button closes the page at once, unlike back, which walks the web history first.
    finish();
  }

  @Override
  public void onBackPressed() {
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      mWebView.destroy();
    }
    super.onDestroy();
  }
}
