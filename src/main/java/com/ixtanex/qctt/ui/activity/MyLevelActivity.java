/*
 * Shows the user's level: avatar, level name and number, today's points, current points, the
 * points still needed with a proportional bar, and a web page from the server. onCreate binds the
 * views and themes the title in initVew, then initData sets up the WebView and requests
 * /Integralmall/mygrade. Both request outcomes post MESSAGE_SUCESS to myHandler, which passes the
 * reply to setLevelInfo only while isShowFlag is set. A 200 reply fills the views and loads the
 * wap page. A 401 reply only shows a toast; any other reply shows the error image, which retries
 * when tapped.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.MyGradeBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;

/**
 * 我的等级
 * */
public class MyLevelActivity extends BaseActivity {
	
	/**
	 * Set to this in initData; it is the Context for the loading dialog, the toasts and the
	 * network check.
	 */
	private Context mActivity; 
	
	private ScrollView scrollLevelInfo;
	//界面图片
	private ImageView imageView;
	
	private ImageView ivHead;
	private ImageView ivLevel;
	//用户昵称
	private TextView tvNick;
	//今日积分
	private TextView tvDayScore;
	
	private RelativeLayout layoutBack;
	private RelativeLayout layoutDayScore;
	
	//Web界面
	private WebView webviewMyLevel;
	//web加载 进度条
	private ProgressBar pb_progress;
	
	//当前积分
	private TextView tvScore;
	//升级 还要
	private TextView tvSurplus;
	
	//当前积分
	private LinearLayout layoutScoreGet;
	//升级 还要
	private LinearLayout layoutScoreNeed;
	
	private LinearLayout layoutScore;
	
	//是否显示
	private boolean isShowFlag = false;
	
	private static final int MESSAGE_FAIL = 0; //请求服务器失败
	private static final int MESSAGE_SUCESS = 1; //请求服务器成功
	
	//标题背景
	private RelativeLayout rl_title_rl;
	private TextView tv_title;
	
	/**
	 * Holds the last parsed 200 reply; it is null until then, which is why the level-intro click
	 * checks it.
	 */
	private MyGradeBean myGradeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		
		initVew();
		initData();
	}

	private void initVew() {
		layoutBack = (RelativeLayout) findViewById(R.id.rl_back_web);
		webviewMyLevel = (WebView) findViewById(R.id.webview_my);
		pb_progress = (ProgressBar) findViewById(R.id.pb_web);
		
		layoutScore = (LinearLayout) findViewById(R.id.layout_score);
		layoutScoreGet = (LinearLayout) findViewById(R.id.layout_score_get);
		layoutScoreNeed = (LinearLayout) findViewById(R.id.layout_score_need);
		
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvNick = (TextView) findViewById(R.id.tv_nick);
		ivLevel = (ImageView) findViewById(R.id.iv_level);
		tvDayScore = (TextView) findViewById(R.id.tv_day_score);
		layoutDayScore = (RelativeLayout) findViewById(R.id.layout_day_score);
		
		tvScore = (TextView) findViewById(R.id.tv_score);
		tvSurplus = (TextView) findViewById(R.id.tv_surplus);
		scrollLevelInfo = (ScrollView) findViewById(R.id.scroll_level_info);
		
		imageView = (ImageView) findViewById(R.id.iv_error);
		// The level info stays hidden until a 200 reply arrives.
		scrollLevelInfo.setVisibility(View.GONE);
		
		rl_title_rl=(RelativeLayout) findViewById(R.id.rl_title_rl);
        tv_title=(TextView) findViewById(R.id.tv_title);
        
        if(QcttGlobal.isNetColor){
			rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
	        tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_title_rl.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
	}

	private void initData() {
		mActivity = this;
		// 设置web参数
    	WebSettings webSettings = webviewMyLevel.getSettings();  
    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	// 支持JS
		webSettings.setJavaScriptEnabled(true);
    	String cacheDirPath =  PATH;
    	webSettings.setDatabasePath(cacheDirPath);
    	webSettings.setAppCachePath(cacheDirPath);
    	webSettings.setDomStorageEnabled(true);
    	webSettings.setDatabaseEnabled(true);
    	webSettings.setAppCacheEnabled(true);
    	// Pages are always fetched from the network rather than the cache, even though database,
    	// DOM storage and app cache are enabled.
    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
    	
    	webviewMyLevel.setWebChromeClient(new MyWebChromeClient());
    	webviewMyLevel.setWebViewClient(new MyWebViewClient());
    	
    	webSettings.setBuiltInZoomControls(true);
    	WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);
    	
    	webSettings.setUseWideViewPort(true);  
    	webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    	// The page starts at 80 percent scale.
    	webviewMyLevel.setInitialScale(80);  
    	webSettings.setLoadWithOverviewMode(true);
    	
    	// Only back, the error image and the nickname get listeners here. The level icon and the
    	// today's-score row get theirs in setLevelInfo, after a 200 reply.
    	layoutBack.setOnClickListener(onClickListener);
    	imageView.setOnClickListener(onClickListener);
    	tvNick.setOnClickListener(onClickListener);
    	
    	isShowFlag = true;
    	
		getLevelData();
	}
	
	private DialogInterface.OnCancelListener onCancelListener=new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
			finish();
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back_web:
				finish();
				break;
			case R.id.iv_error:
				if (QcttGlobal.isNetworkAvailable(mActivity)) {
					imageView.setVisibility(View.GONE);
					getLevelData();
				} else {
					QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.tv_nick:
			case R.id.iv_level:
				Intent levelIntent;
				// Opens the level introduction only when a reply has given a non-blank hello link;
				// otherwise the tap does nothing.
				if (myGradeBean != null && !StringUtils.isBlank(myGradeBean.hello)) {
					levelIntent = new Intent(MyLevelActivity.this, MySubmittionOther.class);
					levelIntent.putExtra("url", myGradeBean.hello);
					levelIntent.putExtra("tvName", "等级介绍");
					startActivity(levelIntent);
				}
				break;
			case R.id.layout_day_score:
				Intent dayScoreIntent = new Intent(MyLevelActivity.this, TodayScoreActivity.class);
				startActivity(dayScoreIntent);
				break;
			default:
				break;
			}
		}
	};
	
	private void getLevelData() {
		// Cancelling this dialog runs onCancelListener, which also finishes the screen.
		DialogUtils.showLoadingMessage(mActivity,"正在加载...",true, onCancelListener);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/Integralmall/mygrade", hashMap, new TypeStringHttpHandler() {
			@Override
			public void onSuccess(String result) {
				DialogUtils.dismiss();
				
				// Results go through myHandler rather than straight to the views. The handler was
				// built with the activity, so they are applied on that thread, and only while
				// isShowFlag is set.
				Message message = new Message();
				message.obj = result;
				message.what = MESSAGE_SUCESS;
				myHandler.sendMessage(message);
			}
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				
				Message message = new Message();
				// A failure posts "0" under MESSAGE_SUCESS, so it reaches setLevelInfo like a
				// reply and is judged by the same status checks.
				message.obj = "0";
				message.what = MESSAGE_SUCESS;
				myHandler.sendMessage(message);
			}
		});	
	}
	
	/**
	 * Fills the level views, loads the wap page and sizes the progress bar from a reply whose
	 * statusCode is 200.
	 */
	private void setLevelInfo (final String info) {
		boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "200");
		if (jsonJudger) {
			scrollLevelInfo.setVisibility(View.VISIBLE);
			myGradeBean = JsonUtils.parser(info,MyGradeBean.class);
			
			ImageLoader.getInstance().displayImage(myGradeBean.grade_url, ivHead, BaseApplication.options);
			
			if(!StringUtils.isBlank(myGradeBean.wap)) {
				webviewMyLevel.loadUrl(myGradeBean.wap);
			}
			
			ivLevel.setOnClickListener(onClickListener);
			
			layoutDayScore.setOnClickListener(onClickListener);
			
			if (!StringUtils.isBlank(myGradeBean.todycode)) {
				tvDayScore.setText("+" + myGradeBean.todycode);
			}
			tvNick.setText(myGradeBean.gradename+ "/" + myGradeBean.grade);
			// A blank or non-numeric code or surplus counts as 0.
			int score = getIntValue(myGradeBean.code);
			int surplus = getIntValue(myGradeBean.surplus);
			
			double myWidth = 0;
			// The sum is a float, so score/total is a fraction and not integer division. With both
			// values at 0 the width stays 0. E.g. score 300 and surplus 100 give 0.75.
			float total = score+surplus;
			if (total > 0) {
				myWidth = score/total;
			}
			tvScore.setText("当前积分" +score);
			tvSurplus.setText("升级还要" + surplus +"积分");
			
			//得到分辨率
			DisplayMetrics dm = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int mScreenWidth = dm.widthPixels;
			
			// The bar takes that fraction of the screen width less 60 dp: on a 1080 px screen
			// where 60 dp is 180 px, 0.75 gives 675 px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)((mScreenWidth- AndToolUtils.dp2px(this, 60.0F))*myWidth), LinearLayout.LayoutParams.MATCH_PARENT);
			
			layoutScoreGet.setLayoutParams(layoutParams);
		} else {
			// A 401 reply keeps the current views and only shows a toast; any other status hides
			// the info and shows the retry image.
			boolean flag = JsonJudger.JsonJudger(info, "statusCode", "401");
			if (flag) {
				QcttGlobal.showToast(mActivity, "获取数据为空!");
			} else {
				imageView.setVisibility(View.VISIBLE);
				scrollLevelInfo.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Parses info as an int and returns 0 for null, blank or unparseable text such as "12a".
	 */
	private int getIntValue(String info) {
		int val = 0;
		try {
			if (!StringUtils.isBlank(info)) {
				val = Integer.valueOf(info);
			}
		} catch (Exception e) {
		}
		return val;
	}
	
	/**
	 * Copies the page load progress (0 to 100) into pb_progress.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pb_progress.setProgress(newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	/**
	 *-----自定义WebViewClient----
	 */
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns JavaScript on again and lets scripts open windows when each page finishes,
			// then fills and hides the progress bar.
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			pb_progress.setProgress(100);
			pb_progress.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page shows the bar again, starting from 0.
			pb_progress.setVisibility(View.VISIBLE);
			pb_progress.setProgress(0);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error stops the page and clears what was drawn.
			view.stopLoading();
			view.clearView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isShowFlag = true;
	}
	
	@Override
	protected void onPause() {
		isShowFlag = false;
		super.onPause();
	}
	
	/**
	 * 更新界面handler
	 */
    private Handler myHandler = new Handler(){
		// Calls super first, then handles the message by what. Messages that arrive while paused
		// are dropped, not kept for onResume.
		@Override
		public void dispatchMessage(android.os.Message msg) {
    		super.dispatchMessage(msg);
			if(isShowFlag){
                switch (msg.what) {
	                case MESSAGE_FAIL: //请求服务器失败
	                	QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
	                    break;
	                case MESSAGE_SUCESS: //请求服务器完毕
	                	setLevelInfo((String)msg.obj);
	                	
	                    break;
	                default:
	                    break;
                }
			}
		}
	};
}
