/*
 * Shows a web page in a WebView, loaded from the url, title and picUrl intent extras, under a
 * themed title bar with back, close and share controls. onCreate builds the views, then initData
 * sets up the WebView and loads the page, or shows a reload image when offline. WebView callbacks
 * and share results post numeric codes to myHandler, which shows toasts, the error image, or the
 * reward hint. A successful share calls a page script and, for a logged-in user, posts a reward
 * request; the reply comes back through myHandler to setAction, which animates a "+gold" hint. A
 * right fling wider than a third of the screen closes the page, and the page can unlock rotation
 * through the "valueListener" bridge.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 
 * 展示页
 */
public class ShowActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {
	private WebView webview_my;
	private ProgressBar pb_web;
	private TextView tv_web_activity;
	private RelativeLayout rl_back_web;
	private RelativeLayout rl_webview_share;
	/**
	 * Set from intent extras in initData and reused for reloads in onClick and for the share
	 * payload.
	 */
	private String url;
	private String title;
	private String picUrl;
	private TextView tvClose;
	private RelativeLayout rl_title_rl;
	/** 错误页面 重新加载 */
	ImageView iv_error;
	/** 分数提示 */
	private TextView tv_score_hint;
	/** 是否隐藏分享 */
	private boolean isNotShare;

	/**
	 * Message codes read by myHandler; it also handles the unnamed codes 1 (load error) and 2
	 * (blank finished URL).
	 */
	private static final int SHARE_SUCCESS = 5;
	private static final int SHARE_FAIL = 4;
	private static final int SEND_SCORE = 6;
	private GoldScoreBean goldScoreBean;
	Animation animation;
	/** 滑动 */
	GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		MobclickAgent.setSessionContinueMillis(3000);
		// Receives touches forwarded by onTouch, so that onFling can close the page on a right
		// swipe.
		mGestureDetector = new GestureDetector(this);
		initVew();
		initData();
	}
	

	private void initVew() {
		
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.layout_view);
		view.setOnTouchListener(this);
		// onTouch returns false for the down event, so the layout's own long-clickable handling
		// consumes it; later move and up events then still reach onTouch and the detector.
		view.setLongClickable(true);
		tvClose = (TextView) findViewById(R.id.tv_close);
		webview_my = (WebView) findViewById(R.id.webview_my);
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		tv_web_activity = (TextView) findViewById(R.id.tv_web_activity);
		rl_back_web = (RelativeLayout) findViewById(R.id.rl_back_web);
		rl_webview_share = (RelativeLayout) findViewById(R.id.rl_webview_share);
		// 分享按钮- 默认隐藏掉的
		rl_webview_share.setVisibility(View.INVISIBLE);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		webview_my.setOnTouchListener(this);
		webview_my.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void setScreendirect(String oritationInfo) {
				CacheUtils.putBoolean("screenHeng", false);
				String key = "screendirect=";
				String info = "";
				if (!StringUtils.isBlank(oritationInfo)) {
					int pos = oritationInfo.indexOf(key);
					if (pos != -1) {
						String value = oritationInfo.substring(key.length() + pos);
						info = value;
					}
				}

				if (!StringUtils.isBlank(info) && info.equals("1")) {
					CacheUtils.putBoolean("screenHeng", true);
				} else {
					CacheUtils.putBoolean("screenHeng", false);
				}
				boolean flag = CacheUtils.getBoolean("screenHeng", false);
				if (flag) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

				}

			}
		}, "valueListener");
		
		// Start locked in portrait with the flag cleared; only the page's setScreendirect call can
		// unlock rotation afterwards.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		CacheUtils.putBoolean("screenHeng", false);

		// The holiday theme colours apply only when QcttGlobal.isNetColor is set; otherwise the
		// app's resource colours are used.
		if (QcttGlobal.isNetColor) {
			rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_web_activity.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_title_rl.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_web_activity.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}


	}

	private void initData() {
		animation = AnimationUtils.loadAnimation(this, R.anim.score_anim);
		isNotShare = getIntent().getBooleanExtra("isNotShare", false);
		// Hidden again here for clarity; onPageFinished rechecks this flag before it shows the
		// button.
		if (isNotShare) {
			rl_webview_share.setVisibility(View.INVISIBLE);
		}
		WebSettings settings = webview_my.getSettings();
		settings.setJavaScriptEnabled(true);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");
		if (!StringUtils.isBlank(title)) {
			tv_web_activity.setText(title);
		}else{
			tv_web_activity.setText("");
		}
		
		// 将图片调整到适合webview的大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置自适应屏幕，两者合用
		settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		String appCachePath = PATH;
		settings.setDatabasePath(appCachePath);
		settings.setAppCachePath(appCachePath);
		settings.setDomStorageEnabled(true);
		// 开启 database storage API 功能
		settings.setDatabaseEnabled(true);
		// 开启 Application Caches 功能
		settings.setAppCacheEnabled(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview_my.setWebChromeClient(new MyWebChromeClient());
		webview_my.setWebViewClient(new MyWebViewClient());
		settings.setBuiltInZoomControls(true);
		WebUtils.adaptSreenForWeb(getApplicationContext(), settings);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// Initial zoom is 80 percent, applied together with the wide-viewport and overview
		// settings above.
		webview_my.setInitialScale(80);
		rl_back_web.setOnClickListener(this);
		// 分享按钮
		rl_webview_share.setOnClickListener(this);
		tvClose.setOnClickListener(this);

		// When offline, the WebView is swapped for an error image whose click listener lets
		// onClick retry the load.
		if (QcttGlobal.isNetworkAvailable(ShowActivity.this)) {

			if (QcttGlobal.isValidUrl(url)) {
				String newUrl = url;
				// URLs containing this marker get the current user id appended, for example
				// ".../carshowqcttzny" becomes ".../carshowqcttzny?userid=42".
				if (url.contains("carshowqcttzny")) {

					newUrl = url + "?userid=" + UserInfoHelper.getUserId();
				}
				webview_my.loadUrl(newUrl);
			} else {
				QcttGlobal.showToast(getApplicationContext(), "URL地址错误!");
			}
		} else {
			webview_my.setVisibility(View.GONE);
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setBackgroundResource(R.drawable.wangluoerror);
			iv_error.setOnClickListener(ShowActivity.this);
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries only when the network is back; the URL handling matches the first load in
		// initData.
		case R.id.iv_error://错误页面点击 重新加载
			if (QcttGlobal.isNetworkAvailable(ShowActivity.this)) {
				webview_my.setVisibility(View.VISIBLE);
				iv_error.setVisibility(View.GONE);
				if (QcttGlobal.isValidUrl(url)) {
					String newUrl = url;
					if (url.contains("carshowqcttzny")) {

						newUrl = url + "?userid=" + UserInfoHelper.getUserId();
					}
					webview_my.loadUrl(newUrl);
				} else {
					QcttGlobal.showToast(getApplicationContext(), "URL地址错误!");
				}
			}

			break;
		case R.id.tv_close:
			finish();
			break;
		case R.id.rl_back_web:
			// The back bar steps through the WebView history first and closes the activity only
			// when no earlier page remains.
			if (webview_my.canGoBack()) {
				webview_my.goBack();
				return;
			} else {
				finish();
			}
			break;
		case R.id.rl_webview_share:
			if (QcttGlobal.isNetworkAvailable(this)) {
				dealWithShare();
			} else {
				QcttGlobal.showToast(ShowActivity.this,
						getResources().getString(R.string.networkerror));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when a back press was used to go back in the history; every other key
		// returns false.
		boolean isHandle = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview_my.canGoBack()) {
			webview_my.goBack();
			isHandle = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return isHandle;
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			// The bar is hidden in onPageFinished, so it only tracks progress until the first page
			// completes.
			pb_web.setProgress(newProgress);

		}

		@Override
		public void onReceivedTitle(WebView view, String title0) {

			super.onReceivedTitle(view, title0);

		}

	}



	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Once a page is done, the share button is shown unless isNotShare is set. The page's
			// setScreendirect, gameLoadSuccess and getLoginUserId functions are then called, the
			// last two with the argument '1'.
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			if (isNotShare) {
				rl_webview_share.setVisibility(View.INVISIBLE);
			} else {
				rl_webview_share.setVisibility(View.VISIBLE);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webview_my.loadUrl("javascript:setScreendirect()");
				}
			});

			webview_my.loadUrl("javascript:gameLoadSuccess('" + 1 + "')");
			
			webview_my.loadUrl("javascript:getLoginUserId('" + 1 + "')");
			pb_web.setVisibility(View.GONE);
			// This url is the callback parameter, which hides the field; a blank finished URL
			// posts code 2, the URL error toast.
			if (StringUtils.isBlank(url)) {
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
			}
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failed page is stopped and cleared, and code 1 is posted so myHandler replaces
			// the WebView with the tappable error image.
			view.stopLoading();
			view.clearView();
			Message msg = myHandler.obtainMessage();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	// 分享按钮
	private void dealWithShare() {
		// The payload is built from the intent's values, so a missing extra is passed on as null.
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl=picUrl;
		shareLoginInfo.shareUrl=url;
		shareLoginInfo.title=title;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo,
				shareListener);
	}

	/**
	 * onSucess acts only for a non-zero loginType. A success toast appears only for the platform
	 * named "SinaWeibo", but every such success notifies the page, and logged-in users are also
	 * rewarded.
	 */
	private ShareLoginDialogListener shareListener = new ShareLoginDialogListener() {

		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			if (loginType != 0) {
				if (selPlatform.getName().equals("SinaWeibo")) {
					Message message = new Message();
					message.what = SHARE_SUCCESS;
					myHandler.sendMessage(message);
				}
				webview_my.loadUrl("javascript:getGameshareNumber('" + 1 + "')");
				if (UserInfoHelper.isLogin()) {
					setReward();
				}
			}
		}

		@Override
		public void onFail(Platform selPlatform, int loginType) {
			// Failure is reported through the handler, so the toast is shown on the handler's
			// thread.
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		}
	};

	/**
	 * Created when the activity is constructed, so messages from network or WebView callbacks are
	 * handled on that thread. The work runs in dispatchMessage after the call to super.
	 */
	public Handler myHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				webview_my.setVisibility(View.GONE);
				iv_error.setVisibility(View.VISIBLE);
				iv_error.setBackgroundResource(R.drawable.wangluoerror);
				iv_error.setOnClickListener(ShowActivity.this);
				break;
			case 2:
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "URL地址错误!");
				break;
			case SHARE_FAIL:
				QcttGlobal.showToast(getApplicationContext(), "分享失败！");
				break;
			case SHARE_SUCCESS:
				QcttGlobal.showToast(getApplicationContext(), "分享成功！");
				break;
			case SEND_SCORE:
				setAction((String)msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// For example, on a screen 1080 px wide the threshold is 360 px, so a swipe from x=100 to
		// x=500 (400 px) closes the page. A minimum velocity of 0 accepts any non-zero horizontal
		// speed.
		int FLING_MIN_DISTANCE = ScreenUtils.getWindowswidth()/3;
		int FLING_MIN_VELOCITY = 0;
		// 右滑超过屏幕宽度三分之一时关闭页面
		if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			finish();
		}
		return false;

	}


	@Override
	public void onLongPress(MotionEvent e) {

	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result becomes the listener's result, so most events return false and the
		// view's own handling still runs.
		return mGestureDetector.onTouchEvent(event);
	}
	
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    
    /**
	* 奖励金币 
	*/
	private void setReward(){
		// Without a network no request is sent, and only a toast is shown.
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			// A fixed reward request: type 9, score 2, gold coin enabled, goldScore 10.
			maps.put("type", "9");
			maps.put("score", "2");
			maps.put("isAddGoldCoin", "1");
			maps.put("goldScore", "10");
			QcttHttpClient.post("/Integralmall/setReward", maps, new TypeStringHttpHandler(){
				// Failures are ignored, so the user sees nothing when the reward request fails.
				public void onFailure(String errorCode, String msg) {
					
				}
				public void onSuccess(String result) {
					// The raw reply goes to myHandler as SEND_SCORE, so setAction and its view
					// changes run through the handler.
					Message message = new Message();
					message.obj = result;
					message.what = SEND_SCORE;
					myHandler.sendMessage(message);
				}
			});
		}
	}
	private void setAction(String resultFService) {
		// Parsing happens only when the reply's statusCode field matches "200".
		boolean statusCode = JsonJudger.JsonJudger(resultFService,"statusCode","200");
		if(statusCode){
			try {
				GoldScoreBean bean = JsonUtils.parser(resultFService, GoldScoreBean.class);
				if (!StringUtils.isBlank(bean.gold)&& !StringUtils.isBlank(bean.gold)) {
					// Only a positive gold value shows a hint; for example "5" shows "+5". A
					// non-numeric value throws, and the empty catch drops it silently.
					if(Integer.valueOf(bean.gold).intValue()>0){
						String string = "+"+bean.gold;
						showScoreHint(string);
					}
				}
				
			} catch (Exception e) {
				
			}
		}
		
	}
	/**
	 * 动画显示
	 * @param string
	 */
	private void showScoreHint(String string)
	{
		// The hint stays visible while the score_anim animation plays and is hidden 1000 ms later
		// by a Handler on the calling thread.
		tv_score_hint.setText(string);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(tv_score_hint != null)
				tv_score_hint.setVisibility(View.GONE);

			}
		}, 1000);
	}
	
}
