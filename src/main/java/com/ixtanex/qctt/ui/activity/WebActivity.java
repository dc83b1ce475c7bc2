/*
 * Shows the page named by the "jump" extra in a WebView with a title bar, a back button and a load
 * progress bar. onCreate binds the header views and reads "jump" and "carid"; initView then
 * enables JavaScript, sets caching and layout, loads the URL and installs a WebViewClient, a
 * script bridge and a WebChromeClient that feeds the page title and progress into the header. When
 * carid is "map", the shop and location extras are also passed to the client.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.dao.JsInterface;
import com.ixtanex.qctt.dao.MyWebViewClient;
import com.ixtanex.qctt.model.ShareCarBean;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends Activity{
    private RelativeLayout rl_back_web;
    private RelativeLayout rl_webview_share;
    private TextView tv_web_activity;
    private ProgressBar pb_web;
    private WebView webView;
    private String carid;
    private ShareCarBean advBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        tv_web_activity = (TextView) findViewById(R.id.tv_web_activity);
        rl_back_web = (RelativeLayout) findViewById(R.id.rl_back_web);
        rl_webview_share = (RelativeLayout) findViewById(R.id.rl_webview_share);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);


        // The back area simply closes this screen.
        rl_back_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String jump = getIntent().getStringExtra("jump");
        carid = getIntent().getStringExtra("carid");

        initView(jump);
        initShare();
    }

    @Override
    protected void onResume() {
        // The MobclickAgent onResume and onPause calls are paired so analytics can time each
        // visit.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initShare() {
    }

    public void initView(String jump) {
        webView = (WebView) findViewById(R.id.webview_my);
        // Offline, the view is hidden, but the URL is still loaded below.
        if (!QcttGlobal.isNetworkAvailable(getApplicationContext())) {
            webView.setVisibility(View.INVISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        webView.layout(0, 0, ScreenUtils.getWindowswidth(), ScreenUtils.getWindowsHight());
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);
        webView.loadUrl(jump);
        // The "carid" extra must be present, since equals is called on it directly.
        if (carid.equals("map")) {
            System.out.println("是地图");
            System.out.println(jump);
            String shop_4s = getIntent().getStringExtra("shop_4s");
            String location = getIntent().getStringExtra("location");
            String longitude_shop = getIntent().getStringExtra("longitude_shop");
            String latitude_shop = getIntent().getStringExtra("latitude_shop");
            webView.setWebViewClient(new MyWebViewClient(this, 2, shop_4s, location, longitude_shop, latitude_shop, rl_webview_share));
        } else {
            System.out.println("不是是地图");
            webView.setWebViewClient(new MyWebViewClient(this, 2, rl_webview_share));
        }
        // Page scripts reach this object under the name valueListener; this works only because
        // JavaScript is enabled above.
        webView.addJavascriptInterface(new JsInterface(this, carid), "valueListener");

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                boolean networkConnected = QcttGlobal.isNetworkAvailable(getApplicationContext());
                if (networkConnected) {
                    tv_web_activity.setText(title);
                } else {
                    tv_web_activity.setText("汽车头条");
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, which is passed straight to the bar.
                pb_web.setProgress(newProgress);
            }
        };
        webView.setWebChromeClient(wvcc);
    }

    /**
     * Hides the progress bar; nothing in this class shows it again.
     */
    public void inVisiable() {
        pb_web.setVisibility(View.GONE);
    }
}
