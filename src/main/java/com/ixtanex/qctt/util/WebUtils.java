/*
 * Drives pages inside a WebView by loading javascript: URLs that attach click handlers or call
 * page functions, handing results back through an object the page sees as window.valueListener.
 * That object must be registered on the WebView under the name valueListener, and the page loaded,
 * before these methods run; otherwise the scripts find nothing to call. One method instead picks a
 * default zoom from the screen density.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebUtils {
	// 标签
	private String TAG = this.getClass().getName().toString();

	/**
	 * 添加监听
	 * @param webView
	 */
	public static void addListener(WebView webView) {
		// Each img present when the script runs gets an onclick passing its title, id, name and
		// alt to getValue; images added later get no handler.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl=objs[i].title;    objs[i].onclick=function()      {          window.valueListener.getValue(this.title,this.id,this.name,this.alt);      }  }})()");
	}
	/**
	 * 添加监听
	 * @param webView
	 */
	public static void addListener_text(WebView webView) {
		// Same handler as addListener, attached to every a element instead of img.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl=objs[i].title;    objs[i].onclick=function()      {          window.valueListener.getValue(this.title,this.id,this.name,this.alt);      }  }})()");
	}

	public static void addShare(WebView webView) {
		// Calls the page's own shareFunction and passes its return value to getStr.
		webView.loadUrl("javascript:(function(){var objs = shareFunction();        window.valueListener.getStr(objs);  })()");
	}

	/**
	 * 嵌入百度地图
	 * @param name
	 * @param address
	 * @param longitude_shop
	 * @param latitude_shop
	 * @param longitude_me
	 * @param latitude_me
	 */
	public static void addLocation(WebView webView, String name, String address, String longitude_shop, String latitude_shop, String longitude_me, String latitude_me) {
		System.out.println("addLocation" + longitude_shop + latitude_shop + name);
		// JSONObject.quote turns name and address into escaped JS string literals, but the four
		// coordinates go in as raw text, so they must already be numeric literals such as 116.4.
		webView.loadUrl("javascript:window.getBaiduMap(" + JSONObject.quote(name) + "," + JSONObject.quote(address) + "," + longitude_shop + "," + latitude_shop + "," + longitude_me + "," + latitude_me + ");");
	}
	
	public static void adaptSreenForWeb(Context context,WebSettings webSettings){	
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density, such as
		// xhdpi at 320, keeps the MEDIUM default.
		int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
	    WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;  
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
	    webSettings.setDefaultZoom(zoomDensity); 
	}
	
	/**
	 * 在资讯详情页面中为图片添加加载监听事件
	 * @param webView
	 */
	public static void addImageLoadListener(WebView webView){
		Log.i("WebUtils", "addImageLoadListener");
		// Joins the src of every img under the element with id article-content with commas, e.g.
		// "a.jpg,b.jpg", sends that to setImagesUrl, and makes each image report its own src to
		// getImageValue on click; without that element the script stops before either call.
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementById(\"article-content\").getElementsByTagName(\"img\");" +
				"var imgurl=''; " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"if(i==0){\t\timgurl=objs[i].src;}" +
				"else{\t\timgurl=imgurl +','+objs[i].src;}    " +
				"objs[i].onclick=function()      " +
				"{          " +
				"window.valueListener.getImageValue(this.src);      " +
				"}  " +
				"}" +
				"window.valueListener.setImagesUrl(imgurl);" +
				"})" +
				"()");
	}
		
	
}
