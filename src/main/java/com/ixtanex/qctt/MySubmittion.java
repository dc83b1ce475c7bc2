/*
 * Shows a web page in a WebView, with a title bar whose colours follow the global holiday theme.
 * The intent supplies the URL ("url") and a starting title ("tvName"); the page's own title
 * replaces that title once it is received. A progress bar follows loading, and both the back icon
 * and the hardware back key step through the WebView history before closing the activity. Page
 * time is reported to the Umeng analytics agent in onResume and onPause.
 */
package com.ixtanex.qctt;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.options.QcttGlobal;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

public class MySubmittion extends BaseActivity implements View.OnClickListener {
	private WebView webview;
	private TextView tvClose;
	private ImageView login_go_back;
	private String url;
	private TextView tv_title_login;
	private ProgressBar progressbar;
	private RelativeLayout my_title;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_submittion);
		progressbar =(ProgressBar) findViewById(R.id.progressbar);
		String tvStr=getIntent().getStringExtra("tvName");
		login_go_back= (ImageView) findViewById(R.id.login_go_back);
		tv_title_login=(TextView) findViewById(R.id.tv_title_login);
		my_title=(RelativeLayout) findViewById(R.id.my_title);
		
		if(QcttGlobal.isNetColor){
			my_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			my_title.setBackgroundColor(this.getResources().getColor(R.color.title_main));
			tv_title_login.setTextColor(this.getResources().getColor(R.color.black));
		}
		
		login_go_back.setOnClickListener(this);
		tv_title_login.setText(tvStr);
		tvClose=(TextView) findViewById(R.id.tv_close);
		tvClose.setOnClickListener(this);
		// Sets the time, in milliseconds, that the analytics agent allows for a session to
		// continue.
		MobclickAgent.setSessionContinueMillis(3000L);// 3秒（1000是一秒钟）
		url = getIntent().getStringExtra("url");
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebChromeClient(new MyWebChromeClient());
		// JavaScript, file access and built-in zoom are enabled for the loaded page.
		WebSettings webSettings = webview.getSettings();
		// 设置Javascript可用
		webSettings.setJavaScriptEnabled(true);
		// 设置支持本地文件file类型
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 设置加载的URL路径
		webview.loadUrl(url);
		// 设置本地WebViewClient
		webview.setWebViewClient(new webViewClient());


	}
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The progress value runs from 0 to 100.
			MySubmittion.this.progressbar.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Replaces the title passed in through "tvName" with the loaded page's title.
			tv_title_login.setText(title);
			super.onReceivedTitle(view, title);
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			this.finish();
			break;
		case R.id.login_go_back:
			// Steps back through the WebView history first, and closes the activity only when
			// there is no earlier page.
			if(webview.canGoBack()){
				//webview 网页可退回上一个界面
				webview.goBack();// 返回上一个URL
			}else
			{
				finish();
			}
			break;

		default:
			break;
		}
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key while the WebView has history, so the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&webview.canGoBack()) {
			webview.goBack(); //goBack()表示返回webView的上一页面
			return true;

		}
		// Other keys, and back with no web history, keep their normal behaviour.
		return super.onKeyDown(keyCode, event);

	}
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView, and returning true stops the system from
			// handling it elsewhere. The link is added to the history that back then walks.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar is shown and reset when a page starts loading, and hidden when it finishes.
			MySubmittion.this.progressbar.setVisibility(View.VISIBLE);
			MySubmittion.this.progressbar.setProgress(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			MySubmittion.this.progressbar.setProgress(100);
			MySubmittion.this.progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// The analytics agent's onResume and onPause calls come in pairs so that time on the page
		// can be measured.
		MobclickAgent.onResume(this);// 统计时长
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
