/*
 * Shows a car-parameter web page for one model and lets the page ask for a style picker. The
 * intent supplies the URL, title and model id. The page calls addCarStyleId on the "valueListener"
 * script object, which stores the ids and opens a right-hand drawer holding
 * CarSelectModelTabFragment. When a style is picked there, its sid is appended to the stored ids,
 * and a comparison URL built from the system config is loaded into the same WebView. A load error
 * swaps the WebView for an EmptyView, and tapping that view reloads the URL from the intent.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectModelTabFragment;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class CarDetailModelParamActivity extends SimpleBaseActivity {

    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * Title from the intent; when it is null or empty, onReceivedTitle fills it from the page's
     * own title.
     */
    private String title;
    private String url;
    /**
     * Comma-separated style ids shared by the page and the picker: replaced whenever the page
     * calls addCarStyleId and extended by onSelCarInfo. Null or empty means no ids yet.
     */
    private String webSelectIDs;
    private String modelId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_detail_param);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Locking the drawer closed stops swipe gestures from opening it; openSelectCar still
        // opens it from code and closeDrawerLayout shuts it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            modelId = intent.getStringExtra("model_id");
            titleBar.setTitle(title);
        }
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        WebUtils.setWebSettings(mWebView);
        // Exposed to page scripts as "valueListener". The WebView delivers this call off the UI
        // thread, so the work is posted with runOnUiThread before the fragment and drawer are
        // touched.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void addCarStyleId(final String ids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webSelectIDs = ids;
                        String[] sids = null;
                        // A null or empty id string gives a null array, so the picker gets no
                        // preset ids; "12,34" gives ["12","34"].
                        if (!TextUtils.isEmpty(ids)) {
                            sids = ids.split(",");
                        }
                        openSelectCar(sids);
                    }
                });
            }
        }, "valueListener");
        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);
        // Target height for the empty view: the real screen height less a 44dp band and the status
        // bar dimension, so the error state fills the area below them.
        int height = (int) (DisplayUtils.getRealScreenHeight(this) - DisplayUtils.dp2px(44.0F) - getResources().getDimension(R.dimen.status_bar_height));
        mEmptyView.setTargetHeight(height);
    }

    @Override
    protected void setListener() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after onReceivedError hid the WebView: show it again, reload the URL from
                // the intent and hide the empty view.
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new picker fragment on every call, passing the model id and the ids already on the
     * page, and replaces whatever is in layout_container before opening the right drawer. The
     * picker's events go to webSelectCarTypeCallBack.
     */
    public void openSelectCar(String[] sids) {
        CarSelectModelTabFragment carSelectModelTabFragmet = new CarSelectModelTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        carSelectModelTabFragmet.setArguments(bundle);
        carSelectModelTabFragmet.setCarStyleCheck(true);
        carSelectModelTabFragmet.setClickListener(webSelectCarTypeCallBack, null);
        carSelectModelTabFragmet.setWebCompareCarStyleIds(sids);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, carSelectModelTabFragmet).commit();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Closes the right drawer only when it is open; the picker's close and selection callbacks all
     * end here.
     */
    public void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Receives the picker's events; only the two close callbacks and onSelCarInfo act, and the
     * remaining callbacks are empty.
     */
    private SelectCarCallBack webSelectCarTypeCallBack = new SelectCarCallBack() {
        @Override
        public void openMyCollection() {

        }

        @Override
        public void onCloseTotal() {
            closeDrawerLayout();
        }

        @Override
        public void onCloseSelf() {
            closeDrawerLayout();
        }

        @Override
        public void onSelCarInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {
            closeDrawerLayout();
            // Appends the chosen sid: with "12,34" stored and sid "56" the list becomes
            // "12,34,56"; with nothing stored it is just "56". The configured base URL followed by
            // that list is then loaded.
            if (TextUtils.isEmpty(webSelectIDs)) {
                webSelectIDs = carStyleInfo.sid;
            } else {
                webSelectIDs = webSelectIDs + "," + carStyleInfo.sid;
            }
            String url = ConfigHelper.getSysConfig().getCarstyleduibiUrl() + webSelectIDs;
            mWebView.loadUrl(url);
        }

        @Override
        public void onSelectCarModel(CarModelEntity carModelEntity) {

        }

        @Override
        public void onCallback(String data) {

        }

        @Override
        public void onCarDetailInfo(String carId, String externalColor, String internalColor) {

        }
    };


    /**
     * Drives the title-bar loading indicator and keeps navigation inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.startLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d(TAG, url);
            titleBar.finishLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView and reported as handled, so no other app
            // opens it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the WebView for the error state; the empty view's click listener from
            // setListener undoes this and reloads.
            mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.ERROR));
            mEmptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            titleBar.updateLoading(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String mTitle) {
            super.onReceivedTitle(view, mTitle);
            // The page title is used only when the intent gave no title, and an empty page title
            // never replaces it.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mTitle)) {
                title = mTitle;
                titleBar.setTitle(title);
            }
        }
    }
}
