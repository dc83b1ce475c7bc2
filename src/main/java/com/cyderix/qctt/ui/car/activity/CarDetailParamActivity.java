/*
 * Shows a car model's detailed parameter page in a WebView and lets the page add car styles for
 * comparison through a right-side drawer. initViewData records an analytics event, reads url,
 * title and model_id from the Intent, registers the valueListener bridge and loads the page. When
 * the page calls addCarStyleId, openSelectCar puts a CarSelectStyleTabFragment into the drawer.
 * Choosing a style appends its sid to webSelectIDs and loads the configured comparison URL. Load
 * progress is shown in the title bar, and load errors swap the WebView for an EmptyView that
 * reloads the original URL when tapped.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectStyleTabFragment;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 车型详细参数
 */

public class CarDetailParamActivity extends SimpleBaseActivity {

    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    private String url;
    private String title;
    private String modelId;
    /**
     * Comma-separated style ids from the page, extended with each sid picked in the drawer; it
     * forms the suffix of the comparison URL.
     */
    private String webSelectIDs;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_detail_param);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Records one analytics event each time the screen's data is initialised.
        MobclickAgent.onEvent(context,"SelectCarDetailParam");

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            modelId = intent.getStringExtra("model_id");
            // The title is set only when an Intent exists; otherwise MyWebChromeClient can supply
            // it from the page.
            titleBar.setTitle(title);
        }

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        WebUtils.setWebSettings(mWebView);
        // Bridge calls arrive on a WebView background thread and are moved to the UI thread. Any
        // number of ids opens the selector here.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void addCarStyleId(final String carIds) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webSelectIDs = carIds;
                        String[] cids = null;
                        if (!TextUtils.isEmpty(carIds)) {
                            // An empty or null carIds leaves cids null, which is passed on to the
                            // fragment as is.
                            cids = carIds.split(",");
                        }
                        openSelectCar(cids);
                        LogUtils.d(TAG, webSelectIDs);
                    }
                });
            }
        }, "valueListener");

        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);


        // The empty view is sized to the real screen height minus the title and status bar height.
        int height = DisplayUtils.getRealScreenHeight(this) - UiHelper.getTitleStatusBarHeight(context);
        mEmptyView.setTargetHeight(height);
    }

    @Override
    protected void setListener() {
        // Starts locked closed so the drawer opens only from openSelectCar; the listener unlocks
        // it while it is open and relocks it after closing.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        // Retry reloads the original Intent url, not a comparison URL built after a selection.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    public void openSelectCar(String[] styleIds) {
        CarSelectStyleTabFragment styleTabFragment = new CarSelectStyleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        // styleIds may be null when the page sent an empty id string.
        bundle.putStringArray("style_select_ids", styleIds);
        styleTabFragment.setArguments(bundle);
        styleTabFragment.setClickListener(new OnSelectCarStyleListener() {
            @Override
            public void onCloseSelf() {
                closeDrawerLayout();
            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo info) {
                closeDrawerLayout();
                if(TextUtils.isEmpty(webSelectIDs)){
                    webSelectIDs = info.sid;
                } else {
                    webSelectIDs = webSelectIDs+","+info.sid;
                }
                String url = ConfigHelper.getSysConfig().getCarstyleduibiUrl()+webSelectIDs;
                mWebView.loadUrl(url);
            }
        });

        // replace keeps one selector fragment in the container. commit runs asynchronously, so the
        // fragment attaches after the drawer starts opening.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, styleTabFragment).commit();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            titleBar.updateLoading(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title_) {
            super.onReceivedTitle(view, title_);
            // A page title is used only when the Intent gave none, and empty page titles are
            // ignored.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(title_)) {
                title = title_;
                titleBar.setTitle(title);
            }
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
            LogUtils.d(TAG,url);
            titleBar.finishLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true, so navigation never leaves the
            // activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The ERROR status shows in the empty view and the WebView is hidden; the click
            // listener set in setListener restores the WebView.
            mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.ERROR));
            mEmptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

}
