/*
 * Shows a sign-in calendar: it loads the user's sign records from "/Integralmall/mysign" and lets
 * the user sign in for today, or make up a past day, through "/Integralmall/setsign". Both
 * requests report back by posting a Message to myHandler. The handler sends list results to
 * setData and sign results to setCalAfterSign. setData sorts the records into signed and unsigned
 * dates, takes today's date from the server, marks the calendar and installs the tap rules in
 * setCalandar. signDay, selDateStr and isretroactive carry the chosen date across the confirm
 * dialog and the asynchronous request.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.MySignBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.KCalendar;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyderix.qctt.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 签到页面
  */
public class SignUpActivity extends BaseActivity {
	/**
	 * The activity itself, set in onCreate and used as the Context for toasts, the loading dialog
	 * and the score animation.
	 */
	private Context mActivity;
	
	/**
	 * Message what codes for myHandler; a failed request is also sent under its success code, with
	 * the body "0".
	 */
	private static final int MESSAGE_FAIL = 0;
	private static final int GET_LIST_MESSAGE_SUCESS = 1;
	private static final int SET_SINGE_SUCESS=2;
	private static final int SET_SINGE_FAIL=3;

	
	private RelativeLayout layoutBack;
	private KCalendar calendar;
	private TextView tv_score_hint;
	Animation animation;
	private PullToRefreshScrollView ptr_scollview;

	private TextView tv_sign;
    private List<MySignBean.MySignInfo> mySignList;
    /**
     * Dates whose record has isign "2"; they are cleared and rebuilt on each successful load, and
     * tapping one does nothing.
     */
    private List<String> signList=new ArrayList<String>();
    /**
     * Every other returned date, passed to the calendar as the second mark list.
     */
    private List<String> fillinList=new ArrayList<String>();
    /**
     * Starts as the calendar's own day in initData and is replaced by the server's "time" after a
     * load; tapped dates are compared against it in yyyy-MM-dd form.
     */
    private String today = null;
    /**
     * selDateStr and isretroactive hold the past date and flag "1" while the make-up dialog is
     * open; for today the flag is "0".
     */
    String selDateStr;
    String isretroactive;

    /** 是否显示 */
	private boolean isShowFlag = false;
	/** 是否取消 */
	private boolean isCancle = false;
	
	/**
	 * Date of the latest sign request, set in setSignData so that setCalAfterSign knows which day
	 * to move into signList.
	 */
	private String signDay;
	
	private RelativeLayout rl_title_rl;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		this.mActivity = this;
		initVew();
		initData();
	}

	private void initVew() {
		// Set before the first request so that myHandler accepts its result.
		isShowFlag = true;
		layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
		calendar = (KCalendar) findViewById(R.id.my_calendar);
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		ptr_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scollview);
		ptr_scollview.setOnRefreshListener(onRefreshListener);
		tv_sign=(TextView) findViewById(R.id.tv_sign);
		
		
		rl_title_rl=(RelativeLayout) findViewById(R.id.rl_title_rl);
		tv_title=(TextView) findViewById(R.id.tv_title);
		if (QcttGlobal.isNetColor) {
			rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			rl_title_rl.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
	}

	private void initData() {
		layoutBack.setOnClickListener(onClickListener);
		// Used only until setData replaces it with the server time.
		today = calendar.getTodayDay();
		animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);
		// Pull-to-refresh stays off until setData receives the first result.
		ptr_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
		getMySignData();
	}

	/**
	 * 点击效果
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			}
		}
	};

	
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {
			// Set when the loading dialog is cancelled; each request resets it to false.
			isCancle = true;
			DialogUtils.dismiss();
		}
	};


	
	/**
	 * Messages are dropped once onPause has cleared isShowFlag; onResume sets it back to true.
	 */
	private Handler myHandler = new Handler() {
		// The Handler is created along with the activity on the main thread, so setData and
		// setCalAfterSign can touch views here; handling runs after super.dispatchMessage.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			if (isShowFlag) {
				switch (msg.what) {
				case MESSAGE_FAIL:
					QcttGlobal.showToast(mActivity,
							getResources().getString(R.string.networkerror));
					break;
				case GET_LIST_MESSAGE_SUCESS:
					setData((String)msg.obj);
					break;
				case SET_SINGE_SUCESS:
					setCalAfterSign((String)msg.obj);
					break;
				}
			}
		};
	};
	
	// isign 为 "2" 表示已签到
	private void setData(String info) {
		// Refresh is enabled as soon as any result arrives, failures included.
		ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// "0" is the body posted by getMySignData's onFailure.
		if ("0".equals(info)) {
			QcttGlobal.showToast(mActivity,
					getResources().getString(R.string.networkerror));
			return;
		}
		// Only a statusCode of "200" changes the screen; any other status leaves it as it was,
		// with no message.
		boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode","200");
		if (jsonJudger) {
			final MySignBean mySignBean = JsonUtils.parser(info,MySignBean.class);
			if(!StringUtils.isBlank(mySignBean.info)){
				tv_sign.setText(mySignBean.info);
			}
			mySignList=mySignBean.data;
			if(mySignList!=null){
				signList.clear();
				fillinList.clear();
				for(MySignBean.MySignInfo mySignInfo:mySignList){
					// A record with isign "2" goes to signList; a record with "1", a blank value
					// or no value goes to fillinList.
					if(!StringUtils.isBlank(mySignInfo.isign)&&mySignInfo.isign.equals("2")){
						signList.add(mySignInfo.date);
					}else{
						fillinList.add(mySignInfo.date);
					}
				}
				// today is replaced even if parsing fails below; in that case the calendar's
				// marked day is left unchanged.
				today=mySignBean.time;
				try {
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
					Date date = fmt.parse(today);
					calendar.setThisday(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Runs on every successful load, so the click listener is installed again each
				// time.
				setCalandar();
			}
		}
	}
	
	/**下拉刷新*/
	private PullToRefreshBase.OnRefreshListener<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			getMySignData();
			// Runs as soon as getMySignData returns, without waiting for the handler to receive
			// the result.
			ptr_scollview.onRefreshComplete();
		}
	};

	
	private void getMySignData() {
		isCancle = false;
		DialogUtils.showLoadingMessage(mActivity,
				"正在加载...", true, onCancelListener);
		// The list request sends an empty parameter map.
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		QcttHttpClient.post("/Integralmall/mysign", upParamsMap,new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// Failure is reported as body "0" under the success code, so setData can report it
				// as a network error.
				DialogUtils.dismiss();
				Message message = new Message();
				message.obj = "0";
				message.what = GET_LIST_MESSAGE_SUCESS;
				myHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.dismiss();
				Message message = new Message();
				message.obj = result;
				message.what = GET_LIST_MESSAGE_SUCESS;
				myHandler.sendMessage(message);
			}
		});
		
	}
	
	private void setCalandar() {
		// Marks are added only when at least one of the lists has entries.
		if (signList != null && !signList.isEmpty()
				|| fillinList != null && !fillinList.isEmpty()) {
			calendar.addMarks(signList, fillinList, 0);
		}
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Takes the text between the first and the last '-', so a middle part of "03"
				// gives 3.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));
				// A tap on a day of the previous month shown in the grid: the displayed month
				// minus the tapped month is 1, or -11 when January is shown and December is tapped
				// (1 - 12).
				if (calendar.getCalendarMonth() - month == 1// 跨年跳转
						||calendar.getCalendarMonth() - month ==-11){
					QcttGlobal.showToast(mActivity,
							getResources().getString(R.string.signlastmontherrror));
				} else if (month - calendar.getCalendarMonth() == 1// 跨年跳转
						||month - calendar.getCalendarMonth() ==-11) {
					QcttGlobal.showToast(mActivity,
							getResources().getString(R.string.signlastmontherrror));
				} else {
					//判断签到日期是否小于今天 
					int isSign=comparTime(today,dateFormat);
					if(isSign>=0){
						boolean  isSignFlag=isSignFlag(signList,dateFormat);
						if(!isSignFlag){
							// Today is signed at once; a past day first opens the confirm dialog.
							if(isSign==0){//今天
								isretroactive="0";
								setSignData(dateFormat,isretroactive);
							}else{
								isretroactive="1";
								selDateStr=dateFormat;
								hintBuqianDialog();
							}
						}
					}else{
						QcttGlobal.showToast(mActivity,
								getResources().getString(R.string.signdateerror));
					}
				}
			}
		});
	}

	
	/**
	 * 弹出补签的提示
	 */
	private void hintBuqianDialog(){
		final Dialog explainDialog = ProcessDialogTool.showHintDialog(this, R.layout.view_exit_hint, null);
		TextView hintContent = (TextView) explainDialog.findViewById(R.id.tv_hint_content);
		TextView tvTitle = (TextView) explainDialog.findViewById(R.id.tv_hint_title);
		Button btnOk = (Button) explainDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) explainDialog.findViewById(R.id.btn_cancel);
		tvTitle.setText("是否补签？");
		hintContent.setText("补签会消耗您的金币！");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				explainDialog.dismiss();
				// Sends the date and flag stored before the dialog opened.
				setSignData(selDateStr,isretroactive);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explainDialog.dismiss();
			}
		});
	}
    
    /**进行补签后的日历的设置*/
    private void setCalAfterSign(String info){
    	// A blank reply shows the make-up failure toast.
    	if(StringUtils.isBlank(info)){
    		QcttGlobal.showToast(mActivity, "补签失败！");
    	}else{
    		boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode","200");
    		if(jsonJudger){
    			SignSucBean signSucBean=JsonUtils.parser(info,SignSucBean.class);
    			// The signed day moves from fillinList to signList; remove does nothing if the day
    			// is absent, and add does not check for duplicates.
    			signList.add(signDay);
    			fillinList.remove(signDay);
    			calendar.addMarks(signList, fillinList, 0);
    			// All highlights are cleared so that only the signed day keeps a background.
    			calendar.removeAllBgColor();
    			calendar.setCalendarDayBgColor(signDay, R.drawable.calendar_day_bg);
    			String hintInfo;
    			// addgold 5 shows "+5"; with addgold 0 or below, a reductiongole of 10 shows
    			// "-10".
    			if(signSucBean.addgold>0){
    				hintInfo="+"+signSucBean.addgold;
    			}else{
    				hintInfo="-"+signSucBean.reductiongole;
    			}
    			showScoreHint(hintInfo);
    		}else{
    			// Status "201" is shown as not having enough gold for a make-up sign.
    			boolean flag = JsonJudger.JsonJudger(info, "statusCode","201");
    			if(flag){
    				QcttGlobal.showToast(mActivity, "您的金币不够，不能进行补签！");
    			}else{
    				QcttGlobal.showToast(mActivity, "补签失败！");
    			}
    		}
    	}
    }
    
    /**
     * 判断某日是否签到了
     * @param parentList
     * @param info
     * @return
     */
    private boolean isSignFlag(List<String> parentList, String info) {
		// Linear search using equals; a null list gives false.
		boolean flag = false;
		if (parentList != null) {
			for (String temp : parentList) {
				if (temp.equals(info)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	/**
	 * Both strings parse to midnight of their day, so the same date compares as 0; if either fails
	 * to parse, that Calendar keeps the current moment from getInstance and the comparison still
	 * runs.
	 */
	private int comparTime(String today,String selDay) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(today));
			c2.setTime(df.parse(selDay));
		} catch (java.text.ParseException e) {
			System.err.println("格式不正确");
		}
		return c1.compareTo(c2);
	}

	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		// The hint is hidden again 1000 ms after the animation starts.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (tv_score_hint != null) { 
					tv_score_hint.setVisibility(View.GONE);
				}
			}
		}, 1000);
	}
	
	private void setSignData(String date,String isretroactive) {
		isCancle = false;
		DialogUtils.showLoadingMessage(mActivity,
				"正在提交...", true, onCancelListener);
		// Stored before the request so that the reply handler can update the lists for this date.
		signDay=date;
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("date",date);
		upParamsMap.put("isretroactive",isretroactive);
		QcttHttpClient.post("/Integralmall/setsign", upParamsMap,new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				Message message = new Message();
				// The failure body "0" goes to setCalAfterSign, which receives it as a non-blank
				// string.
				message.obj = "0";
				message.what = SET_SINGE_SUCESS;
				myHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.dismiss();
				Message message = new Message();
				message.obj = result;
				message.what = SET_SINGE_SUCESS;
				myHandler.sendMessage(message);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Results that arrive after this point are handled again.
		isShowFlag = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so that results arriving while the activity is paused are
		// dropped.
		isShowFlag = false;
		super.onPause();
	}
	
	/**
	 * Parsed by JsonUtils.parser from the setsign reply; addgold and reductiongole decide the "+"
	 * or "-" hint.
	 */
	class SignSucBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public String statusCode;
		public int addgold;
		public int reductiongole;
	}
}
