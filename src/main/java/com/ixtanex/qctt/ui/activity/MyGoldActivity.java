/*
 * Shows the user's gold total and a six-month line chart of gold earned, and links to gold
 * details, gold tasks and the points mall. onCreate binds the views and fills months with
 * two-digit labels for the six months ending in the current one. If the network is up it then
 * posts to /Integralmall/myGold; otherwise it swaps the content for a network-error image that
 * retries when tapped. A reply goes through setData, which works out the chart's y-axis top and
 * may replace the month labels, and then addView draws the chart. isShowFlag is set in onCreate
 * and onResume and cleared in onPause, so a reply that arrives while the screen is paused leaves
 * the views alone.
 */
package com.ixtanex.qctt.ui.activity;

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

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.MyGoldBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.ChartView;
import com.ixtanex.qctt.ui.view.CreditActivity;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.Calendar;
import java.util.HashMap;

public class MyGoldActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Month labels for the chart's six x-axis points, oldest first. getMonth fills them as
	 * two-digit strings, and a 200 reply overwrites them by position with each list entry's
	 * createdate.
	 */
	private String[] months = new String[6];

	/**
	 * Top of the chart's y-axis: the largest goldScore in the reply, rounded up to a multiple of
	 * 5, so max/5 gives a whole step for the axis labels.
	 */
	int max; 
	/**
	 * True from onCreate or onResume until onPause. The request callback checks it before it
	 * touches any view.
	 */
	private boolean isShowFlag=false;
	
	private RelativeLayout rl_layout_title;
	private TextView tv_title;

	
	
	
	
	// 原始数据
	private MyGoldBean myGoldBean;
	
	private RelativeLayout rl_back;

	private TextView tv_totalScore;
	
	
	private TextView tv_gold_detail;
	private TextView tv_how_win_gold;
	private TextView tv_where_to_cost_gold;
	
	private ImageView iv_error;
	private LinearLayout ll_my_gold;


	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);

        isShowFlag=true;
        
        rl_layout_title=(RelativeLayout) findViewById(R.id.rl_layout_title);
        tv_title=(TextView) findViewById(R.id.tv_title);
        
        iv_error=(ImageView) findViewById(R.id.iv_error);
        ll_my_gold=(LinearLayout) findViewById(R.id.ll_my_gold);
        
        tv_totalScore=(TextView) findViewById(R.id.tv_totalScore);
        rl_back=(RelativeLayout) findViewById(R.id.rl_back);


        tv_gold_detail=(TextView) findViewById(R.id.tv_gold_detail);
        tv_how_win_gold=(TextView) findViewById(R.id.tv_how_win_gold);
        tv_where_to_cost_gold=(TextView) findViewById(R.id.tv_where_to_cost_gold);

        
        // Holiday theme colors apply when QcttGlobal.isNetColor is set; otherwise the title uses
        // the app's default colors.
        if(QcttGlobal.isNetColor){
        	rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
        	 tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			 tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}

        rl_back.setOnClickListener(this);
        tv_gold_detail.setOnClickListener(this);
        tv_how_win_gold.setOnClickListener(this);
        tv_where_to_cost_gold.setOnClickListener(this);

        iv_error.setOnClickListener(this);
        
        Calendar calendar = java.util.Calendar.getInstance();
        
        // Calendar.MONTH is zero-based, so January is 0, and getMonth maps it to the six months
        // August to January.
        int month = calendar.get(Calendar.MONTH);	
        
        
        getMonth(month);

        // With no network the content is hidden and iv_error is shown; tapping it (see onClick)
        // retries once the network is back.
        if (QcttGlobal.isNetworkAvailable(this)) {
        	getMonthGold();
		} else {
			ll_my_gold.setVisibility(View.GONE);
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setBackgroundResource(R.drawable.wangluoerror);
		}

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries from the network-error image: it restores the content and requests again, or
		// only shows a toast while still offline.
		case R.id.iv_error:
			if (QcttGlobal.isNetworkAvailable(this)) {
				ll_my_gold.setVisibility(View.VISIBLE);
				iv_error.setVisibility(View.GONE);
				getMonthGold();
			} else {
				QcttGlobal.showToast(getApplicationContext(), "网络不可用!");
			}
			break;
		case R.id.rl_back://返回事件	
			finish();
			break;
		case R.id.tv_gold_detail:// 跳到积分详情
			Intent intent;
			intent=new Intent(MyGoldActivity.this,GoldDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_how_win_gold:// 如何赢取
			openGoldTask();	
			break;
		case R.id.tv_where_to_cost_gold:// 花费在哪
			openMall();
			break;
		default:
			break;
		}
	}

	private void openGoldTask() {
		Intent intentTaskGold = new Intent(MyGoldActivity.this,TaskGoldActivity.class);
    	startActivity(intentTaskGold);
	}
	
	/**
	 * Fills months with the six calendar months ending in the current one, from the zero-based
	 * Calendar month. Months 0 to 4 wrap into the previous year and are listed by hand. From 5 up
	 * the window runs from month-4 to month+1, e.g. month 7 (August) gives 3,4,5,6,7,8. Single
	 * digits are then padded, so those labels read 03 to 08.
	 */
	private void getMonth(int month) {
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
				months[4] = month	+ "";
				months[5] = (month + 1) + "";
				break;
		}	

		for (int i = 0; i < months.length; i++) {
			if (Integer.parseInt(months[i]) < 10) {
				months[i] = "0" + months[i];
			}
		}

	}
	/**
	 * Shows the loading dialog with onCancelListener and posts an empty parameter map; cancelling
	 * the dialog closes this screen.
	 */
	private void getMonthGold() {
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		} else {
			DialogUtils.showLoadingMessage(this,"正在加载...",true,
					onCancelListener);
			HashMap<String, String> params = new HashMap<String, String>();
			// 参数
			QcttHttpClient.post("/Integralmall/myGold",params,
					new TypeStringHttpHandler() {
						@Override
						public void onFailure(String errorCode, String errorMsg) {
							DialogUtils.dismiss();
						}
						@Override
						public void onSuccess(String result) {
							DialogUtils.dismiss();
							// Skipped while paused, so a reply that arrives then is dropped rather
							// than applied later.
							if(isShowFlag){
								boolean judger = JsonJudger.JsonJudger(result,"statusCode", "200");
								if(judger){
									setData(result,true);
								}else{
									QcttGlobal.showToast(MyGoldActivity.this, "获取金币失败！");
									// A non-200 reply is still parsed for its total, but the chart
									// gets no points and fixed 0 to 5 axis labels.
									setData(result,false);
								}
							}
							
						}
			});
		}
	}

	/**
	 * Chart values, one goldScore string per point, passed to addView; it is empty when the reply
	 * was not a 200.
	 */
	String[] strs;


	/**
	 * Parses the reply and shows totalScore, or 0 when the bean or its total is missing, then
	 * computes max. For a good reply it copies each list entry's goldScore and createdate into
	 * strs and months by position before drawing. A reply of exactly "0" is not parsed, so
	 * myGoldBean keeps any earlier value. Each goldScore must parse as an int.
	 */
	private void setData(String resultFService,boolean isRight) {
		// 根据返回的数据判断是那种情况
		if(!resultFService.equals("0")){
			myGoldBean = JsonUtils.parser(resultFService,MyGoldBean.class);
		}
		
		// 获取最大值
		if(myGoldBean!=null&&myGoldBean.totalScore!=null)
		{
			tv_totalScore.setText(myGoldBean.totalScore);
			if(myGoldBean.list!=null&&myGoldBean.list.size()>0)
			{
				max=Integer.parseInt(myGoldBean.list.get(0).goldScore);
			}
			else
			{
				max=0;
			}
			for(int i=0;myGoldBean.list!=null&&i<myGoldBean.list.size();i++)
			{
				if(max<Integer.parseInt(myGoldBean.list.get(i).goldScore))
				{
					max=Integer.parseInt(myGoldBean.list.get(i).goldScore);
				}
			}
			// Rounds max up to the next multiple of 5: 23 becomes 23 - 3 + 5 = 25, and 25 stays as
			// it is. When max is 0, every y label reads 0.
			if(max%5!=0)
			{
				max=max-(max%5)+5;
			}
		}
		else
		{
			tv_totalScore.setText("0");
		}
		
		
		
		if(isRight)
		{
			// Holds six slots to match the six month labels; list entries fill them from index 0,
			// and any unused slots stay null.
			strs=new String[6];
			for (int i = 0; myGoldBean.list!=null&&i < myGoldBean.list.size(); i++) {
				strs[i] = myGoldBean.list.get(i).goldScore;
				months[i]=myGoldBean.list.get(i).createdate;
			}
		}
		else
		{
			strs=new String[0];
		}
		
		addView(strs,isRight);
	
	}

	/**
	 * 使用 myview 来画折线图
	 * 
	 * @param strs
	 */
	private void addView(String[] strs,boolean isRight) {
		// Builds a new ChartView and appends it to graph1; each call adds another chart rather
		// than replacing the one already there.
		ChartView myView;

		myView = new ChartView(this);
		
		if(isRight)
		{
			
			// The y labels are 0 and the five multiples of max/5, e.g. max 25 gives
			// 0,5,10,15,20,25. Because max is a multiple of 5, the integer division loses nothing.
			myView.SetInfo(new String[] { months[0] + "月", months[1] + "月",months[2] + "月", 
	                months[3] + "月",  months[4] + "月",months[5] + "月" }, 
	                new String[] { "0", (max/5)+"",(max/5*2)+"", 
	                (max/5*3)+"", (max/5*4)+"",max+"" }, strs, "");
			
		}
		else
		{
			myView.SetInfo(new String[] { months[0] + "月", months[1] + "月",
	                months[2] + "月", months[3] + "月", months[4] + "月",
	                months[5] + "月" }, new String[] { "0", "1", "2",
	                "3", "4", "5" }, strs, "");
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
		layout.addView(myView);
	}
	

	

	/** 打开积分商城 */
    private void openMall() {
    	// The mall address comes from the stored settings under qctt_url_settings and integral.
    	// The user id is appended as a query parameter before CreditActivity opens the address.
    	String url = QcttGlobal.read(this, "qctt_url_settings", "integral");
    	if (StringUtils.isBlank(url)) {
    		QcttGlobal.showToast(this, "商城地址为空！");
    	} else {
    		url = url + "?userId="+UserInfoHelper.getUserId();
			Intent intent = new Intent();
			intent.setClass(this, CreditActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			// The listener goes into a static field of CreditActivity and replaces any earlier
			// one; it is made in a static method, so it holds no reference to this screen.
			CreditActivity.creditsListener = newCreditsListener();
		}
    }

    /**
     * Builds the listener for CreditActivity's share and login events. Each event only shows a
     * dialog on the WebView's context. The share dialog lists the title, subtitle, thumbnail and
     * link. Neither button of the login dialog has an action, so either one just closes it.
     */
    private static CreditActivity.CreditsListener newCreditsListener() {
			return new CreditActivity.CreditsListener() {
						
						@Override
						public void onShareClick(WebView webView, String url, String thumbnail,
								String title, String subTitle) {
							new AlertDialog.Builder(webView.getContext())
									.setTitle("分享信息")
									.setItems(new String[]{"标题："+title, "副标题："+subTitle, "缩略图地址："+thumbnail, "链接："+url}, null)
									.setNegativeButton("确定", null)
									.show();
						}
						
						@Override
						public void onLoginClick(WebView webView, String url) {
							new AlertDialog.Builder(webView.getContext())
										.setTitle("跳转登录")
										.setMessage("跳转到登录页面？")
										.setPositiveButton("是", null)
										.setNegativeButton("否", null)
										.show();
						}
					};
    }

    
    /**
     * Cancelling the loading dialog dismisses it and also finishes this screen.
     */
    private DialogInterface.OnCancelListener onCancelListener=new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
			finish();
		}
	};
    
    @Override
    protected void onPause() {
    	// Cleared before super.onPause, so callbacks that arrive from this point on skip their UI
    	// updates.
    	isShowFlag=false;
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	isShowFlag=true;
    }
    
}
