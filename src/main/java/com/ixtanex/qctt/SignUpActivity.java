/*
 * Shows a calendar of the user's sign-in days and lets them sign in for today or make up a past
 * day. onCreate builds the views and fetches the sign-in list from the server on a pool thread.
 * Each request thread hands its JSON to myHandler, which routes it to setData or setCalAfterSign
 * on the main thread. setData splits the days into signed and other dates, marks them on the
 * KCalendar and installs the click listener. Clicking a valid day posts a sign request, then the
 * calendar marks are updated from the reply.
 */
package com.ixtanex.qctt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.MySignBean;
import com.ixtanex.qctt.domain.MySignBean.MySignInfo;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.KCalendar;
import com.ixtanex.qctt.view.KCalendar.OnCalendarClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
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

public class SignUpActivity extends BaseActivity {
	
	private Context mActivity; 
	
	Animation animation;
	
	/**
	 * 获取列表成功
	 */
	private static final int GET_LIST_MESSAGE_SUCESS = 1;
	
	
	/**
	 * 失败
	 */
	private static final int MESSAGE_FAIL = 0;
	
	/**
	 * 设置签到成功
	 */
	private static final int SET_SINGE_SUCESS = 2;
	
	/**
	 * 设置签到失败
	 */
	private static final int SET_SINGE_FAIL = 3;
	
	/**
	 * 头部返回按钮
	 */
	private RelativeLayout layoutBack;  //单机关闭按钮
	
	/**
	 * 签到成功和未签到的数据的集合
	 */
	
	private List<String> signList = new ArrayList<String>();
	/**
	 * Dates whose isign is anything but "2", blank included; signList holds the "2" dates, and
	 * both are rebuilt on each successful list load.
	 */
	private List<String> fillinList = new ArrayList<String>();
	
	/**
	 * 日历控件
	 */
	private KCalendar calendar; 
	/**
	 * 我的签到总分List集合
	 */
	private List<MySignBean.MySignInfo> mySignList; 
	private PullToRefreshScrollView ptr_scollview; 
	
	private TextView tv_sign,tv_title,tv_score_hint;
	private RelativeLayout rl_title_rl;
	/**
	 * Date of the most recent sign request, kept so setCalAfterSign knows which day the reply
	 * refers to.
	 */
	private String signDay;
	String isretroactive;
	/**
	 * Past date waiting for make-up confirmation; the dialog's OK button reads it at click time.
	 */
	String selDateStr;
	//后台返回实时时间
	private String today = null;
	/**
	 * 控制页面关闭上传
	 */
	private boolean isShowFlag = false;
	
	/***
	 * 控制请求主动取消问题
	 */
	private boolean isCancle = false;
	
	/**
	 * 点击事件处理
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * Cancelling only closes the loading dialog and sets isCancle; the worker thread still posts
	 * its result to myHandler.
	 */
	private OnCancelListener onCancelListener = new OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			isCancle = true;
			DialogUtils.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		mActivity = this;
		initVew();
		initData();

	}
	
	private void initVew() {
		isShowFlag = true;
		layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
		calendar = (KCalendar) findViewById(R.id.my_calendar);
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		ptr_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scollview);
		ptr_scollview.setOnRefreshListener(onRefreshListener);
		tv_sign = (TextView)findViewById(R.id.tv_sign);
		rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		// Uses the downloaded holiday theme colours when QcttGlobal.isNetColor is set, otherwise
		// the app's resource colours.
		if (QcttGlobal.isNetColor) {
			rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);	
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else {
			rl_title_rl.setBackgroundColor(getResources().getColor(R.color.title_main));	
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
		
	}
	
	private void initData() {
		layoutBack.setOnClickListener(onClickListener);
		// Provisional value from the calendar; setData replaces it with the server's time once the
		// list loads.
		today = calendar.getTodayDay();
		animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);
		// Pull-to-refresh stays off until the first response reaches setData, so a refresh cannot
		// start before the initial load finishes.
		ptr_scollview.setMode(Mode.DISABLED);
		getMySignData();
	}
	
	
    /**
     * 正确得到网络数据后设置和改变相应的数据
     * 
     * @param result
     */
    private void setData(String result) {
    	ptr_scollview.setMode(Mode.PULL_FROM_START);
    	if (result == null) {
    		QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
    		return;
    	}
    	// Anything but statusCode "200" is ignored silently; only a null result shows the
    	// network-error toast.
    	boolean judger = JsonJudger.JsonJudger(result, "statusCode", "200");
    	if (judger) {
    		MySignBean signBean = JsonUtils.parser(result, MySignBean.class);
    		
    		if (!StringUtils.isBlank(signBean.info)) {
    			tv_sign.setText(signBean.info);
			}
    		mySignList = signBean.data;
    		if (mySignList != null) {
    			signList.clear();
    			fillinList.clear();
    			for (MySignInfo info : mySignList) {
    				// Only isign "2" counts as signed; every other value, including blank, lands
    				// in fillinList.
    				if (!StringUtils.isBlank(info.isign) && info.isign.equals("2")) {
    					signList.add(info.date);
    				}else {
    					fillinList.add(info.date);
    				}
    			}
    			// The server time becomes the reference "today" for click checks, so the device
    			// clock does not decide which days can be signed.
    			today = signBean.time;
    			DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");
    			Date date;
				try {
					date = fmt.parse(today);
					calendar.setThisday(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
    			// Runs only when the list parsed with non-null data, so before that calendar
    			// clicks do nothing here.
    			setCalandar();
			}
		}
    	
    }
	
    /**
     * 请求网络获取自己签到的非常
     */
	private void getMySignData() {
		isCancle = false;
    	DialogUtils.showLoadingMessage(mActivity, "正在加载...", true, onCancelListener);
    	final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("userId", BaseApplication.userID);
		
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				String url = Constants.HOST_URL
						+ "/Integralmall/mysign";
				// Runs off the main thread; a null json is still forwarded, and setData turns it
				// into a network-error toast.
				String json = HttpClientDao.getListHttpClientPost(url,
						upParamsMap);
				DialogUtils.dismiss();
				System.out.println(json);
				Message msg = new Message();
				msg.obj = json;
				msg.what = GET_LIST_MESSAGE_SUCESS;
				myHandler.sendMessage(msg);
			}
		});
    }
	
	private void setCalandar() {
		// The && checks bind tighter than ||, so marks are added when either list has entries.
		if (signList != null && !signList.isEmpty() || fillinList != null && !fillinList.isEmpty()) {
			 calendar.addMarks(signList, fillinList,0);
		}
		
		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
			
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				//处理不能点击上个月和下个月的过期
				int showMonth = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				// A difference of 1 or -11 means the clicked cell belongs to the previous month;
				// -11 covers a January view with a December cell (1 - 12 = -11).
				if ((calendar.getCalendarMonth() - showMonth == 1) || (calendar.getCalendarMonth() - showMonth == -11)) {
					QcttGlobal.showToast(mActivity, getResources().getString(R.string.signlastmontherrror));
					return;
				}
				// Same test in the other direction for a next-month cell, e.g. December view with
				// a January cell gives 1 - 12 = -11.
				if ((showMonth - calendar.getCalendarMonth() == 1) || (showMonth - calendar.getCalendarMonth() == -11)) {
					QcttGlobal.showToast(mActivity, getResources().getString(R.string.signlastmontherrror));
					return;
				}
				
				//判断时间比较，只能签当天和之前的时间
				int result = comparTime(today, dateFormat);
				if (result >= 0) {
					//签到集合没有点击的日期
					if (!isSignFlag(signList, dateFormat)) {
						if (result == 0) {
							//当天签到
							isretroactive = "0";
							setSignData(dateFormat,isretroactive);
						}else {
							//之前的时间补签
							isretroactive = "1";
							selDateStr = dateFormat;
							// Past days need confirmation because a make-up sign costs gold; the
							// request is sent only from the dialog's OK button.
							hintBuqianDialog();
						}
					}
				}else {
					QcttGlobal.showToast(mActivity, getResources().getString(R.string.signdateerror));
				}
			}
		});
	}

	/**
	 * Reuses the exit-hint layout, overwriting its title and content with the make-up prompt.
	 */
	private void hintBuqianDialog() {
	    final Dialog explainDialog = ProcessDialogTool.showHintDialog(this,
				R.layout.view_exit_hint, null);
		TextView hintContent = (TextView) explainDialog
				.findViewById(R.id.tv_hint_content);
		TextView tvTitle = (TextView) explainDialog
				.findViewById(R.id.tv_hint_title);
		Button btnOk = (Button) explainDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) explainDialog.findViewById(R.id.btn_cancel);
		
		tvTitle.setText("是否补签？");
		hintContent.setText("补签会消耗您的金币！");
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				explainDialog.dismiss();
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
	
	/**
	 * Handles the setsign reply: blank means failure, "200" updates marks and shows the gold
	 * change, "201" means not enough gold.
	 */
	private void setCalAfterSign(String result) {
		if (StringUtils.isBlank(result)) {
			QcttGlobal.showToast(mActivity, "补签失败！");
		}else {
			boolean judger = JsonJudger.JsonJudger(result, "statusCode", "200");
			if (judger) {
				SignSucBean signSuksBean = JsonUtils.parser(result, SignSucBean.class);
				// Moves the day from the other-dates list to the signed list locally instead of
				// reloading the whole list.
				signList.add(signDay);
				fillinList.remove(signDay);
				calendar.addMarks(signList, fillinList,0);
				// Clears every day background first so only the just-signed day keeps the
				// highlight.
				calendar.removeAllBgColor();
				calendar.setCalendarDayBgColor(signDay,
						R.drawable.calendar_day_bg);
				String showStr = "";
				// A positive addgold shows as a gain, e.g. addgold 5 gives "+5"; otherwise
				// reductiongole is shown as a cost, e.g. 10 gives "-10".
				if (signSuksBean.addgold > 0) {
					showStr = "+" + signSuksBean.addgold;
				}else {
					showStr = "-" + signSuksBean.reductiongole;
				}
				showScoreHint(showStr);
			}else {
				if (JsonJudger.JsonJudger(result, "statusCode", "201")) {
					QcttGlobal.showToast(mActivity, "您的金币不够，不能进行补签！");
					
				}else {
					QcttGlobal.showToast(mActivity, "补签失败！");
				}
			}
		}
	}
	
	/**
	 * Shape of the setsign reply as parsed by JsonUtils; addgold is the gold gained by signing and
	 * reductiongole the gold charged for a make-up.
	 */
	class SignSucBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		/**
		 * 签到增加的金币
		 */
		public int addgold;
		
		public int reductiongole;
		/**
		 * 状态码
		 */
		public String statusCode;
	}
	/**
	 * 判断是否已经签到
	 * @param parentList
	 * @param info
	 * @return
	 */
	private boolean isSignFlag(List<String> parentList,String info) {
		// Linear search using equals; a null list counts as not signed.
		boolean isflag = false;
		if (parentList != null) {
			for (String temp : parentList) {
				if (temp.equals(info)) {
					isflag = true;
					break;
				}
			}
		}
		return isflag;
	} 
	
	/**
	 * 
	 * 比较时间的大小
	 * @param t1
	 * @param t2
	 * @return
	 */

	private int comparTime(String t1,String t2){
		
		// Both dates parse to midnight, so two equal date strings compare as 0 even though the
		// Calendars were created at slightly different moments.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar c1 =  Calendar.getInstance();
		
		Calendar c2 =  Calendar.getInstance();
		// If a string fails to parse, its Calendar keeps the current moment from getInstance and
		// the comparison goes on with that time.
		try {
			c1.setTime(df.parse(t1));
			c2.setTime(df.parse(t2));
		}catch (ParseException e){
			System.err.println("格式不正确");
		}
		return c1.compareTo(c2);
	
	}
	
	/**
     * 显示金币变化提示，一秒后隐藏
     */
    private void showScoreHint(String content) {
    	tv_score_hint.setText(content);
    	tv_score_hint.setVisibility(View.VISIBLE);
    	tv_score_hint.startAnimation(animation);
    	// Handler is created on the calling main thread, so the hide runs there one second later;
    	// the guard tolerates a null view.
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    		
			@Override
			public void run() {
				if (tv_score_hint != null) {
					tv_score_hint.setVisibility(View.GONE);
				}
				
			}
		}, 1000);
    }
	
    /**
     * 上传签到数据
     * @param date
     * @param isretroactive 补签设置0为当天签到，1为补签
     */
    private void setSignData(String date,String isretroactive) {
    	isCancle = false;
    	DialogUtils.showLoadingMessage(mActivity, "正在提交...", true, onCancelListener);
    	// Saved before the request starts so the reply handler can update the right calendar day.
    	signDay = date;
    	final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("userId", BaseApplication.userID);
		upParamsMap.put("date", date);
		upParamsMap.put("isretroactive", isretroactive);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				String url = Constants.HOST_URL
						+ "/Integralmall/setsign";
				String json = HttpClientDao.getListHttpClientPost(url,
						upParamsMap);
				DialogUtils.dismiss();
				System.out.println(json);
				Message msg = new Message();
				msg.obj = json;
				// The message is sent whatever the outcome; setCalAfterSign tells success from
				// failure by the JSON.
				msg.what = SET_SINGE_SUCESS;
				myHandler.sendMessage(msg);
			}
		});
    }
    /**
	 * 处理和接收传值过来的数据
	 * 
	 * 
	 */
	@SuppressWarnings("deprecation")
	private Handler myHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage runs the default handling first; the switch below then acts
			// only while the activity is resumed.
			super.dispatchMessage(msg);
			
			// isShowFlag is false between onPause and onResume, so replies arriving then are
			// dropped and never update the views.
			if (isShowFlag) {
				switch (msg.what) {
				case MESSAGE_FAIL:
					QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
					break;
				case GET_LIST_MESSAGE_SUCESS:
					setData((String) msg.obj);
					break;
					
				case SET_SINGE_SUCESS:
					setCalAfterSign((String) msg.obj);
					break;

				default:
					break;
				}
			}

		}
	};
	
	/**
	 * 下拉刷新的接口
	 */
	private OnRefreshListener<ScrollView> onRefreshListener = new OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getMySignData();
			// Completes the refresh gesture straight away; the new data arrives later through
			// myHandler.
			ptr_scollview.onRefreshComplete();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		isShowFlag = true;
	}
	
	@Override
	protected void onPause() {
		// Cleared before super.onPause so late network replies stop touching the UI once the
		// activity is leaving the foreground.
		isShowFlag = false;
		super.onPause();
	}

}
