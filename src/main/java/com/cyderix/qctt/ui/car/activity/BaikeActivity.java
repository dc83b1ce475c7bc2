/*
 * Shows a web page in the shared web view screen. Once a page finishes loading, it lets the page's
 * script call a "gotoBack" handler, which logs the data it is passed and then runs the normal back
 * action.
 */
package com.cyderix.qctt.ui.car.activity;

import android.util.Log;

import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.widget.webview.WVJBWebView;

/**
 * @desc: 车型百科页面
 */
public class BaikeActivity extends CommonWebViewActivity {

    @Override
    public void onPageLoadFinished() {
        super.onPageLoadFinished();
        //注册返回
        mWebView.registerHandler("gotoBack", new WVJBWebView.WVJBHandler() {
            @Override
            public void handler(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                Log.d("wvjsblog", "Java Echo called with: " + data.toString());
                onBackPressed();
            }
        });
    }
}
