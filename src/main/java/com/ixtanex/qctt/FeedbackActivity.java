/*
 * Lets the user type feedback text, shows a live character count against 200, and submits it.
 * onCreate binds the views, colours the title bar from QcttGlobal's holiday theme or from local
 * resources, and routes the back and right-title buttons to onClick. Submitting checks for
 * non-blank text and a network, then posts platform and content to /Users/setFeedback on a pooled
 * worker thread. The outcome comes back through ThreadUtils.post, where success shows a toast and
 * closes the screen.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layout_title;					//顶部导航条
	private TextView tv_title_login;						//顶部标题
	private Context context;
	private ImageView goBack;								//返回键
	private TextView tvFeedback;							//意见反馈
	private String userId;									//userId
	private TextView tvTitle;
	private TextView title_right;
	private TextView tvCommentNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_feedback);
		context = this;
		//顶部导航条
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_title_login = (TextView) findViewById(R.id.tv_title_login);
		goBack = (ImageView) findViewById(R.id.login_go_back);
		tvFeedback = (TextView) findViewById(R.id.tv_feedback_areas);
		// tv_title_login and tvTitle look up the same id, so they are one view: the colour is set
		// through the first and the text through the second.
		tvTitle = (TextView) findViewById(R.id.tv_title_login);
		title_right = (TextView) findViewById(R.id.title_right);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		//精确到设置颜色  顶部导航条 标题
		if (QcttGlobal.isNetColor) {
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title_login.setTextColor(getResources().getColor(R.color.black));
		}
		title_right.setOnClickListener(this);
		goBack.setOnClickListener(this);
		// initData must come after every view lookup above, because it writes to tvTitle,
		// title_right and tvFeedback.
		initData();
		// 设置连续启动两次app的间隔时间
		MobclickAgent.setSessionContinueMillis(3000);
	
	}
	private void initData() {
		tvTitle.setText("意见反馈 ");
		// The right-hand title text is the submit button; it is made visible here, and onClick
		// routes it to subFeedback.
		title_right.setVisibility(View.VISIBLE);
		tvFeedback.addTextChangedListener(myTextWatcher);
	}
	/**
	 * 输入信息记数监听器
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		// Recounts the view's full text after every edit, so 37 characters show as "37/200"; it
		// only displays the count.
		@Override
		public void afterTextChanged(Editable arg0) {
			String commentInfo = tvFeedback.getText().toString();
			int commentLong = 0;
			if (commentInfo != null) {
				commentLong = commentInfo.length();
			}
			tvCommentNum.setText(new StringBuilder().append(commentLong).append("/").append(200));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case  R.id.login_go_back:
				finish();
				break;
			case R.id.title_right:
				subFeedback();
				break;
		}
	}
	/**
	 * 提交反馈
	 */
	private void subFeedback() {
		// Trimming means input made only of spaces counts as empty and gets the prompt toast; a
		// Toast duration of 0 is LENGTH_SHORT.
		final String tvOpinion = tvFeedback.getText().toString().trim();
		if (TextUtils.isEmpty(tvOpinion)) {
			Toast.makeText(this, "请输入您的意见！", 0).show();
		} else {
			if (!QcttGlobal.isNetworkAvailable(context)) {
				QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			} else {
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("platform", "android");
				params.put("content", tvOpinion);
				System.out.println("-------------" + params.get("platform"));
				System.out.println("-------------" + params.get("content"));
				new HttpClientDao();
				// The POST blocks, so it runs on a thread from ThreadUtils' cached pool; the
				// Runnable captures the final params map.
				ThreadUtils.newCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						final String feeService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+ "/Users/setFeedback", params);
						System.out.println("--------------" + feeService);
						// Only a true result from JsonJudger for statusCode "400" leads to
						// setData; any other reply shows the resubmit toast and leaves the text in
						// place to be sent again.
						boolean json = JsonJudger.JsonJudger(feeService, "statusCode", "400");
						if (json) {
							ThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									setData(feeService);
								}
							});
						} else {
							ThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, "请重新提交！", 0).show();
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * 设置给布局填充具体内容
	 * @param resultFService
	 */
	private void setData(String resultFService) {
		// The reply string is not read; success only confirms with a toast and finishes the
		// activity.
		Toast.makeText(context, "意见已提交！", 0).show();
		finish();
	}

	/**
	 * onResume and onPause each report this activity to MobclickAgent, so the analytics calls stay
	 * paired with the screen's visible period.
	 */
	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(FeedbackActivity.this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPause(FeedbackActivity.this);

		super.onPause();
	}
}
