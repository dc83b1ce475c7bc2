/*
 * Static helpers for article WebViews. One injects a script that collects image URLs and hooks
 * image taps to JsInterface, one configures WebSettings, and one maps a font-size level to a scale
 * factor. The script calls JsInterface through window.valueListener, so JavaScript must be on and
 * the interface registered under that name before addImageLoadListener runs.
 */
package com.cyderix.qctt.ui.widget.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils {
    private static String TAG = "WebUtils";

    /**
     * 添加图片加载及点击事件
     *
     * @param webView WebView
     */
    public static void addImageLoadListener(WebView webView) {
        // The script looks for article-content and falls back to RMB_conter, then joins every img
        // src with commas, with none before the first: sources a and b give a,b. Each image's
        // onclick sends its own src to onImageClick, and the joined list goes to setImageUrls.
        // Only images already in the document when the script runs are covered.
        webView.loadUrl("javascript:(function(){"
                + "var domRoot = document.getElementById(\"article-content\");"
                + "if(domRoot==null){"
                + "domRoot = document.getElementById(\"RMB_conter\");"
                + "}"
                + "var imgArr = domRoot.getElementsByTagName(\"img\");"
                + "var imgUrls='';"
                + "for(var i=0;i<imgArr.length;i++){"
                + "    if(i==0){"
                + "      imgUrls=imgArr[i].src;"
                + "    }else{"
                + "\t     imgUrls=imgUrls +','+imgArr[i].src;"
                + "  }"
                + "imgArr[i].onclick=function(){"
                + "    window." + JsInterface.JS_TAG + ".onImageClick(this.src);"
                + "  }"
                + "}"
                + "window." + JsInterface.JS_TAG + ".setImageUrls(imgUrls);"
                + "})()");
    }

    /**
     * 设置WebSettings
     * @param webView WebView
     */
    public static void setWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the injected image script and for the page's calls into
        // the registered interfaces.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //布局方式自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置字体
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //允许加载Http和Https（Https页面中的Http脚本不加载）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //支持插件
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * 获取字体大小系数
     * @param fontSize 字体档位
     * @return 字体大小系数
     */
    public static double getFontSizeMultiple(int fontSize) {
        double k;
        // Level 1 and any unknown level fall to the default of 1.0. Level 2 gives 1.25 and level 3
        // gives 1.5, so a 16px base becomes 20px or 24px.
        switch (fontSize) {
            case 0://小
                k = 11.0 / 12.0;
                break;
            case 2://大
                k = 5.0 / 4.0;
                break;
            case 3://特大
                k = 3.0 / 2.0;
                break;
            default://中
                k = 1.0;
                break;
        }

        return k;
    }

}
