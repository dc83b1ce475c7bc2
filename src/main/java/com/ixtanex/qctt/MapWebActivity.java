/*
 * Shows a map page in a WebView for a shop passed in the Intent. The shop name, address and
 * coordinates from the extras, plus the current coordinates held by BaseApplication, go into the
 * query string of HOST_URL's map.php. The page title is copied into the header, and pause and
 * resume are reported to MobclickAgent for session timing.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.util.NetworkHelper;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MapWebActivity extends Activity {
	private WebView webView;
	private TextView tv_web_activity;
	private RelativeLayout rl_back_web,rl_webview_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView, which reads the user's coordinates from BaseApplication.
		BaseApplication.init(getApplication());
		setContentView(R.layout.activity_webmap);
		
		
		tv_web_activity=(TextView) findViewById(R.id.tv_web_activity);
		rl_back_web=(RelativeLayout) findViewById(R.id.rl_back_web);
		rl_webview_share=(RelativeLayout) findViewById(R.id.rl_webview_share);
		
		rl_back_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 initView();
		 initShare();
			 // A return to the app within 3000 ms is counted as the same analytics session.
			 MobclickAgent.setSessionContinueMillis(3000L);
	}


	private void initShare() {
	}
   
	public void initView() {
		String shop_4s=getIntent().getStringExtra("shop_4s");
		String location=getIntent().getStringExtra("location");
		String longitude_shop=getIntent().getStringExtra("longitude_shop");
		String latitude_shop=getIntent().getStringExtra("latitude_shop");
		
		webView = (WebView) findViewById(R.id.webview_my);
		// Offline, the WebView is only hidden; the URL is still loaded below.
		if(!NetworkHelper.isNetworkConnected(this.getApplicationContext()))
			webView.setVisibility(View.INVISIBLE);
		
		WebSettings webSettings = webView.getSettings();
		//可以访问文件
		webSettings.setAllowFileAccess(true);
		//JS可用
		webSettings.setJavaScriptEnabled(true);
		//WebView 阻止图片的加载
		webSettings.setBlockNetworkImage(false);
		//WebView 是否阻塞网络加载
		webSettings.setBlockNetworkLoads(false);
		//Webview 允许JS打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		
		webSettings.setDomStorageEnabled(true);
		
		// The four extras are URL-encoded, while the user's own coordinates are appended as they
		// are.
		webView.loadUrl(Constants.HOST_URL + "/map.php?nameStr="+encodeParam(shop_4s)+"&addressStr="+encodeParam(location)+"&longitudeStr="+encodeParam(longitude_shop)+"&latitudeStr="+encodeParam(latitude_shop)+"&mylongitudeStr="+BaseApplication.longitude_me+"&mylatitudeStr="+BaseApplication.latitude_me);
		
		// Set after loadUrl; the page title arrives later through onReceivedTitle and replaces the
		// header text.
		WebChromeClient wvcc=new WebChromeClient(){
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_web_activity.setText(title);
			};
		
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		webView.setWebChromeClient(wvcc);
	}

	/**
	 * 对URL参数进行编码，null 仍作为 "null" 传递
	 */
	private String encodeParam(String value) {
		try {
			// Encodes as form data, so "a b&c" becomes "a+b%26c"; the fallback returns the value
			// unencoded.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	
	@Override
	protected void onResume() {
		//统计时长
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
