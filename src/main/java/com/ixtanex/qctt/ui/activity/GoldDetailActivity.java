/*
 * Shows a selected month's coin totals and a per-day breakdown of coin entries, loaded from the
 * server. onCreate binds the views, applies theme colours and calls initData, which builds a
 * "year-month" date string for the current month and requests that month's data. The time-choice
 * dialog reports a new month back through listeren, which rebuilds the date and fetches again. A
 * successful response is parsed into goldDetailList, which the nested adapter reads to show days
 * as groups and entries as children. Any failure hides the list and shows iv_error, and tapping
 * iv_error retries.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.content.Context;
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

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.GoldDetailInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.cyderix.qctt.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 
 * 金币明细
 *  
 */
public class GoldDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_gold_time, ll_get_gold, ll_cost_gold;
	private RelativeLayout rl_back, rl_layout_title;
	private TextView tv_title;
	private TextView tv_gold_year, tv_gold_month, tv_get_gold, tv_cost_gold;
	private ExpandableListView elv_gold_detail;
	private ImageView iv_error;
	/**
	 * Created once, when the activity is built, so every "current month" reset reads the time from
	 * that moment rather than the time of the reset.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * date is the value sent to the server, built as yearStr + "-" + monthStr with the month
	 * always two digits.
	 */
	private String yearStr, monthStr, date;
	private LayoutInflater mInflater;
	private MyExpandableListAdapter mAdapter;
	/**
	 * Assigned only in setGoldData after a successful parse; the adapter and the group-expand
	 * listener both read it.
	 */
	private GoldDetailInfo goldDetailList;
	TimeChooseActivity.DialogListeren listeren;


	/**
	 * Cancelling the loading dialog closes the whole screen, not just the pending request.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.init(getApplication());
		setContentView(R.layout.activity_gold_detail);
		rl_layout_title = (RelativeLayout) findViewById(R.id.rl_layout_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_gold_year = (TextView) findViewById(R.id.tv_gold_year);
		tv_gold_month = (TextView) findViewById(R.id.tv_gold_month);
		tv_get_gold = (TextView) findViewById(R.id.tv_get_gold);
		tv_cost_gold = (TextView) findViewById(R.id.tv_cost_gold);
		ll_get_gold = (LinearLayout) findViewById(R.id.ll_get_gold);
		ll_cost_gold = (LinearLayout) findViewById(R.id.ll_cost_gold);
		ll_gold_time = (LinearLayout) findViewById(R.id.ll_gold_time);
		elv_gold_detail = (ExpandableListView) findViewById(R.id.elv_gold_detail);
		// When isNetColor is set, the title bar takes its colours from the global holiday theme;
		// otherwise it uses the app's resource colours.
		if(QcttGlobal.isNetColor){
			rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
		ll_gold_time.setOnClickListener(this);
		ll_cost_gold.setOnClickListener(this);
		ll_get_gold.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		iv_error.setOnClickListener(this);
		// The adapter uses this inflater to create its group and child rows.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initData();
	}

	/**
	 * The date must be built before listeren is created and before the first fetch, because both
	 * use date.
	 */
	private void initData() {
		yearStr = "" + c.get(Calendar.YEAR);
		monthStr = "" + (c.get(Calendar.MONTH) + 1);
		// 0 + monthStr is int-plus-String concatenation, so month 3 becomes "3" and then "03".
		if (monthStr.length() == 1)
			monthStr = 0 + monthStr;
		date = yearStr + "-" + monthStr;
		listeren = new TimeChooseActivity.DialogListeren() {

			@Override
			public void setTimer(int year, int month) {
				// A callback with both values zero is treated as a reset to the month held in c,
				// and the labels are updated to match.
				if (year == 0 && month == 0) {
					yearStr = "" + c.get(Calendar.YEAR);
					monthStr = "" + (c.get(Calendar.MONTH) + 1);
					if (monthStr.length() == 1)
						monthStr = 0 + monthStr;
					tv_gold_year.setText(yearStr);
					tv_gold_month.setText(monthStr);
					date = yearStr + "-" + monthStr;
				} else {
					yearStr = "" + year;
					monthStr = "" + month;
					if (monthStr.length() == 1)
						monthStr = 0 + monthStr;
					date = yearStr + "-" + monthStr;
					// The year label gets the raw int, while the month label gets the zero-padded
					// string.
					tv_gold_year.setText("" + year);
					tv_gold_month.setText("" + monthStr);
				}
				// The offline branch swaps the list for the error image here, because
				// getGoldDetail on its own would only show a toast.
				if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
					getGoldDetail(date);
				} else {
					elv_gold_detail.setVisibility(View.GONE);
					iv_error.setVisibility(View.VISIBLE);
					iv_error.setBackgroundResource(R.drawable.wangluoerror);
				}
			}
		};
		if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
			getGoldDetail(date);
		} else {
			elv_gold_detail.setVisibility(View.GONE);
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setBackgroundResource(R.drawable.wangluoerror);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The error image doubles as a retry button, and the list is made visible again before the
		// request is sent.
		case R.id.iv_error:
			if (QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
				elv_gold_detail.setVisibility(View.VISIBLE);
				iv_error.setVisibility(View.GONE);
				getGoldDetail(date);
			} else {
				QcttGlobal.showToast(getApplicationContext(), "网络不可用!");
			}
			break;
		case R.id.rl_back:
			GoldDetailActivity.this.finish();
			break;
		case R.id.ll_gold_time:
			// The chosen year and month come back through listeren.setTimer, which updates date
			// and fetches again.
			TimeChooseActivity chooseActivity = new TimeChooseActivity(GoldDetailActivity.this, listeren);
			chooseActivity.show();
			break;
		}
	}

	/**
	 * Sends date as the "date" form field. A loading dialog stays up until either callback
	 * dismisses it.
	 */
	private void getGoldDetail(String date) {
		if (!QcttGlobal.isNetworkAvailable(GoldDetailActivity.this)) {
			QcttGlobal
					.showToast(GoldDetailActivity.this, getResources().getString(R.string.networkerror));
		}else{
			DialogUtils.showLoadingMessage(GoldDetailActivity.this, "正在加载...", true, onCancelListener);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("date", date);
			QcttHttpClient.post("/Integralmall/goldSituation", params, new TypeStringHttpHandler() {
	
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					DialogUtils.dismiss();
					elv_gold_detail.setVisibility(View.GONE);
					iv_error.setVisibility(View.VISIBLE);
					iv_error.setBackgroundResource(R.drawable.wangluoerror);
					QcttGlobal.showToast(GoldDetailActivity.this, "网络异常请重试！");
				}
	
				@Override
				public void onSuccess(String result) {
					DialogUtils.dismiss();
					// JsonJudger tests whether the "statusCode" field of the response equals
					// "200". Only that case goes on to parsing.
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "200");
					if (judger) {
						setGoldData(result);
					} else {
						// Status 401 is reported as empty data: the list is hidden, but the error
						// image is not shown, so there is no retry target.
						boolean judger2 = JsonJudger.JsonJudger(result, "statusCode", "401");
						if (judger2) {
							elv_gold_detail.setVisibility(View.GONE);
							QcttGlobal.showToast(GoldDetailActivity.this, "获取数据为空！");
						} else {
							elv_gold_detail.setVisibility(View.GONE);
							iv_error.setVisibility(View.VISIBLE);
							iv_error.setBackgroundResource(R.drawable.wangluoerror);
							QcttGlobal.showToast(GoldDetailActivity.this, "网络异常请重试！");
						}
					}
				}
			});
		}
	}

	/**
	 * If parsing returns null, nothing is changed, and the previous list and totals stay on
	 * screen.
	 */
	private void setGoldData(String resultFService) {
		GoldDetailInfo parsed = JsonUtils.parser(resultFService, GoldDetailInfo.class);
		if (parsed != null) {
			goldDetailList = parsed;
			tv_get_gold.setText(goldDetailList.totalScore);
			tv_cost_gold.setText(goldDetailList.consumption);
			iv_error.setVisibility(View.GONE);
			elv_gold_detail.setVisibility(View.VISIBLE);
			// A fresh adapter is attached on each successful load, replacing any earlier one.
			mAdapter = new MyExpandableListAdapter();
			elv_gold_detail.setAdapter(mAdapter);
			elv_gold_detail.setGroupIndicator(null);
			elv_gold_detail.expandGroup(0); // 将第一个分组展开
			// Gives accordion behaviour: expanding one day collapses every other group, so at most
			// one stays open.
			elv_gold_detail.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					for (int i = 0; i < goldDetailList.data.size(); i++) {
						if ((groupPosition) != i) {
							elv_gold_detail.collapseGroup(i);
						}
					}
				}

			});
		}
	}

	/**
	 * Group i is goldDetailList.data.get(i), a day, and its children are the entries in that day's
	 * list.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Reassigned on each getGroupView call, so it only ever refers to the icon of the group
		 * row bound most recently.
		 */
		ImageView iv_task_title;
		@Override
		public boolean hasStableIds() {
			return true; // 确定第i个Group或者Child的ID是否稳定;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true; // 设置子列表是否可选中;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Reuses recycled rows where possible, which is why each text field is set on every
			// call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_gold_detail_child, parent, false);
			}
			TextView itemName = (TextView) convertView.findViewById(R.id.tv_gold_detail_child_name);
			TextView tvCoreNum = (TextView) convertView.findViewById(R.id.tv_gold_detail_child_num);
			GoldDetailInfo.Data.EachDayInfoList info = getChild(groupPosition, childPosition);
			itemName.setText(info.title);
			tvCoreNum.setText(info.scoreCoin);
			return convertView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A day whose list is null is shown with no children instead of throwing.
			return goldDetailList.data.get(groupPosition).list != null ? goldDetailList.data
					.get(groupPosition).list.size() : 0;
		}

		@Override
		public GoldDetailInfo.Data.EachDayInfoList getChild(int groupPosition, int childPosition) {
			return goldDetailList.data.get(groupPosition).list.get(childPosition);
		}

		@Override
		public GoldDetailInfo.Data getGroup(int groupPosition) {
			// Returns null before any data has loaded; getGroupCount returns 0 in that state, so
			// no rows are requested then.
			return goldDetailList != null ? goldDetailList.data.get(groupPosition) : null;
		}

		@Override
		public int getGroupCount() {
			return goldDetailList != null ? goldDetailList.data.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_gold_detail_parent, parent, false);
			}
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_gold_detail_date);
			iv_task_title = (ImageView) convertView.findViewById(R.id.iv_gold_detail);
			tvTime.setText(getGroup(groupPosition).day);
			// The arrow icon shows up_show when the group is expanded and down_show when it is
			// collapsed, and it is refreshed every time the row is bound.
			if(isExpanded){
				iv_task_title.setBackgroundResource(R.drawable.up_show);
			} else {
				iv_task_title.setBackgroundResource(R.drawable.down_show);
			} 
			return convertView;
		}
	}
}
