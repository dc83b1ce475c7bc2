/*
 * Shows a user's gold-coin income and spending for one month as an expandable list of days, each
 * day opening to its single entries. initData builds a yyyy-MM key from the current month and
 * loads it, and the month picker reports a new year and month through listeren, which rebuilds the
 * key and reloads. Each load posts userId and date to /Integralmall/goldSituation on a worker
 * thread under a cancelable loading dialog, then branches on the reply's statusCode back through
 * ThreadUtils.post. A parsed reply replaces goldDetailList, which the inner adapter reads for
 * every row.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.GoldDetailInfo;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.cyderix.qctt.R;

import java.util.Calendar;
import java.util.HashMap;

public class GoldDetailActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_layout_title;					//导航条
	private TextView tv_title;								//导航条标题
	private ImageView iv_error;								//刷新
	private RelativeLayout rl_back;							//返回
	private LinearLayout ll_gold_time;						//时间选择
	private LinearLayout ll_cost_gold;						//消耗金币
	private LinearLayout ll_get_gold;						//获取金币
	private ExpandableListView elv_gold_detail;				//金币详情列表
	private TextView tv_gold_year;							//年份
	/**
	 * Captured once when the activity is created and never refreshed, so "current month" below
	 * means the month at creation time.
	 */
	private Calendar c = Calendar.getInstance();			//获取当前时间
	private String yearStr;								
	private String userid;
	private String monthStr;
	/**
	 * yearStr and monthStr are always joined into date, the yyyy-MM value sent as the request's
	 * date parameter.
	 */
	private String date;
	private LayoutInflater mInflater;
	/**
	 * Latest parsed reply; it stays null until the first successful parse, and the adapter's group
	 * count checks for that.
	 */
	private GoldDetailInfo goldDetailList;
	private MyExpandableListAdapter mAdapter;
	private TextView tv_gold_month;						//月份
	/**
	 * Callback handed to the month picker; it is built in initData.
	 */
	TimeChooseActivity.DialogListeren listeren;			//时间选择
	private TextView tv_get_gold;						//显示获取金币数
	private TextView tv_cost_gold;						//消耗金币数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_detail);
		// 顶部导航条控件
		rl_layout_title = (RelativeLayout) findViewById(R.id.rl_layout_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		//年
		tv_gold_year = (TextView) findViewById(R.id.tv_gold_year);
		//月
		tv_gold_month = (TextView) findViewById(R.id.tv_gold_month);
		//获取金币
		tv_get_gold = (TextView) findViewById(R.id.tv_get_gold);
		//消耗金币
		tv_cost_gold = (TextView) findViewById(R.id.tv_cost_gold);
		//获取金币显示更多信息
		ll_get_gold = (LinearLayout) findViewById(R.id.ll_get_gold);
		//消耗金币显示更多信息
		ll_cost_gold = (LinearLayout) findViewById(R.id.ll_cost_gold);
		//月份选择框
		ll_gold_time = (LinearLayout) findViewById(R.id.ll_gold_time);
		//金币详情列表
		elv_gold_detail = (ExpandableListView) findViewById(R.id.elv_gold_detail);
		// 精确到设置颜色  顶部导航条 标题
		if (QcttGlobal.isNetColor) {
			rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else {
			rl_layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
		ll_gold_time.setOnClickListener(this);
		ll_cost_gold.setOnClickListener(this);
		ll_get_gold.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		iv_error.setOnClickListener(this);
		// The adapter uses this inflater to build each group and child row.
		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// method to initialize data
		initData();
	
	}

	/**
	 * method to initialize data
	 */
	private void initData() {
		//获取用户ID
		userid = BaseApplication.userID;
		//获取当前年份
		yearStr = String.valueOf(c.get(Calendar.YEAR));
		//获取当前月份
		monthStr = String.valueOf(c.get(Calendar.MONTH) + 1);
		// Calendar.MONTH counts from 0, hence the +1; a single digit is padded, so month index 2
		// becomes "3" and then "03", keeping date in a fixed yyyy-MM shape.
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		//将当前年月组合
		date = yearStr+"-"+monthStr;
		//返回选择的年份月份
		listeren = new TimeChooseActivity.DialogListeren() {
			
			@Override
			public void setTimer(int year, int month) {
				// A year and month of 0 and 0 means going back to the current month as of c; any
				// other pair is shown and used as given, with the month padded the same way, e.g.
				// 7 becomes "07".
				if (year == 0 && month == 0) {
					//获取当前年份
					yearStr = String.valueOf(c.get(Calendar.YEAR));
					//获取当前月份
					monthStr = String.valueOf(c.get(Calendar.MONTH) + 1);
					if (monthStr.length() == 1) {
						monthStr = "0" + monthStr;
					}
					tv_gold_year.setText(yearStr);
					tv_gold_month.setText(monthStr);
					date = yearStr+"-"+monthStr;
				}else{
					//获取选择年份
					yearStr = String.valueOf(year);
					//获取选择月份
					monthStr = String.valueOf(month);
					if (monthStr.length() == 1) {
						monthStr = "0" + monthStr;
					}
					date = yearStr+"-"+monthStr;
					tv_gold_year.setText(String.valueOf(year));
					tv_gold_month.setText(monthStr);
				}
				// Every choice reloads when online; offline, the list is hidden and the error
				// image is shown, and that image is the retry button in onClick.
				if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
					getGoldDetail(userid,date);
				}else{
					elv_gold_detail.setVisibility(View.GONE);
					iv_error.setVisibility(View.VISIBLE);
					iv_error.setBackgroundResource(R.drawable.wangluoerror);
				}
			}
		};
		
		//进入页面默认显示当前时间
		if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
			getGoldDetail(userid,date);
		}else{
			elv_gold_detail.setVisibility(View.GONE);
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setBackgroundResource(R.drawable.wangluoerror);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The error image is the retry control: once the network is back it restores the list
			// and reloads the last chosen date.
			case R.id.iv_error:
				//网络异常重新加载
				if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
					elv_gold_detail.setVisibility(View.VISIBLE);
					iv_error.setVisibility(View.GONE);
					getGoldDetail(userid, date);
				} else {
					QcttGlobal.showToast(getApplicationContext(),"网络不可用!");
				}
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_gold_time:
				// The picker is built with listeren, so the year and month it returns arrive
				// through setTimer above.
				TimeChooseActivity activity = new TimeChooseActivity(this, listeren);
				activity.show();
				break;
		}
	}
	
	
	/**
	 * 根据传过来的月份，用户ID，请求网络来获取数据
	 * @param userId 用户ID
	 * @param date 选择的年份和月份
	 */
	private void getGoldDetail(String userId,String date) {
		// The method also checks the network itself and shows the network-error string instead of
		// loading.
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this,getResources().getString(R.string.networkerror));
		} else {
			// The loading dialog can be cancelled; cancelling runs onCancelListener, which closes
			// the whole screen.
			DialogUtils.showLoadingMessage(this, "正在加载...", true,onCancelListener);
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("date", date);
			System.out.println("-------------" + userid);
			System.out.println("-------------" + date);
			System.out.println("--------" + Constants.HOST_URL+"/Integralmall/goldSituation");
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					//请求网络，获取数据
					final String resultFService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Integralmall/goldSituation", params);
					// The dialog is dismissed as soon as the reply string arrives, before any
					// branching on its status.
					DialogUtils.dismiss();
					System.out.println(resultFService);
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							//判断是否可以请求到数据
							boolean json = JsonJudger.JsonJudger(resultFService,"statusCode", "200");
							if (json) {
								//设置数据
								setGoldData(resultFService);
							} else {
								//判断是否为空
								boolean judger = JsonJudger.JsonJudger(resultFService,"statusCode", "401");
								if (judger) {
									elv_gold_detail.setVisibility(View.GONE);
									Toast.makeText(GoldDetailActivity.this, "获取数据为空！",0).show();
								}else {
									elv_gold_detail.setVisibility(View.GONE);
									iv_error.setVisibility(View.VISIBLE);
									iv_error.setBackgroundResource(R.drawable.wangluoerror);
									Toast.makeText(GoldDetailActivity.this, "网络异常请重试！", 0).show();
								}
							}
						}
					});
				}
			});
		}
	}
	/**
	 * 设置给布局填充具体内容
	 * @param resultFService
	 */
	private void setGoldData(String resultFService) {
		//解析数据
		GoldDetailInfo parsed = JsonUtils.parser(resultFService, GoldDetailInfo.class);
		// A reply that fails to parse leaves goldDetailList, the totals and the list as they were.
		if (parsed != null) {
			goldDetailList = parsed;
			//设置获取和消耗金币数
			tv_get_gold.setText(goldDetailList.totalScore);
			tv_cost_gold.setText(goldDetailList.consumption);
			iv_error.setVisibility(View.GONE);
			elv_gold_detail.setVisibility(View.VISIBLE);
			// A new adapter is built on each load rather than refreshing the old one, so the list
			// is reset to the new month's data.
			mAdapter = new MyExpandableListAdapter();
			elv_gold_detail.setAdapter(mAdapter);
			// Null removes the built-in group arrow; getGroupView draws its own up or down image
			// instead.
			elv_gold_detail.setGroupIndicator(null);
			// The first day opens by default; this happens before the expand listener below is
			// attached.
			elv_gold_detail.expandGroup(0);
			elv_gold_detail.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
					// Accordion behaviour: expanding one group collapses all the others, e.g.
					// opening group 2 of 4 collapses 0, 1 and 3.
					for(int i =0;i<goldDetailList.data.size();i++){
						if(groupPosition!=i){
							elv_gold_detail.collapseGroup(i);
						}
					}
				}
			});
		}
	}

	// 控制弹出框不在向下执行
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the loading dialog ends the activity; nothing here stops the worker
			// thread's request.
			DialogUtils.dismiss();
			finish();
		}
	};
	/** ExpandavleListView数据适配器 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * A shared field that each getGroupView call reassigns, so it holds only the most recently
		 * bound group's arrow.
		 */
		ImageView iv_task_title;

		@Override
		public int getGroupCount() {
			// There are zero groups until a reply parses; the other accessors are asked only for
			// positions below this count, so they read goldDetailList without null checks.
			return (goldDetailList != null ? goldDetailList.data.size() : 0);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A day whose list is null shows no children.
			return (goldDetailList.data.get(groupPosition).list != null ? goldDetailList.data.get(groupPosition).list.size() : 0);
		}

		@Override
		public GoldDetailInfo.Data getGroup(int groupPosition) {
			return (goldDetailList != null ? goldDetailList.data.get(groupPosition) : null);
		}

		@Override
		public GoldDetailInfo.Data.EachDayInfoList getChild(int groupPosition,
				int childPosition) {
			return goldDetailList.data.get(groupPosition).list.get(childPosition);
		}

		
		/**
		 * Ids are the positions themselves: group i has id i, and child j has id j within its
		 * group.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when none is offered.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_gold_detail_parent, parent, false);
			}
			
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_gold_detail_date);
			iv_task_title = (ImageView) convertView.findViewById(R.id.iv_gold_detail);
			tvTime.setText(getGroup(groupPosition).day);
			// The arrow image follows expansion: up when open, down when closed.
			if (isExpanded) {
				iv_task_title.setBackgroundResource(R.drawable.up_show);
			} else {
				iv_task_title.setBackgroundResource(R.drawable.down_show);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_gold_detail_child, parent, false);
			}
			TextView itemName = (TextView) convertView.findViewById(R.id.tv_gold_detail_child_name);
			TextView tvCoreNum = (TextView) convertView.findViewById(R.id.tv_gold_detail_child_num);
			// Each child row shows the entry's title and its scoreCoin text.
			GoldDetailInfo.Data.EachDayInfoList info = getChild(groupPosition, childPosition);
			itemName.setText(info.title);
			tvCoreNum.setText(info.scoreCoin);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
