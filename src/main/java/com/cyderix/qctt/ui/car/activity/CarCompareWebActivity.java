/*
 * Hosts a car comparison web page and lets that page open a side drawer for picking more car
 * styles. The URL and title come from the intent. The page loads only when the network is
 * connected and the URL is valid; otherwise a clickable error image retries through the same
 * checks. Page script calls the valueListener bridge to pass the selected style ids and open the
 * drawer, or to go back. Picking a style in the drawer appends its id and reloads the comparison
 * URL. Page errors and empty finished URLs go through a Handler, which either switches to the
 * error image or shows a toast.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.drawerlayout.widget.DrawerLayout;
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

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.home.view.CarSelectView;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

public class CarCompareWebActivity extends BaseCustomActivity {

    private WebView         webview_my;
    private ProgressBar     progressbar;
    private ImageView       iv_error;
    private FrameLayout     content_frame;

    private String          title;
    private String          url;

    private DrawerLayout    mDrawerLayout;

    /**
     * Comma separated style ids. They are set by the page through addCarStyleId, extended with
     * each style picked in the drawer, and appended to the comparison URL.
     */
    private String          webSelectIDs;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_compare_web);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        webview_my = (WebView) findViewById(R.id.webview_my);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        content_frame = (FrameLayout)findViewById(R.id.content_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);

        Intent intent = getIntent();
        if(intent!=null){
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }

        titleBar.setTitle(title);

        setWebSettings();
        webview_my.setWebChromeClient(new MyWebChromeClient());
        webview_my.setWebViewClient(new MyWebViewClient());
        // Initial scale is given in percent, so the page starts at 80 percent.
        webview_my.setInitialScale(80);

        if(NetUtils.isConnected(context)){
            if(StringUtils.isValidUrl(url)){
                String targetUrl = url;
                // URLs containing this marker get the current user id appended as a userid query
                // parameter; other valid URLs load unchanged.
                if(url.contains("carshowqcttzny")){
                    targetUrl = url+"?userid="+ UserHelper.getUserId();
                }
                webview_my.loadUrl(targetUrl);
            }else {
                ToastUtils.showShort("URL地址错误!");
            }
        }else {
            webview_my.setVisibility(View.GONE);
            iv_error.setVisibility(View.VISIBLE);
            iv_error.setBackgroundResource(R.mipmap.empty_net_error);
            // The activity is the click listener, so a tap reaches onClickEvent, which retries the
            // load.
            iv_error.setOnClickListener(this);
        }
    }

    @Override
    protected void setListener() {
        // Only the open and close callbacks act, keeping the drawer lock in step with the drawer's
        // state.
        mDrawerLayout.setDrawerListener(drawerListener);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_error:
                // While still offline the tap does nothing and the error image stays.
                if (NetUtils.isConnected(context)) {
                    webview_my.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    if(StringUtils.isValidUrl(url)){
                        // Uses the same URL building as on start, so a retry loads the same
                        // address.
                        String targetUrl = url;
                        if(url.contains("carshowqcttzny")){
                            targetUrl = url+"?userid="+ UserHelper.getUserId();
                        }
                        webview_my.loadUrl(targetUrl);
                    }else {
                        ToastUtils.showShort("URL地址错误!");
                    }
                }
                break;
        }
    }

    private void setWebSettings(){
        WebUtils.setWebSettings(webview_my);
        //与js交互接口文件
        webview_my.addJavascriptInterface(new Object() {

            /** 和web交互，打开车型对比弹窗
             * @param strids  web端选中的车型id
             */
            @JavascriptInterface
            public void addCarStyleId(final String strids) {
                // Bridge calls arrive on a WebView thread rather than the UI thread, so the work
                // is posted to the UI thread before it touches views or fields.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the limit check, so the page's current selection is kept
                        // even when the drawer does not open.
                        webSelectIDs = strids;
                        String[] compareCarIds = null;
                        if(!TextUtils.isEmpty(strids)){
                            compareCarIds = strids.split(",");
                        }
                        // Ten or more ids block the drawer. Nine ids such as "1,2,3,4,5,6,7,8,9"
                        // open it, while ten ids show the limit toast. An empty string leaves the
                        // array null, and the drawer still opens.
                        if(compareCarIds!=null&&compareCarIds.length>=10){
                            ToastUtils.showShort("最多添加10个车型");
                        }else {
                            openCompareCarType(compareCarIds);
                        }
                    }
                });
            }

            /** web返回按钮
             *
             */
            @JavascriptInterface
            public void goHistory() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Lets the page's own back button take the same path as the device back
                        // key.
                        onBackPressed();
                    }
                });
            }

        }, "valueListener");
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Locked closed after closing so an edge swipe cannot open the drawer; it opens only
            // through openCompareCarType.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /** 关闭对比车型抽屉
     */
    public void closeDrawerLayout() {
        // Checked first so an already closed drawer is not closed again.
        if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /** 打开选择车型抽屉(多选)
     * @param compareCarIds 已对比的车型id
     */
    private void openCompareCarType(String[] compareCarIds) {

        // Any earlier selection view is removed, so each opening shows exactly one new
        // CarSelectView.
        content_frame.removeAllViews();
        CarSelectView carSelectInfoView = new CarSelectView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        carSelectInfoView.setLayoutParams(layoutParams);
        content_frame.addView(carSelectInfoView);

        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocked here because the drawer listener locks it closed after every close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        carSelectInfoView.setInfo(getSupportFragmentManager());
        // The ids already on the page are passed to the selection view.
        carSelectInfoView.setWebCompareCarStyleIds(compareCarIds);
        carSelectInfoView.setOnCloseDrawerLayoutListener(new CarSelectView.OnCloseDrawerLayoutListener() {
            @Override
            public void onClose() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarSeriesEntity.CarModelBean carModelBean) {

            }

            @Override
            public void onSelectModel2(CarModelEntity carModelEntity) {

            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {
                // The drawer is closed before loading so the comparison page is visible when it
                // reloads.
                closeDrawerLayout();
                String ajax_url;
                if(TextUtils.isEmpty(webSelectIDs)){
                    webSelectIDs = carStyleInfo.sid;
                }else {
                    // For example, webSelectIDs "11,12" and sid "13" become "11,12,13". That
                    // string is appended to the configured comparison URL, which is then loaded.
                    webSelectIDs += "," + carStyleInfo.sid;
                }
                ajax_url = ConfigHelper.getSysConfig().getCarstyleduibiUrl() + webSelectIDs;
                webview_my.loadUrl(ajax_url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back steps through the page history first; the activity finishes only when no
            // history is left.
            if(webview_my.canGoBack()){
                webview_my.goBack();//返回上一页面
                return true;
            }
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        //加载webview网页
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        //网页加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            //打开js支持
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Progress is forced to full and hidden, whatever the last progress callback reported.
            progressbar.setProgress(100);
            progressbar.setVisibility(View.GONE);
            // An empty finished URL is reported to the handler as message 2, which shows the
            // invalid address toast.
            if (TextUtils.isEmpty(url)) {
                Message msg = myHandler.obtainMessage();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
            super.onPageFinished(view, url);
        }
        //开始加载网页
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //打开js支持
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
            // Progress is reset for each new page so the bar does not start from the previous
            // page's value.
            progressbar.setProgress(0);
        }

        //设置http加载错误的情况,不发请求去加载界面
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The failed page is stopped and cleared. Message 1 then swaps the web view for the
            // clickable error image so a tap can retry.
            view.stopLoading();
            view.clearView();

            Message msg = myHandler.obtainMessage();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    }

    // 更新加载进度,并在没有标题时取网页标题
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Feeds the bar the 0 to 100 progress value that WebView reports.
            progressbar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is stored and shown only when the intent supplied no title.
            if(TextUtils.isEmpty(CarCompareWebActivity.this.title)){
                CarCompareWebActivity.this.title = title;
                titleBar.setTitle(title);
            }
        }

    }


    /** handler回调
     */
    public Handler myHandler = new Handler(){
        // Created on the UI thread as the activity is built, so messages sent from the web view
        // clients are handled on that thread and may change views.
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first, then the message code picks the action; any other
            // code is ignored.
            super.dispatchMessage(msg);
            switch(msg.what){
                case 1://http错误时
                    webview_my.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    iv_error.setBackgroundResource(R.mipmap.empty_net_error);
                    iv_error.setOnClickListener(CarCompareWebActivity.this);
                    break;
                case 2://加载的url地址为空时
                    ToastUtils.showShort("URL地址错误!");
                    break;
            }
        }

    };

}
