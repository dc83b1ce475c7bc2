/*
 * The second step of the flow: it collects the SMS code for the number passed as "username",
 * allows a new code after a countdown, and opens Login4Activity with the same title and number
 * once the code is verified. initData starts the countdown runnable on handler, and it keeps
 * updating tv_title_timer until recLen reaches 0, when resend is enabled again. sendsmsnum serves
 * both actions: with isNext true it posts the code to /Smsqctt/sendSmsCode, and with false it asks
 * /Smsqctt/getSmsCode for a new code. AsyncHttpClient responses are judged with JsonJudger.
 * onDestroy removes pending countdown callbacks.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.domain.SmsResultBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class Login3Activity extends Activity {

	private Button bt_nextstop;

	private EditText tv_mynum;

	private int intExtra;

	private String phonenumber;

	private String verifycode;

	private SmsResultBean resultBean;

	private String url;

	private RelativeLayout layout_title;

	private TextView tv_title_login3;

	private TextView tv_title_timer;

	private LinearLayout ll_bg3;

	private ImageView login3_back;

	/**
	 * Seconds left; the runnable decrements before displaying, so the first value shown is 59.
	 */
	private int recLen = 60;

	/**
	 * Runs the countdown on the main thread, where the TextView updates are allowed.
	 */
	Handler handler = new Handler();

	// Countdown before the verification code may be requested again
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			// For example, recLen 2 becomes 1, so "(1)" is shown and the runnable is rescheduled;
			// on the next run it reaches 0 and the else branch restores the resend listener.
			if (recLen > 0) {
				tv_title_timer.setText("(" + recLen + ")" + "重发验证码");
				handler.postDelayed(this, 1500);
				// While counting, the click listener is cleared so the user cannot request another
				// code.
				tv_title_timer.setOnClickListener(null);
			} else {
				tv_title_timer.setText("重新获取验证码");
				tv_title_timer.setOnClickListener(new OnSendSMSClickListener());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login3);
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(3000);
	}

	private void initView() {
		bt_nextstop = (Button) findViewById(R.id.bt_nextstop);
		tv_mynum = (EditText) findViewById(R.id.tv_mynum);
		tv_title_login3 = (TextView) findViewById(R.id.tv_title_login3);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_title_timer = (TextView) findViewById(R.id.tv_title_timer);
		ll_bg3 = (LinearLayout) findViewById(R.id.ll_bg3);
		login3_back = (ImageView) findViewById(R.id.login3_back);
		if (QcttGlobal.isNetColor) {
			layout_title
					.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login3
					.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			layout_title.setBackgroundColor(getResources().getColor(
					R.color.title_main));
			tv_title_login3.setTextColor(getResources().getColor(R.color.black));
		}
		tv_mynum.setInputType(InputType.TYPE_CLASS_NUMBER);
		tv_mynum.setFocusable(true);
		tv_mynum.setFocusableInTouchMode(true);
		tv_mynum.requestFocus();
		im = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		ll_bg3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	private InputMethodManager im;

	private void initData() {
		// The countdown starts when the screen opens, because Login2Activity has just requested a
		// code.
		handler.postDelayed(runnable, 1000);
		intExtra = getIntent().getIntExtra("title", 0);
		switch (intExtra) {
		case 0:
			tv_title_login3.setText("用户注册");
			break;
		case 1:
			tv_title_login3.setText("修改密码");
			break;
		case 2:
			tv_title_login3.setText("忘记密码");
			break;

		default:
			break;
		}
		// This number is kept for the Login4Activity intent; the request itself reads the extra
		// directly.
		phonenumber = getIntent().getStringExtra("username");
		bt_nextstop.setOnClickListener(new OnNextStepClickListener());
		login3_back.setOnClickListener(new OnbackClickListener());
		// This listener is active only until the first tick one second later clears it.
		tv_title_timer.setOnClickListener(new OnSendSMSClickListener());
	}

	class OnSendSMSClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sendsmsnum(false);
			// Restart the countdown from the beginning
			handler.removeCallbacks(runnable);
			recLen = 60;
			handler.postDelayed(runnable, 1000);
		}
	}

	class OnNextStepClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sendsmsnum(true);
		}
	}

	/**
	 * 定义获取输入文本 并输入到服务器传下一页数据的方法，最后一次提交请求连接里的键值输出成下个界面的输入中。
	 */
	private void sendsmsnum(final boolean isNext) {
		verifycode = tv_mynum.getText().toString().trim();
		// An empty code blocks only the verify path; a resend request (isNext false) goes ahead
		// without one.
		if (TextUtils.isEmpty(verifycode) && isNext) {
			Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				System.out.println(isNext + ":isNext");
				if (isNext) {
					// Only verification sends the typed code; both requests send the telephone
					// below.
					params.put("verifycode", verifycode);
					url = Constants.HOST_URL + "/Smsqctt/sendSmsCode";
					System.out.println("send");
				} else {
					url = Constants.HOST_URL + "/Smsqctt/getSmsCode";
					System.out.println("get");
				}
				params.put("telephone", getIntent().getStringExtra("username"));
				System.out.println(phonenumber);
				client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform default charset before the
						// statusCode check.
						String number = new String(responseBody);
						boolean isJsonJudger = JsonJudger.JsonJudger(number,
								"statusCode", "400");
						// On a true judgment the body is parsed into resultBean, and the branch on
						// isNext decides between moving on and a plain success toast.
						if (isJsonJudger) {
							Gson gson = new Gson();
							resultBean = gson.fromJson(number,
									SmsResultBean.class);
							System.out.println(number + "###########成功的号码##########");
							if (isNext) {
								ScreenUtils.showtoast_OK(
										getApplicationContext(), "验证成功！");
								Intent intent2 = new Intent(
										getApplicationContext(),
										Login4Activity.class);
								// The mode and phone number carry through to Login4Activity
								// unchanged.
								intent2.putExtra("title", intExtra);
								intent2.putExtra("username", phonenumber);
								startActivity(intent2);
								// Finishing triggers onDestroy, which stops the countdown chain.
								finish();
								overridePendingTransition(
										R.anim.tran_next_enter,
										R.anim.tran_next_exit);
							} else
								ScreenUtils.showtoast_OK(
										getApplicationContext(), "发送验证码成功！");

						} else if (isNext)
							ScreenUtils.showtoast_ERROR(
									getApplicationContext(), "验证码错误");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable e) {
						// Network or HTTP failures show the same retry toast for both verify and
						// resend.
						Toast.makeText(getApplicationContext(),
								new String("发送不成功请重试..."), Toast.LENGTH_SHORT)
								.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	class OnbackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(
					Login3Activity.this.getCurrentFocus()
							.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			Login3Activity.this.overridePendingTransition(
					R.anim.tran_pre_enter, R.anim.tran_pre_exit);

		}

	}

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

	@Override
	protected void onDestroy() {
		// Without this, the countdown would keep posting and updating the timer view after the
		// screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
