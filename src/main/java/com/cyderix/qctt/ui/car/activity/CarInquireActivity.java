/*
 * Shows a car price-inquiry web page in a window pinned to the bottom of the screen and links that
 * page to native screens. initData builds the page URL from intent extras, then installs a page
 * client, a chrome client and a JavaScript object named valueListener. Page calls through that
 * object open a city picker or a style picker with request codes 203 and 223. onActivityResult
 * turns each picked item into a JSON map and hands it back through the page's regionName function.
 * Every finished load also asks the server for the user's exact city and pushes it into the page
 * the same way.
 */
package com.cyderix.qctt.ui.car.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.base.BaseActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;

import java.util.HashMap;

/**
 * 询价
 *
 */
public class CarInquireActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    public boolean isLoading = false;
    private String styleId;
    private String modelId;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_inquire);
        mWebView = (WebView) findViewById(R.id.webView);

        // Touching outside the window closes the activity. Together with the fixed size and bottom
        // gravity below, this makes the activity behave like a bottom panel.
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        //固定屏幕的宽度和高度
        mParams.width = DisplayUtils.getScreenWidth();
        // 630dp is converted to pixels, so the panel height stays fixed whatever the page content
        // measures.
        mParams.height = DisplayUtils.dp2px(630);
        //Activity布局底部显示
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.drawable.shape_corner_white_top_12);
        // The width and height changes above take effect only when the attributes are written back
        // here.
        window.setAttributes(mParams);
        initData();
    }

    @SuppressWarnings({"unchecked", "deprecation", "ConstantConditions"})
    public void initData() {
        WebUtils.setWebSettings(mWebView);
        Intent intent = getIntent();
        modelId = getIntent().getStringExtra("model_id");
        styleId = intent.getStringExtra("model_style_id");
        from = intent.getIntExtra("type", 0);
        String newsId = intent.getStringExtra("id");
        // Parameters are appended directly to the configured inquiry address as text, and no
        // separator is added here.
        String url = ConfigHelper.getSysConfig().getCarInquiry();
        // A model id takes precedence. With modelId "12", from 1, newsId "5" and user id "9", the
        // suffix is "modelId=12&from=1&newsId=5&userId=9". Without a model id, the style id is
        // sent and newsId is left out. A null extra is concatenated as the text "null".
        if (!TextUtils.isEmpty(modelId)) {
            url = url + "modelId=" + modelId + "&from=" + from + "&newsId=" + newsId + "&userId=" + UserHelper.getUserId();
        } else {
            url = url + "styleId=" + styleId + "&from=" + from + "&userId=" + UserHelper.getUserId();
        }
        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress updates are dropped until setProgressBar supplies a bar.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }


            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // The first listener denies and the second grants location access for the asking
                // origin. The retain flag is false, so the answer is not remembered and the page
                // can prompt again later.
                DialogUtils.showAlertDialog(context, "", "是否允许" + origin + "获取您的位置？", "取消", "允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        }).setCancelable(false);
            }
        });
        // The page's script reaches this object under the name valueListener, and only methods
        // annotated with JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface//所以的JS交互的方法必须加这个注解
            public void getCityList() {
                Intent intent = new Intent(context, SelectCityActivity.class);
                intent.putExtra("type",false);
                // The picked city comes back through onActivityResult under request code 203.
                startActivityForResult(intent, 203);
            }

            @JavascriptInterface//所以的JS交互的方法必须加这个注解
            public void getCarList(final String modelId) {
                Intent intent = new Intent(context, CarSelectStyleTabActivity.class);
                intent.putExtra("model_id", modelId);
                intent.putExtra("model_style_id", styleId);
                startActivityForResult(intent, 223);

            }

            @JavascriptInterface//所以的JS交互的方法必须加这个注解
            public void submitCallBack() {
                // Bridge methods are called on a WebView background thread, so closing is posted
                // to the UI thread through the web view and runs after 100 ms.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();

                    }
                },100);

            }

            @JavascriptInterface
            public void contactCallBack() {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the configured user-agreement page in the shared web screen with
                        // sharing turned off, again posted to the UI thread.
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("url", ConfigHelper.getSysConfig().getUserAgreement());
                        intent.putExtra("showShare", false);
                        startActivity(intent);
                    }
                }, 100);
            }

        }, "valueListener");//别名

    }

    /**
     * Progress display stays off until a bar is handed in here, because the activity never creates
     * one itself.
     */
    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public WebView getContentView() {
        return mWebView;
    }

    /**
     * Asks the server for the exact city that matches the locally stored province, then passes its
     * name and id to the page's regionName function. A failure is ignored and the page keeps
     * whatever it had.
     */
    private void requestExactCityTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("localCity", CitySpHelper.getLocalProvince());
        ParameterUtils.filterParameter(params);
        ApiClient.request(this, ApiFactory.create(AppApi.class).getExactCity(params), new RxModelSubscriber<CityEntity>() {
            @Override
            protected void onSuccess(CityEntity obj) {
                HashMap<String, String> source = new HashMap<>(8);
                source.put("region", obj.getCityName());
                source.put("region_id", obj.getCityId());
                String arg = JsonUtils.object2Json(source);
                LogUtils.d(TAG, arg);
                // The JSON is escaped before it goes inside single quotes, so quotes, backslashes
                // or line breaks in the city name cannot end the script string early.
                mWebView.loadUrl("javascript:regionName('" + escapeJsString(arg) + "')");
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Tracks loading state and progress visibility, and starts the exact-city lookup after each
     * page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            isLoading = true;
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("LongImageView", url);
            // Every link loads in this same web view, and returning true stops the system from
            // also handling it, so navigation stays inside the panel.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false;
            // The bar is completed and hidden only while the device is connected. Offline, it
            // stays visible at its last progress.
            if (NetUtils.isConnected(context)) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
            // This runs after every finished load, link navigations included, so each new page
            // receives the city again.
            requestExactCityTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a data intent is ignored.
        if (data != null) {
            if (requestCode == 203) {
                String title = data.getStringExtra("title");
                String id = data.getStringExtra("id");
                HashMap<String, String> source = new HashMap<>(8);
                source.put("region", title);
                source.put("region_id", id);
                String arg = JsonUtils.object2Json(source);
                LogUtils.d(TAG, arg);
                mWebView.loadUrl("javascript:regionName('" + escapeJsString(arg) + "')");
            } else if (requestCode == 223) {
                // The style is read as a serializable CarStyleInfo from the "data" extra. Its sid
                // and name are sent as style_id and cartype to the same regionName function used
                // for cities.
                CarStyleListBean.CarStyleInfo style = (CarStyleListBean.CarStyleInfo) data.getSerializableExtra("data");
                HashMap<String, String> source = new HashMap<>(8);
                source.put("style_id", style.sid);
                source.put("cartype", style.name);
                String arg = JsonUtils.object2Json(source);
                LogUtils.d(TAG, arg);
                mWebView.loadUrl("javascript:regionName('" + escapeJsString(arg) + "')");
            }

        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal, and null yields an
     * empty string. For example, it's becomes it\'s and a line break becomes \n.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '%':
                case '<':
                case '>':
                case '\u2028':
                case '\u2029':
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void finish() {
        // The bottom-dialog enter and exit animations replace the default transition when the
        // panel closes.
        super.finish();
        ((Activity) context).overridePendingTransition(R.anim.dialog_bottom_enter_slow, R.anim.dialog_bottom_exit_slow);
    }
}
