/*
 * Feedback form. A TextWatcher keeps a "count/200" label up to date as the user types. The submit
 * button in the title bar trims the text, refuses empty input or a missing network, and posts the
 * text with platform "android" to /Users/setFeedback. A reply that JsonJudger accepts shows a
 * confirmation and closes the screen. Any other reply asks the user to resubmit.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvFeedback; // 反馈意见
	private TextView tvCommentNum; // 评论字数提示
	private Context context;
	private TextView tvTitle;
	private ImageView goBack; // 返回
	private TextView title_right; // 提交
	private TextView tv_title_login;
	private RelativeLayout layout_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_feedback);
		context = FeedbackActivity.this;

		layout_title = (RelativeLayout) this.findViewById(R.id.layout_title);
		tv_title_login = (TextView) this.findViewById(R.id.tv_title_login);
		goBack = (ImageView) findViewById(R.id.login_go_back);
		tvFeedback = (TextView) findViewById(R.id.tv_feedback_areas);
		// tvTitle and tv_title_login are both found from R.id.tv_title_login, so they refer to the
		// same TextView.
		tvTitle = (TextView) findViewById(R.id.tv_title_login);
		title_right = (TextView) findViewById(R.id.title_right);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);

		// Same theme rule as the other screens: holiday colours when isNetColor is set, otherwise
		// the app's colour resources.
		if (QcttGlobal.isNetColor) {
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login
					.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			layout_title.setBackgroundColor(getResources().getColor(
					R.color.all_main_bg));
			tv_title_login.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
		}

		title_right.setOnClickListener(this);
		goBack.setOnClickListener(this);

		initData();

		MobclickAgent.setSessionContinueMillis(3 * 1000);

	}

	private void initData() {
		tvTitle.setText("意见反馈 ");
		title_right.setVisibility(View.VISIBLE);

		// From here on the counter updates on every edit. Until the first edit it keeps whatever
		// text the layout gives it.
		tvFeedback.addTextChangedListener(myTextWatcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_go_back:
			finish();
			break;
		case R.id.title_right:
			subFeedback();
			break;
		default:
			break;
		}
	}

	// 提交意见
	private void subFeedback() {
		String tvOpinion = tvFeedback.getText().toString().trim();
		// The text is trimmed first, so blank or space-only input is refused with a toast and
		// nothing is sent.
		if (TextUtils.isEmpty(tvOpinion)) {
			QcttGlobal.showToast(FeedbackActivity.this, "请输入您的意见！");
			return;
		}

		// Without a network the request is not sent, and the text stays in the box for a later
		// try.
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(
					R.string.networkerror));
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("content", tvOpinion);

		QcttHttpClient.post("/Users/setFeedback", params,
				new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						// JsonJudger decides success from the "statusCode" field against "400".
						// Any other outcome keeps the screen open with the text and asks for a
						// resubmit.
						boolean judger = JsonJudger.JsonJudger(result,
								"statusCode", "400");
						if (judger) {
							setData(result);
						} else {
							QcttGlobal.showToast(context, "请重新提交！");
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}
				});

	}

	/**
	 * Shows the confirmation toast and closes the screen.
	 */
	private void setData(String resultFService) {
		QcttGlobal.showToast(context, "意见已提交！");
		finish();
	}

	// 字符改变时，动态更新已输入字符长度
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the full, untrimmed text, so spaces count too. For example, 35 characters
			// give "35/200". The 200 is only displayed; the watcher does not cut the text.
			int size = 0;
			String commentInfo = tvFeedback.getText().toString();
			if (null != commentInfo) {
				size = commentInfo.length();
			}

			tvCommentNum.setText(size + "/" + "200");

		}
	};

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
