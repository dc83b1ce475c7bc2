/*
 * Shows the signed-in user's grade screen. It posts the user id to the mygrade endpoint on a
 * pooled worker thread and hands the raw reply to a main-thread Handler. The Handler renders the
 * reply into a header, a score bar sized to the screen, and a WebView page. isShowFlag gates that
 * rendering. The error image retries the fetch, the nickname and level image open an intro page,
 * and the day-score row opens the daily score screen.
 */
package com.ixtanex.qctt;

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

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.MyGradeBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.utils.WebUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

public class MyLevelActivity extends BaseActivity{
	private WebView webviewMyLevel;
	private RelativeLayout layoutBack;
	private ProgressBar pb_progress;
	
	private Context mActivity;
	private LinearLayout layoutScore;
	private LinearLayout layoutScoreGet;
	private LinearLayout layoutScoreNeed;
	
	private ImageView ivHead;
	private TextView tvNick;
	private ImageView ivLevel;
	private TextView tvDayScore;
	private RelativeLayout layoutDayScore;
	private TextView tvScore;
	private TextView tvSurplus;
	private ImageView imageView;
	private ScrollView scrollLevelInfo;
	private boolean isShowFlag=false;
	
	private RelativeLayout rl_title_rl; // 标题背景
	private TextView tv_title;
	/**
	 * Stays null until a reply with statusCode 200 is parsed in setLevelInfo; the click handler
	 * checks for null before reading hello.
	 */
	private MyGradeBean myGradeBean;
	private static final int MESSAGE_SUCESS=1;
	private static final int MESSAGE_FAIL=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		// initVew must run first, because initData sets WebView settings and click listeners on
		// the views it looks up.
		initVew();
		initData();
		
	}

	private void initVew() {
		layoutBack=(RelativeLayout)findViewById(R.id.rl_back_web);
		webviewMyLevel=(WebView)findViewById(R.id.webview_my);
		pb_progress=(ProgressBar)findViewById(R.id.pb_web);
		
		layoutScore=(LinearLayout)findViewById(R.id.layout_score);
		layoutScoreGet=(LinearLayout)findViewById(R.id.layout_score_get);
		layoutScoreNeed=(LinearLayout)findViewById(R.id.layout_score_need);
		
		ivHead=(ImageView)findViewById(R.id.iv_head);
		tvNick=(TextView)findViewById(R.id.tv_nick);
		ivLevel=(ImageView)findViewById(R.id.iv_level);
		tvDayScore=(TextView)findViewById(R.id.tv_day_score);
		layoutDayScore=(RelativeLayout)findViewById(R.id.layout_day_score);
		tvScore=(TextView)findViewById(R.id.tv_score);
		tvSurplus=(TextView)findViewById(R.id.tv_surplus);
		scrollLevelInfo=(ScrollView)findViewById(R.id.scroll_level_info);
		imageView=(ImageView)findViewById(R.id.iv_error);
		
		// The content stays hidden until setLevelInfo receives a successful reply, so a failed
		// load shows only the error image, never empty fields.
		scrollLevelInfo.setVisibility(View.GONE);
		
		rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// When QcttGlobal.isNetColor is set, the title bar takes its colours from the holiday
		// theme; otherwise it uses the app's title_main and black resources.
		if (QcttGlobal.isNetColor) {
			rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			rl_title_rl.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private void initData() {
		mActivity=this;
		// Uses the image loader shared through BaseActivity, set up with the brand config;
		// setLevelInfo later uses it to show the grade image in ivHead.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
	
			//webviewMyLevel 设置
			WebSettings webSettings = webviewMyLevel.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setJavaScriptEnabled(true);
			
			// The database and app cache paths both point at PATH, but the cache mode is
			// LOAD_NO_CACHE, so each page load goes to the network.
			String cacheDirPath = PATH;
			webSettings.setDatabasePath(cacheDirPath);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webviewMyLevel.setWebChromeClient(new MyWebChromeClient());
			webviewMyLevel.setWebViewClient(new MyWebViewClient());
			// 设置出现缩放工具
			webSettings.setBuiltInZoomControls(true);
			WebUtils.adaptSreenForWeb( getApplicationContext(),webSettings);
			webSettings.setUseWideViewPort(true);// 扩大比例的缩放
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置网页字体大小
			// 缩放至屏幕的大小
			webviewMyLevel.setInitialScale(80);
			webSettings.setLoadWithOverviewMode(true);
			
			// Only these three listeners are attached here; iv_level and layout_day_score get
			// theirs in setLevelInfo after a successful reply, so tapping them earlier does
			// nothing.
			layoutBack.setOnClickListener(onClickListener);
			imageView.setOnClickListener(onClickListener);
			tvNick.setOnClickListener(onClickListener);
	
			// Set before the first fetch so that its reply is rendered by the Handler.
			isShowFlag=true;
			getLevelData();
			
	}


	private  void getLevelData() {
		
		// The loading dialog can be cancelled; cancelling it runs onCancelListener, which closes
		// this screen.
		DialogUtils.showLoadingMessage(mActivity, "正在加载...", true, onCancelListener);
		
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("userId", BaseApplication.userID);
		
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// A blocking POST on the worker thread. Its result is always posted as
				// MESSAGE_SUCESS, whatever it contains; setLevelInfo then judges success by
				// statusCode.
				String js = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL + "/Integralmall/mygrade", upParamsMap);
				
				System.out.println(js);
				
				// The dialog is dismissed before the reply is posted, on success and on failure
				// alike.
				DialogUtils.dismiss();
				
				Message message = new Message();
				message.obj = js;
				message.what = MESSAGE_SUCESS;
				// myHandler was created while the activity was built on the main thread, so the
				// message is handled on the main thread, where views can be touched.
				myHandler.sendMessage(message);
			}
		});
		
	}
			
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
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
				
			case R.id.tv_nick:
			case R.id.iv_level:
				// Opens the grade intro page only if data has loaded and hello is not blank;
				// otherwise the tap is ignored.
				if(myGradeBean!=null&&!StringUtils.isBlank(myGradeBean.hello)){
					Intent levelIntent=new Intent(MyLevelActivity.this, MySubmittionOther.class);
					levelIntent.putExtra("url", myGradeBean.hello);
					levelIntent.putExtra("tvName", "等级介绍");
					startActivity(levelIntent);
				}
				
				break;
			case R.id.iv_error:
				
				// Retries only when the network is available: it hides the error image and fetches
				// again. With no network it just shows a toast.
				if(QcttGlobal.isNetworkAvailable(mActivity)){
					imageView.setVisibility(View.GONE);
					getLevelData();
				}else{
					QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
				}
				break;
				
			case R.id.layout_day_score:
				Intent dayScoreIntent=new Intent(MyLevelActivity.this, TodayScoreActivity.class);
				startActivity(dayScoreIntent);
				break;

			default:
				break;
			}
		}
	};
	
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Moves the page-load bar to the WebView's progress from 0 to 100.
			pb_progress.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

	private class MyWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Once a page finishes, it lets JavaScript open windows and hides the bar that
			// onPageStarted showed.
			view.getSettings().setJavaScriptEnabled(true);
			// WebView页面可以打开新窗口的Javascript方法设置
			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			pb_progress.setProgress(100);
			pb_progress.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar is shown and reset at the start of each page load, including redirects and
			// later navigations.
			pb_progress.setVisibility(View.VISIBLE);
			pb_progress.setProgress(0);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// On a load error, it stops loading and blanks the view so no partial error page is
			// left showing.
			view.stopLoading();
			view.clearView();
		}

	}
	
	/**
	 * isShowFlag is set true in initData and onResume and cleared in onPause, so replies that arrive
	 * while the screen is paused are dropped.
	 */
	private Handler myHandler = new Handler() {
	
		// Overrides dispatchMessage rather than handleMessage. super runs first, then the switch
		// routes the message by what.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(isShowFlag){
				
				switch (msg.what) {
				case MESSAGE_FAIL:
					QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
					break;
				case MESSAGE_SUCESS:
					setLevelInfo((String)msg.obj);
					break;
				default:
					break;
				}
			
			}
			
		}
		
	};
	
	private void setLevelInfo(String info){
		
		// statusCode "200" renders the data, "401" shows an empty-data toast, and any other reply
		// shows the error image and hides the content.
		boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "200");
		if(jsonJudger){
			scrollLevelInfo.setVisibility(View.VISIBLE);
			myGradeBean=JsonUtils.parser(info, MyGradeBean.class);
			instance.displayImage(myGradeBean.grade_url, ivHead, BaseActivity.imageLoaderOptions.options_level_head);
			if(!StringUtils.isBlank(myGradeBean.wap)){
				webviewMyLevel.loadUrl(myGradeBean.wap);
			}
			ivLevel.setOnClickListener(onClickListener);
			layoutDayScore.setOnClickListener(onClickListener);
			
			if(!StringUtils.isBlank(myGradeBean.todycode)){
				tvDayScore.setText("+"+myGradeBean.todycode);
			}
			tvNick.setText(myGradeBean.gradename+"/"+myGradeBean.grade);
			
			// Blank or non-numeric code and surplus values become 0 through getIntValue.
			int  score=getIntValue(myGradeBean.code);
			int surplus=getIntValue(myGradeBean.surplus);
			
			// The sum is a float so the division below gives a fraction. For example, score 300
			// and surplus 700 give sub 1000 and myWidth 0.3. When both are 0, myWidth stays 0 and
			// there is no division by zero.
			float sub= score+surplus;
			double myWidth=0;//代表分宽度所占比例
			if(sub>0){
				 myWidth=score/sub;
			}
			
			tvScore.setText("当前积分"+score);
			tvSurplus.setText("升级还要"+surplus+"积分");
			
			DisplayMetrics dm = new DisplayMetrics();
			// 获取屏幕信息
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mScreenWidth = dm.widthPixels;
			
			// The filled width is (screen width − 60dp) × myWidth. For example, on a 1080 px
			// screen at 3x density, 60dp is 180 px, so 900 × 0.3 gives 270 px. The height matches
			// the parent.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)((mScreenWidth-AndToolUtils.dp2px(this, 60))*myWidth), LinearLayout.LayoutParams.MATCH_PARENT);
			layoutScoreGet.setLayoutParams(layoutParams);
			
		}else{
			boolean flag=JsonJudger.JsonJudger(info, "statusCode", "401");
			if(flag){
				QcttGlobal.showToast(mActivity,"获取数据为空!");
			}else{
				imageView.setVisibility(View.VISIBLE);
				scrollLevelInfo.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Returns the parsed int, or 0 for null, blank or unparseable input: "42" gives 42 and "12a"
	 * gives 0.
	 */
	private int getIntValue(String info){
		int val=0;
		try {
			if(!StringUtils.isBlank(info)){
				val=Integer.valueOf(info);
			}
		} catch (Exception e) {
			val=0;
		}
	
		return val;
		
	}
	
	 @Override
	 protected void onResume() {
	     super.onResume();
	     // Re-enables rendering, so a fetch started after resuming shows its result.
	     isShowFlag=true;
	 }

	 @Override
	 protected void onPause() {
	     // Cleared before super.onPause, so a reply that arrives while the screen is paused is
	     // dropped, not rendered.
	     isShowFlag=false;
	     super.onPause();
	 };
	
}
