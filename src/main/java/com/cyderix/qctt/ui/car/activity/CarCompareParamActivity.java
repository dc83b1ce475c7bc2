/*
 * Shows a car-comparison web page in a WebView and lets the page add car styles through a native
 * right-side drawer. initViewData reads url and title from the Intent, registers the JavaScript
 * bridge and loads the page, or shows a tappable error image when offline. When the page calls
 * valueListener.addCarStyleId with a comma-separated id list, openCompareCarType fills the drawer
 * with a CarSelectDrawerView. Picking a style appends its sid to webSelectIDs and reloads the
 * configured comparison URL. Load errors and empty-URL finishes go through myHandler, which swaps
 * the WebView for the error image or shows a toast.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

/**
 * 车型对比参数
 */

public class CarCompareParamActivity extends BaseCustomActivity {

    /**
     * View references looked up in initViewData; every other method assumes they are non-null.
     */
    private WebView mWebView;
    private ProgressBar progressbar;
    private ImageView mIvError;
    private FrameLayout mLayoutContent;
    private DrawerLayout mDrawerLayout;

    private String url;
    private String title;
    /**
     * Comma-separated style ids last reported by the page and extended by each drawer selection;
     * it is the suffix of the comparison URL loaded in onSelectInfo.
     */
    private String webSelectIDs;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_compare_param);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        mWebView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mIvError = (ImageView) findViewById(R.id.iv_error);
        mLayoutContent = (FrameLayout) findViewById(R.id.content_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }

        // title is null when the Intent lacks the extra; MyWebChromeClient.onReceivedTitle then
        // fills it from the page.
        titleBar.setTitle(title);
        // Settings and the valueListener bridge must be in place before loadUrl so the first page
        // can call into Java.
        setWebSettings();

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // The argument is a percentage, so pages start at 80% zoom.
        mWebView.setInitialScale(80);
        if (NetUtils.isConnected(context)) {
            if (StringUtils.isValidUrl(url)) {
                String loadUrl = url;
                // Only URLs containing carshowqcttzny get "?userid=" plus the current user id
                // appended; all others load unchanged.
                if(url.contains("carshowqcttzny")){
                    loadUrl = url+"?userid="+UserHelper.getUserId();
                }
                mWebView.loadUrl(loadUrl);
            } else {
                ToastUtils.showShort("URL地址错误!");
            }
        } else {
            // Offline: the error image replaces the WebView, and tapping it runs the retry in
            // onClickEvent.
            mWebView.setVisibility(View.GONE);
            mIvError.setVisibility(View.VISIBLE);
            mIvError.setBackgroundResource(R.mipmap.empty_net_error);
            mIvError.setOnClickListener(this);
        }
    }

    @Override
    protected void setListener() {
        mDrawerLayout.setDrawerListener(drawerListener);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_error:
                // The retry repeats the load logic from initViewData; if the device is still
                // offline the tap does nothing and the error image stays.
                if (NetUtils.isConnected(context)) {
                    mWebView.setVisibility(View.VISIBLE);
                    mIvError.setVisibility(View.GONE);
                    if (StringUtils.isValidUrl(url)) {
                        String loadUrl = url;
                        if(url.contains("carshowqcttzny")){
                            loadUrl = url+"?userid="+UserHelper.getUserId();
                        }
                        mWebView.loadUrl(loadUrl);
                    } else {
                        ToastUtils.showShort("URL地址错误!");
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and closes the activity only from the first
        // page; other keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();  //后退
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    /**
     * 配置WebView并注册JS接口
     */
    private void setWebSettings() {
        WebUtils.setWebSettings(mWebView);
        // Bridge methods are invoked on a WebView background thread, so each one posts its work to
        // the UI thread before touching views or fields.
        mWebView.addJavascriptInterface(new Object(){

            @JavascriptInterface
            public void addCarStyleId(final String carIds) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the limit check, so even a rejected list replaces the
                        // current selection.
                        webSelectIDs = carIds;
                        String[] ids = null;
                        if(!TextUtils.isEmpty(carIds)){
                            ids = carIds.split(",");
                        }
                        // With 10 or more ids, such as "1,2,3,4,5,6,7,8,9,10", only a toast
                        // appears; 9 ids open the drawer. Empty or null carIds leaves ids null,
                        // and the drawer still opens.
                        if(ids!=null && ids.length>=10){
                            ToastUtils.showShort("最多添加10个车型");
                        } else {
                            openCompareCarType(ids);
                        }
                    }
                });

            }

            @JavascriptInterface
            public void goHistory() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        },"valueListener");
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is re-enabled at both page start and page finish, so every page in this
            // WebView keeps it on.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//js新开窗口
            progressbar.setProgress(100);
            progressbar.setVisibility(View.GONE);

            // A finished load reporting an empty URL posts what=2, which shows the URL error
            // toast.
            if (TextUtils.isEmpty(url)) {
                Message message = myHandler.obtainMessage();
                message.what = 2;
                myHandler.sendMessage(message);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//js新开窗口
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
            progressbar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loading stops and the view is blanked, then what=1 is posted so the error image swap
            // runs through myHandler.
            view.stopLoading();
            view.clearView();
            Message message = myHandler.obtainMessage();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(CarCompareParamActivity.this.title)) {
                CarCompareParamActivity.this.title = title;
                titleBar.setTitle(title);
            }
        }
    }

    /**
     * Created without a Looper, it binds to the thread that constructs the activity. what=1 shows
     * the tappable error image and what=2 shows the URL error toast.
     */
    public Handler myHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    mWebView.setVisibility(View.GONE);
                    mIvError.setVisibility(View.VISIBLE);
                    mIvError.setBackgroundResource(R.mipmap.empty_net_error);
                    mIvError.setOnClickListener(CarCompareParamActivity.this);
                    break;
                case 2:
                    ToastUtils.showShort("URL地址错误!");
                    break;

            }
        }
    };

    /**
     * Unlocks the drawer while it is open and locks it closed after closing, so a swipe cannot
     * open it; only openCompareCarType does.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    public void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    private void openCompareCarType(String[] compareCarStyleIds){
        // Clearing the frame first keeps one CarSelectDrawerView in the drawer, even after
        // repeated addCarStyleId calls.
        mLayoutContent.removeAllViews();

        CarSelectDrawerView selectDrawerView = new CarSelectDrawerView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectDrawerView.setLayoutParams(lp);
        mLayoutContent.addView(selectDrawerView);

        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocked explicitly because drawerListener may have left the drawer locked closed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        selectDrawerView.setInfo(getSupportFragmentManager());
        // The page's current ids are passed to the drawer view; null when the page reported none.
        selectDrawerView.setWebCompareCarStyleIds(compareCarStyleIds);
        selectDrawerView.setListener(new OnSelectCarResultListener() {
            @Override
            public void onCloseDrawer() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarModelEntity modelInfo) {

            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo styleInfo) {
                closeDrawerLayout();
                // Example: webSelectIDs "11,12" and sid "13" give "11,12,13", appended to the
                // comparison URL from system config and loaded in the same WebView.
                if(TextUtils.isEmpty(webSelectIDs)){
                    webSelectIDs = styleInfo.sid;
                } else {
                    webSelectIDs = webSelectIDs+","+styleInfo.sid;
                }
                String url = ConfigHelper.getSysConfig().getCarstyleduibiUrl()+webSelectIDs;
                mWebView.loadUrl(url);
            }
        });
    }
}
