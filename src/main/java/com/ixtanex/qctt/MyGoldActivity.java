/*
 * Shows the user's gold balance and a six-month chart of gold earned, with links to gold details,
 * gold tasks and the points mall. onCreate fills months with a default window ending at the
 * current month, then fetches /Integralmall/myGold on a pooled background thread. The result is
 * handed back to the main thread only while isShowFlag is set, that is between onResume and
 * onPause. setData parses the reply, derives the chart's top value max and swaps in the server's
 * month labels before addView builds the ChartView. Without a network, a tappable error image
 * replaces the content and retries the fetch.
 */
package com.ixtanex.qctt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.MyGoldBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.ChartView;
import com.ixtanex.qctt.view.CreditActivity;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.Calendar;
import java.util.HashMap;

public class MyGoldActivity extends BaseActivity implements View.OnClickListener {

	/** 标题 */
	private TextView tv_title;
	/** 布局 */
	private RelativeLayout rl_layout_title;
	/** 错误布局 */
	private ImageView iv_error;
	/** 布局 */
	private LinearLayout ll_my_gold;
	/** 总金币数量 */
	private TextView tv_totalScore, tv_gold_detail,tv_how_win_gold,tv_where_to_cost_gold;
	private RelativeLayout rl_back;
	private String userid;
	private MyGoldBean myGoldBean;
	/**
	 * Six x-axis labels, oldest first, held as two-digit month numbers until setData overwrites
	 * them with server dates.
	 */
	private String[] months = new String[6];
	/**
	 * True while the activity is in the foreground; the fetch thread drops its result when it is
	 * false.
	 */
	private boolean isShowFlag = false;
	
	/**
	 * Bar values for the chart, one per month; length 0 when the request failed.
	 */
	String[] strs;
	/**
	 * Top of the y axis: the largest goldScore, rounded up to a multiple of 5.
	 */
	int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gold);
		isShowFlag = true;
		rl_layout_title = (RelativeLayout) findViewById(R.id.rl_layout_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		ll_my_gold = (LinearLayout) findViewById(R.id.ll_my_gold);
		tv_totalScore = (TextView) findViewById(R.id.tv_totalScore);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_gold_detail = (TextView) findViewById(R.id.tv_gold_detail);
		tv_how_win_gold = (TextView) findViewById(R.id.tv_how_win_gold);
		tv_where_to_cost_gold = (TextView) findViewById(R.id.tv_where_to_cost_gold);
	
		if (QcttGlobal.isNetColor) {
			rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			rl_layout_title.setBackgroundColor(getResources().getColor(
					R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
		rl_back.setOnClickListener(this);
		tv_gold_detail.setOnClickListener(this);
		tv_how_win_gold.setOnClickListener(this);
		tv_where_to_cost_gold.setOnClickListener(this);
		iv_error.setOnClickListener(this);

		userid = BaseApplication.userID;
		// Calendar.MONTH is zero-based, so January is 0.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		getMonth(month);
		// 查看网络.
		if (QcttGlobal.isNetworkAvailable(this)) {
			if (userid != null) {
				getMonthGold(userid);
			}

		} else {
			ll_my_gold.setVisibility(View.GONE);
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setBackgroundResource(R.drawable.wangluoerror);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_error:
			//点击加载
			//查看网络.
			if (QcttGlobal.isNetworkAvailable(this)) {
				// Shows the content again before fetching; getMonthGold checks the network a
				// second time itself.
				ll_my_gold.setVisibility(View.VISIBLE);
				iv_error.setVisibility(View.GONE);
				getMonthGold(userid);
			}else {
				QcttGlobal.showToast(getApplicationContext(), "网络不可用!");
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_gold_detail://查看金币明细
			Intent intent=new Intent(this, GoldDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_how_win_gold://如何赚取金币
			    openGoldTask();
			break;
		case R.id.tv_where_to_cost_gold://花费金币的地方
			openMall();
			break;
		}

	}
	/*打开金币成长值任务*/
	private void openGoldTask() {
		Intent intentTaskGold=new Intent(this, TaskGoldActivity.class);
		startActivity(intentTaskGold);
		
	}

	/**
	 * 获取月份
	 */
	private void getMonth(int month) {

		// Builds the six months that end at the 1-based current month, month + 1. Months 0 to 4
		// wrap into the previous year and are listed explicitly; for example, month 2 (March)
		// gives 10, 11, 12, 1, 2, 3. From 5 on plain arithmetic is enough; for example, month 6
		// gives 2 to 7.
		switch (month) {
		case 0:
			months[0] = "8";
			months[1] = "9";
			months[2] = "10";
			months[3] = "11";
			months[4] = "12";
			months[5] = "1";
			break;
		case 1:
			months[0] = "9";
			months[1] = "10";
			months[2] = "11";
			months[3] = "12";
			months[4] = "1";
			months[5] = "2";
			break;
		case 2:
			months[0] = "10";
			months[1] = "11";
			months[2] = "12";
			months[3] = "1";
			months[4] = "2";
			months[5] = "3";
			break;
		case 3:
			months[0] = "11";
			months[1] = "12";
			months[2] = "1";
			months[3] = "2";
			months[4] = "3";
			months[5] = "4";
			break;
		case 4:
			months[0] = "12";
			months[1] = "1";
			months[2] = "2";
			months[3] = "3";
			months[4] = "4";
			months[5] = "5";
			break;
		default:
			months[0] = (month - 4) + "";
			months[1] = (month - 3) + "";
			months[2] = (month - 2) + "";
			months[3] = (month - 1) + "";
			months[4] = month + "";
			months[5] = (month + 1) + "";
			break;
		}

		// Pads single digits to two characters, so "2" becomes "02"; 10 to 12 stay as they are.
		for (int i = 0; i < months.length; i++) {
			if (Integer.parseInt(months[i]) < 10) {
				months[i] = "0" + months[i];
			}
		}
	}

	/**
	 * 获取月金币
	 * 
	 */
	private void getMonthGold(final String userId) {
		// Both onCreate and the retry tap reach this point; without a network only a toast is
		// shown and no dialog opens.
		if (!QcttGlobal.isNetworkAvailable(this)) {// 手机无网络连接
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		} else {
			// 显示加载动画
			DialogUtils.showLoadingMessage(this, "正在加载...", true,onCancelListener);
			
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			System.out.println("-------------"+userId);
			System.out.println("--------"+Constants.HOST_URL+ "/Integralmall/myGold");
			// The HTTP post runs off the main thread; parsing and view updates are posted back
			// through ThreadUtils.post.
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					// 执行网络操作
					final String resultFService = HttpClientDao
							.getListHttpClientPost(Constants.HOST_URL
									+ "/Integralmall/myGold", params);
					
					System.out.println(resultFService);
					// 关闭加载动画
					DialogUtils.dismiss();
					// If the activity was paused while the request ran, the result is discarded
					// and no chart is built.
					if (isShowFlag) {
						ThreadUtils.post(new Runnable() {
							
							@Override
							public void run() {
								// Success is a statusCode of 200; otherwise the user is told and a
								// chart with no bars is drawn.
								boolean judger = JsonJudger.JsonJudger(resultFService, "statusCode", "200");
								if (judger) {
									setData(resultFService, true);
								} else {
									Toast.makeText(MyGoldActivity.this, "获取金币失败！", 0).show();
									setData(resultFService, false);
								}
								
							}
						});
					}

				}
			});
		}

	}
	private void setData(String resultFService, boolean isRight) {

		// A reply of exactly "0" is not parsed, so myGoldBean keeps its earlier value. On the
		// first load that value is null, which leads to a total of 0.
		if (!resultFService.equals("0")) {
			myGoldBean = JsonUtils.parser(resultFService, MyGoldBean.class);
		}
		if (myGoldBean != null) {
			if (myGoldBean.totalScore != null) {
				tv_totalScore.setText(myGoldBean.totalScore);
				// Starts max at the first entry and scans for a larger goldScore; an empty or
				// missing list leaves max at 0.
				if (myGoldBean.list != null && myGoldBean.list.size() > 0) {
					max = Integer.parseInt(myGoldBean.list.get(0).goldScore);
				} else {
					max = 0;
				}
				for (int i = 0; myGoldBean.list != null && i < myGoldBean.list.size(); i++) {
					if (max < Integer.parseInt(myGoldBean.list.get(i).goldScore)) {
						max = Integer.parseInt(myGoldBean.list.get(i).goldScore);
					}
				}
				// Rounds up to the next multiple of 5 so each of the five axis steps is whole: 23
				// has remainder 3 and becomes 20 + 5 = 25, while 25 stays 25.
				if (max % 5 != 0) {
					max = (max - max % 5) + 5;
				}

			} else {
				tv_totalScore.setText("0");
			}
		} else {
			tv_totalScore.setText("0");
		}
		if (isRight) {
			strs = new String[6];
			// Copies each entry's score and date into the same slot, so the server's months
			// replace the computed labels. Slots past the list's length keep the computed month
			// and a null score.
			for (int i = 0; myGoldBean.list != null && i < myGoldBean.list.size(); i++) {
				strs[i] = myGoldBean.list.get(i).goldScore;
				months[i] = myGoldBean.list.get(i).createdate;
			}

			addView(strs, isRight);
		} else {
			strs = new String[0];
			addView(strs, isRight);
		}

	}

	private void addView(String[] strs, boolean isRight) {

		ChartView myView = new ChartView(this);

		// With data the y axis is split into five equal steps of max / 5; for example, max 25
		// gives 0, 5, 10, 15, 20, 25. Without data a fixed 0-to-5 scale is used.
		if (isRight) {
			myView.SetInfo(
					new String[] { months[0] + "月", months[1] + "月",
							months[2] + "月", months[3] + "月", months[4] + "月",
							months[5] + "月" }, new String[] { "0", max / 5 + "",
							max / 5 * 2 + "", max / 5 * 3 + "", max / 5 * 4 + "", max + "" }, strs, "");
		} else {
			myView.SetInfo(new String[] { months[0]+"月",
					months[1]+"月", months[2]+"月", months[3]+"月", months[4]+"月",
					months[5] +"月" }, new String[] { "0", "1", "2", "3", "4", "5" }, strs,
					"");
		}

		// Appends the chart to the graph1 container; views already in that container are not
		// removed.
		LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
		layout.addView(myView);

	}
	// 商城模块
		private void openMall() {
			// Reads the mall address from the qctt_url_settings store under key integral; a blank
			// value stops here with a toast.
			String url = QcttGlobal.read(this,
					"qctt_url_settings", "integral");
			if (StringUtils.isBlank(url)) {
				Toast.makeText(this, "商城地址为空!", Toast.LENGTH_SHORT).show();
				return;
			}

			// 用户已经在本机获取到了已登录的userid
			if (!StringUtils.isBlank(BaseApplication.userID)) {
				url += "?userId=" + BaseApplication.userID;
			} else {//没有登录
				url += "?userId=" + 0;
			}
			Intent intent = new Intent();
			intent.setClass(this, CreditActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);

			// The listener is handed over through a static field of CreditActivity rather than
			// through the Intent.
			CreditActivity.creditsListener = newCreditsListener();
		}

		/**
		 * Static, so the listener holds no reference to this activity; it builds its dialogs from
		 * the WebView's own context. The share dialog lists the title, subtitle, thumbnail and
		 * link, and both buttons of the login dialog only close it.
		 */
		private static CreditActivity.CreditsListener newCreditsListener() {
			return new CreditActivity.CreditsListener() {

				@Override
				public void onShareClick(WebView webView, String shareUrl,
						String shareThumbnail, String shareTitle,
						String shareSubtitle) {
					new AlertDialog.Builder(webView.getContext())
							.setTitle("分享信息")
							.setItems(
									new String[] { "标题：" + shareTitle,
											"副标题：" + shareSubtitle,
											"缩略图地址：" + shareThumbnail,
											"链接：" + shareUrl }, null)
							.setNegativeButton("确定", null).show();
				}

				@Override
				public void onLoginClick(WebView webView, String currentUrl) {
					// 网页点击登录按钮，会调用到这里
					new AlertDialog.Builder(webView.getContext())
							.setTitle("跳转登录")
							.setMessage("跳转到登录页面？")
							.setPositiveButton("是", null)
							.setNegativeButton("否", null).show();
				}

			};

		}

	// DialogInterface点击取消时调用
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the loading dialog also closes the screen. The background request keeps
			// running, but its result is dropped once onPause clears isShowFlag.
			DialogUtils.dismiss();
			finish();
		}
	};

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
}
