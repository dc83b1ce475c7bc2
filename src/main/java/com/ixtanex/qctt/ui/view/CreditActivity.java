/*
 * Loads the page given in the "url" extra in a full-screen WebView with JavaScript enabled. The
 * page calls share or login on the "duiba_app" object, and each call is forwarded on the UI thread
 * to the static creditsListener. Back steps through the WebView history before the activity
 * closes.
 */
package com.ixtanex.qctt.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 积分商城页：在 WebView 中打开 extra "url"。页面通过 JS 对象 duiba_app 请求分享或登录，
 * 交给调用方设置的 creditsListener。
 */
public class CreditActivity extends Activity {

	public interface CreditsListener {
		/** 页面请求分享 */
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		/** 页面要求登录 */
		void onLoginClick(WebView webView, String currentUrl);
	}

	/**
	 * Static and shared by every instance; it is read when each page call runs, so it should be
	 * set before the page asks to share or log in.
	 */
	public static CreditsListener creditsListener;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// WebView calls these methods on its own background thread, which is why each one switches
		// to the UI thread before touching the WebView or the listener.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void share(final String url, final String thumbnail, final String title, final String subtitle) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (creditsListener != null) {
							creditsListener.onShareClick(webView, url, thumbnail, title, subtitle);
						}
					}
				});
			}

			@JavascriptInterface
			public void login() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (creditsListener != null) {
							// Passes the page currently shown, so after a login the caller can
							// return to it.
							creditsListener.onLoginClick(webView, webView.getUrl());
						}
					}
				});
			}
		}, "duiba_app");
		// Without the extra, nothing is loaded and the WebView stays blank.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
