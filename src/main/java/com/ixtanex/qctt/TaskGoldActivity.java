/*
 * Shows the daily gold-coin tasks for BaseApplication.userID. getTaskGoldData posts the user id to
 * the goldTask endpoint on a pooled thread behind a cancelable loading dialog and hands the reply
 * to myHandler. SetData then checks statusCode, fills the finished/total counter and builds
 * TaskGoldAdapter over glodTaskList. Tapping an unfinished task that has an instruction URL opens
 * it in MySubmittionOther, and tapping the error image retries. While the screen is paused,
 * isShowFlag makes myHandler park the latest message in pendingMsg, and onResume sends it again.
 */
package com.ixtanex.qctt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.GoldTaskBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 任务
 */
public class TaskGoldActivity extends BaseActivity {
	private ImageView imageView;
	private ListView lvTaskInfo;
	private RelativeLayout layoutBack;
	private TaskGoldAdapter myAdapter;
	private TextView tv_task;

	/**
	 * Codes posted by the worker: FAIL when the request returned null, SUCESS for any reply.
	 */
	private static final int MESSAGE_FAIL = 0;
	private static final int MESSAGE_SUCESS = 1;
	/**
	 * Replaced on each successful parse. The adapter and the item click listener read it directly,
	 * so it must be the list the current adapter was built for.
	 */
	private List<GoldTaskBean.GoldTaskInfo> glodTaskList;
	private Context mActivity;
	/**
	 * True while the screen is shown: set in initData and onResume, cleared in onPause. myHandler
	 * touches views only while it is true.
	 */
	private boolean isShowFlag = false;
	/**
	 * Copy of the last message that arrived while paused. A later one overwrites it, and onResume
	 * clears it after resending.
	 */
	private Message pendingMsg;

	private RelativeLayout rl_title_rl;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_task_gold);
		mActivity = this;
		initVew();
		initData();
	}

	private void initVew() {
		layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
		lvTaskInfo = (ListView) findViewById(R.id.lv_task);
		imageView = (ImageView) findViewById(R.id.iv_error);
		tv_task = (TextView) findViewById(R.id.tv_task);
		rl_title_rl=(RelativeLayout)findViewById(R.id.rl_title_rl);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (QcttGlobal.isNetColor) {
			 rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			 tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid); 
			} else {
				rl_title_rl.setBackgroundColor(getResources().getColor(R.color.title_main));
				tv_title.setTextColor(getResources().getColor(R.color.black));
			}
	}

	private void initData() {
		isShowFlag = true;
		// The shared image loader from BaseActivity is configured with the brand config before any
		// row calls displayImage on it.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		layoutBack.setOnClickListener(onClickListener);
		imageView.setOnClickListener(onClickListener);
		getTaskGoldData();
	}

	/**
	 * Status 200 means data: each task whose isFinished is "1" counts as done, so three tasks with
	 * one done show 每日任务1/3. A 200 reply without a list changes nothing on screen. Otherwise a 401
	 * reply only shows the empty-data toast, and any other reply reveals the error image so the
	 * user can retry.
	 */
	private void SetData(String info) {
		String jsonJudger = "statusCode";
		String errorCdoe = "200";
		boolean jsonJudger2 = JsonJudger.JsonJudger(info, jsonJudger, errorCdoe);
		if (jsonJudger2) {
			GoldTaskBean goldTaskBean = JsonUtils.parser(info, GoldTaskBean.class);
			glodTaskList = goldTaskBean.list;
			int totalCount = 0; // 总任务数
			int finishCount = 0; // 完成任务数
			if (glodTaskList != null) {
				for (GoldTaskBean.GoldTaskInfo tempInfo : glodTaskList) {
					if (!StringUtils.isBlank(tempInfo.isFinished) && tempInfo.isFinished.equals("1")) {
						finishCount++;
					}
					totalCount++;
				}
				tv_task.setText("每日任务" + finishCount + "/" + totalCount);
				// A new adapter is built for each load, so its listSize matches this list.
				myAdapter = new TaskGoldAdapter();
				lvTaskInfo.setAdapter(myAdapter);
				lvTaskInfo.setOnItemClickListener(onItemClickListener);
			}
		} else {
			errorCdoe = "401";
			boolean flag = JsonJudger.JsonJudger(info, jsonJudger,
					errorCdoe);
			if (flag) {
				QcttGlobal.showToast(mActivity, "获取数据为空!");
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

		}

	}

	private void getTaskGoldData() {
		DialogUtils.showLoadingMessage(mActivity, "正在加载...", true,
				onCancelListener);
		// Final because the worker Runnable captures it; the user id is the only parameter.
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("userId", BaseApplication.userID);
		// The request runs off the UI thread. A failed request (null) is posted as MESSAGE_FAIL;
		// any reply as MESSAGE_SUCESS, and SetData decides success from the status code.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String js = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
						+ "/Integralmall/goldTask", upParamsMap);
				System.out.println(js);
				// The loading dialog is closed from the worker as soon as the request returns,
				// before the reply is handled.
				DialogUtils.dismiss();
				Message message = new Message();
				message.obj = js;
				message.what = js == null ? MESSAGE_FAIL : MESSAGE_SUCESS;
				myHandler.sendMessage(message);
			}
		});
	}

	/*
	 * 取消对话框监听
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		// Cancelling the loading dialog leaves the screen altogether; a request already running
		// still posts its message.
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
			finish();
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			// Retry hides the error image and reloads only when the network is available;
			// otherwise the image stays for another try.
			case R.id.iv_error:
				if (QcttGlobal.isNetworkAvailable(mActivity)) {
					imageView.setVisibility(View.GONE);
					getTaskGoldData();
				} else {
					QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
				}
				break;

			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long id) {

			// Ignores a position outside the list, such as pos 3 with three tasks, or a tap before
			// any data has loaded.
			if (glodTaskList == null || !(glodTaskList.size() >= pos + 1)) {
				return;

			}
			// A blank isFinished counts as unfinished, so such a task can still be opened.
			GoldTaskBean.GoldTaskInfo tempInfo = glodTaskList.get(pos);
			// 任务没有完成才跳转 跳转到对应URL
			if (StringUtils.isBlank(tempInfo.isFinished) || !tempInfo.isFinished.equals("1")) {
				String url = tempInfo.instructionURL; 
				// url不空跳转
				if (!StringUtils.isBlank(url) && !url.equals("0")) {
					Intent dayScoreIntent = new Intent(mActivity,
							MySubmittionOther.class);
					dayScoreIntent.putExtra("url",url);
					// 名字
					dayScoreIntent.putExtra("tvName", tempInfo.title);
					startActivity(dayScoreIntent);
				}
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		// Calls super first and then handles the message: FAIL shows the network toast and the
		// error image, SUCESS passes the reply string to SetData. A parked message is copied with
		// Message.obtain because the looper recycles the original after dispatch.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			// Messages arriving between onPause and onResume wait for onResume, so SetData never
			// touches views of a paused screen.
			if (isShowFlag)
				switch (msg.what) {
				case MESSAGE_FAIL:
					QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
					imageView.setVisibility(View.VISIBLE);
					break;
				case MESSAGE_SUCESS:
					String result = (String) msg.obj;
					SetData(result);
					break;
				default:
					break;

				}
			else
				pendingMsg = Message.obtain(msg);

		};

	};

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so messages arriving from now on are parked.
		isShowFlag = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before resending; otherwise the resent message would only be parked
		// again.
		isShowFlag = true;
		if (pendingMsg != null) {
			myHandler.sendMessage(pendingMsg);
			pendingMsg = null;
		}
	}

	public class TaskGoldAdapter extends BaseAdapter {
		/**
		 * listSize is fixed when the adapter is built and only places the bottom divider, while
		 * getCount reads the list size each time.
		 */
		int listSize;

		public TaskGoldAdapter() {
			if (glodTaskList != null) {
				listSize = glodTaskList.size();
			}

		}

		@Override
		public int getCount() {
			return glodTaskList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return glodTaskList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0; the click listener works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			// Rows are recycled: a view is inflated and its children are cached in a ViewHolder
			// tag only when convertView is null.
			ViewHolder viewHoler = null;
			if (convertView == null) {
				viewHoler = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_task_gold,null);
				viewHoler.iv_task_pic = (ImageView) convertView.findViewById(R.id.iv_task_pic);
				viewHoler.iv_task_jiantou = (ImageView) convertView.findViewById(R.id.iv_task_jiantou);
				viewHoler.iv_task_score = (ImageView) convertView.findViewById(R.id.iv_task_score);
				viewHoler.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
				viewHoler.tv_task_score = (TextView) convertView.findViewById(R.id.tv_task_score);
				viewHoler.line_top = (LinearLayout) convertView.findViewById(R.id.line_top);
				viewHoler.line_buttom = (LinearLayout) convertView.findViewById(R.id.line_buttom);
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHolder) convertView.getTag();

			}
			GoldTaskBean.GoldTaskInfo goldTaskInfo = glodTaskList.get(position);
			viewHoler.tv_task_name.setText(goldTaskInfo.title);
			viewHoler.tv_task_score.setText(goldTaskInfo.score);
			instance.displayImage(goldTaskInfo.logoUrl, viewHoler.iv_task_pic, BaseActivity.imageLoaderOptions.options_task);
			// 任务状态 1完成 0未完成
			if (!StringUtils.isBlank(goldTaskInfo.isFinished)
					&&  goldTaskInfo.isFinished.equals("1")) {
				viewHoler.tv_task_name.setTextColor(mActivity.getResources()
						.getColor(R.color.line_gray));
				viewHoler.tv_task_score.setTextColor(mActivity.getResources()
						.getColor(R.color.light_orange));
				viewHoler.iv_task_score
						.setImageResource(R.drawable.wanchengjinbi);
				viewHoler.iv_task_jiantou.setVisibility(View.INVISIBLE);
			} else {
				viewHoler.tv_task_name.setTextColor(mActivity.getResources().getColor(R.color.text_main));
				viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.dark_orange));
				viewHoler.iv_task_score.setImageResource(R.drawable.jinbi);
				viewHoler.iv_task_jiantou.setVisibility(View.VISIBLE);
			}
			// The first row hides its top line and the last row hides its bottom line, so with
			// three tasks row 0 has no top line and row 2 no bottom line.
			if (position == 0) {
				viewHoler.line_top.setVisibility(View.INVISIBLE);
			} else {
				viewHoler.line_top.setVisibility(View.VISIBLE);
			}
			if (position == listSize - 1) {
				viewHoler.line_buttom.setVisibility(View.INVISIBLE);
			} else {
				viewHoler.line_buttom.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Caches a row's child views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			ImageView iv_task_pic;
			ImageView iv_task_jiantou;
			ImageView iv_task_score;
			TextView tv_task_name;
			TextView tv_task_score;
			LinearLayout line_top;
			LinearLayout line_buttom;
		}
	}

}
