/*
 * WebView client that sends tel: links to the dialer and, after each page finishes, enables
 * JavaScript and runs the WebUtils injection helpers on the view. When built with the shop
 * constructor, it also passes that constructor's shop fields plus the user's cached position to
 * WebUtils.addLocation. For types other than 1 it requests a location at each page start. Types 2
 * to 4 attach a share click handler to the given layout.
 */
package com.ixtanex.qctt.dao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.LocationUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.google.gson.Gson;

public class MyWebViewClient extends WebViewClient {
    private Activity myContext;
    private int type;
    private String shop_4s;
    private String location;
    private String longitude_shop;
    private String latitude_shop;
    private RelativeLayout rl_webview_share;
    /**
     * True only when the shop constructor is used; it gates the location injection in
     * onPageFinished.
     */
    private boolean ISMAP = false;

    public MyWebViewClient(Activity context, int type, RelativeLayout rl_webview_share) {
        this.myContext = context;
        this.type = type;
        this.rl_webview_share = rl_webview_share;
    }

    public MyWebViewClient(Activity context, int type, String shop_4s, String location, String longitude_shop, String latitude_shop, RelativeLayout rl_webview_share) {
        this.myContext = context;
        this.type = type;
        this.shop_4s = shop_4s;
        this.location = location;
        this.longitude_shop = longitude_shop;
        this.latitude_shop = latitude_shop;
        this.rl_webview_share = rl_webview_share;
        ISMAP = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The scheme is the text before the first colon, so "tel:123" yields "tel"; returning true
        // keeps the WebView from loading the link itself.
        boolean isTel = url.split(":")[0].equals("tel");
        if (isTel) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            myContext.startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // JavaScript is switched on before the WebUtils calls below act on the page.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        super.onPageFinished(view, url);
        WebUtils.addListener(view);
        WebUtils.addListener_text(view);
        WebUtils.addShare(view);
        if (ISMAP) {
            // The user's coordinates come from BaseApplication; if either is empty, an error toast
            // is shown instead of injecting.
            if (!TextUtils.isEmpty(BaseApplication.latitude_me)
                    && !TextUtils.isEmpty(BaseApplication.longitude_me)) {
                System.out.println("pagefinish");
                WebUtils.addLocation(view, shop_4s, location, longitude_shop, latitude_shop, BaseApplication.longitude_me, BaseApplication.latitude_me);
            } else {
                ScreenUtils.showtoast_ERROR(myContext, "无法获取您的地理位置...");
            }
        }
        // Types 2, 3 and 4 get the same share listener; other types leave the layout untouched.
        switch (type) {
            case 2:
                rl_webview_share.setOnClickListener(new onclickshare());
                break;
            case 3:
                rl_webview_share.setOnClickListener(new onclickshare());
                break;
            case 4:
                rl_webview_share.setOnClickListener(new onclickshare());

                break;
        }
    }

    private class onclickshare implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Reads the share JSON that JsInterface.getStr caches under the same key, getting "0"
            // when none was stored.
            String share_json = CacheUtils.getString("share_json", "0");
            Gson gson = new Gson();

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        // The location request is tied to page start, so it repeats for every page loaded.
        if (type != 1) {
            LocationUtils.getLocation(myContext);

        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        switch (type) {
            default:

                break;
        }
    }

}
