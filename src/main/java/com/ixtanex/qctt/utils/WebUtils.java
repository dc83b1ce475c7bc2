/*
 * Injects JavaScript into a loaded page so that page elements call back into an object the page
 * exposes as window.valueListener. Each inject method acts only on elements that already exist, so
 * it must run after the page has loaded. adaptSreenForWeb separately picks a default zoom level
 * from the screen density.
 */
package com.ixtanex.qctt.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebUtils {
	private String TAG = getClass().getName().toString();
	// WebView监听 监听图片的点击事件
	public static void addListener(WebView webView) {
		// Gives every img element an onclick that sends its title, id, name and alt to
		// valueListener.getValue.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl='';"
				+ " for(var i=0;i<objs.length;i++)  " + "{"
				+ "imgurl=objs[i].title;" + "    objs[i].onclick=function() "
				+ "     { " + "         window.valueListener.getValue(this.title,this.id,this.name,this.alt);"
				+ "     }  " + "}" + "})()");
	}

	// 监听链接的点击事件
	public static void addListener_text(WebView webView) {
		// Same wiring as addListener, but for anchor elements, so a link click reports its
		// attributes.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\");"
				+ "var imgurl='';"
				+ " for(var i=0;i<objs.length;i++)  " + "{"
				+ "imgurl=objs[i].title;" + "    objs[i].onclick=function() "
				+ "     { " + "         window.valueListener.getValue(this.title,this.id,this.name,this.alt);"
				+ "     }  " + "}" + "})()");

	}

	// 获取页面的分享内容
	public static void addShare(WebView webView) {
		// Calls the page's own shareFunction and passes its result to valueListener.getStr; a page
		// without that function raises a script error, and getStr is not called.
		webView.loadUrl("javascript:"
				+ "(function(){"
				+ "var objs = shareFunction();"
				+ "        window.valueListener.getStr(objs);" + "  })()");
	}

	public static void addLocation(WebView webView, String name,String address,	String longitude_shop, String latitude_shop, String longitude_me,String latitude_me) {
		System.out.println("addLocation"+longitude_shop+latitude_shop+name);
		// JSONObject.quote turns the name and address into valid JS string literals with quotes
		// and backslashes escaped; the coordinates are inserted as raw text, so they must be
		// numeric strings.
		webView.loadUrl("javascript:"+"window.getBaiduMap("+JSONObject.quote(name)+","+JSONObject.quote(address)+","+longitude_shop+","+latitude_shop+","+longitude_me+","+latitude_me+");");
	}

	public static void adaptSreenForWeb(Context ctx, WebSettings settings) {
		int screenDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only low, medium and high densities are matched: for example 120 dpi gives CLOSE, 240
		// gives FAR, and 320 falls through and keeps the MEDIUM default.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}

		settings.setDefaultZoom(zoomDensity);
	}

	public static void addImageLoadListener(WebView wv) {
		Log.i("WebUtils", "addImageLoadListener");
		// Builds a comma-separated list of every img src inside the element with id
		// article-content, for example "a.jpg,b.jpg", and sends it to setImagesUrl after the loop.
		// Each image click sends its own src. If that element is missing, the script fails at once
		// and neither callback happens.
		wv.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementById(\"article-content\").getElementsByTagName(\"img\");"
				+ "var imgurl=''; "
				+ " for(var i=0;i<objs.length;i++)  " + "{"
				+ "if(i==0){"+
				"\t\timgurl=objs[i].src;"+"}else{"+
			"\t\timgurl=imgurl +','+objs[i].src;"+"}" 
				+ "    objs[i].onclick=function() "
				+ "     { " + "         window.valueListener.getImageValue(this.src);"
				+ "     }  " + "}"
				+ "window.valueListener.setImagesUrl(imgurl);"
				+ "})()");
	}
	
}
