/*
 * The first step of a phone-number flow: it reads a mobile number, validates it, asks the server
 * for an SMS code, and then hands the number to Login3Activity. The "title" int extra picks the
 * heading (0 user registration, 1 change password, 2 forgot password) and is passed on to the next
 * screen unchanged. The button only proceeds when the agreement box is ticked. Then getNumber
 * validates the number. In mode 0 it first calls checkNum to test the number; other modes go
 * straight to sendCode. Network calls run on a pool thread, and their results return through
 * ThreadUtils.post. On success, mHandler starts the next screen and finishes this one.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.SmsResultBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Login2Activity extends Activity {

	private ImageView login2_back;

	private EditText et_phonenumber;

	/**
	 * Mode read from the "title" extra in initData; mHandler forwards it to Login3Activity.
	 */
	private int intExtra;

	private Button bt_getSms;

	private TextView tv_userbook;

	private CheckBox cb_xieyi;

	private LinearLayout ll_bg2;

	/**
	 * These look like values of the "title" extra, but initData and getNumber compare against the
	 * literals 0, 1 and 2 instead.
	 */
	public static int ISRESTITLE = 0;

	public static int ISFIXTITLE = 1;

	public static int ISREMBERTITLE = 2;

	private RelativeLayout layout_title;

	private TextView tv_title_login2;
	// 为获取验证码拿到的数据bean
	public SmsResultBean resultBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		// initView must run first, because initData sets text and listeners on the views it looks
		// up.
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(3000);

	}

	private void initView() {
		ll_bg2 = (LinearLayout) findViewById(R.id.ll_bg2);
		login2_back = (ImageView) findViewById(R.id.login2_back);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		bt_getSms = (Button) findViewById(R.id.bt_getSms);
		tv_userbook = (TextView) findViewById(R.id.tv_userbook);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_title_login2 = (TextView) findViewById(R.id.tv_title_login2);
		cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
		// Header colors come from the global holiday theme when isNetColor is set, and from app
		// resources otherwise.
		if (QcttGlobal.isNetColor) {
			layout_title
					.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login2
					.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			layout_title.setBackgroundColor(getResources().getColor(
					R.color.title_main));
			tv_title_login2.setTextColor(getResources().getColor(R.color.black));
		}
		// Both hide-keyboard listeners use im; it is assigned here, before any click can reach
		// them.
		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		et_phonenumber.setFocusable(true);
		et_phonenumber.setFocusableInTouchMode(true);
		et_phonenumber.requestFocus();
		et_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void initData() {
		// A missing extra defaults to 0, the registration mode; a value outside 0–2 leaves the
		// layout's own title text.
		intExtra = getIntent().getIntExtra("title", 0);
		switch (intExtra) {
		case 0:
			tv_title_login2.setText("用户注册");
			break;
		case 1:
			tv_title_login2.setText("修改密码");
			break;
		case 2:
			tv_title_login2.setText("忘记密码");
			break;

		default:
			break;
		}
		// Tapping the background only hides the soft keyboard.
		ll_bg2.setOnClickListener(new OnhideClickListener());
		bt_getSms.setOnClickListener(new OnButtonClickListener());
		// The HTML u tag underlines the agreement label so it reads as a link.
		tv_userbook.setText(Html.fromHtml("<u>汽车头条用户协议</u>"));
		tv_userbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MySubmittion.class);
				String url = "http://cms.example/a/agreement.html";
				// A configured agreement URL takes precedence over the default
				String tempInfo = QcttGlobal.read(Login2Activity.this,
						"qctt_url_settings", "agreementURL");
				if (!StringUtils.isBlank(tempInfo)) {
					url = tempInfo;
				}
				intent.putExtra("url", url);
				intent.putExtra("tvName", "用户协议");
				startActivity(intent);
			}
		});
		login2_back.setOnClickListener(new OnbackClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Without the ticked agreement box, no request is made and only an error toast
			// appears.
			if (cb_xieyi.isChecked())
				getNumber();
			else
				ScreenUtils.showtoast_ERROR(getApplicationContext(),
						"请勾选汽车头条用户手册!");
		}

	}

	private InputMethodManager im;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so starting an activity here is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Intent intent = new Intent(getApplicationContext(),
					Login3Activity.class);
			// sendCode puts the trimmed phone number String into msg.obj; the next screen reads it
			// as "username".
			intent.putExtra("username", (String) msg.obj);
			intent.putExtra("title", intExtra);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so going back from Login3Activity
			// skips it.
			finish();
			overridePendingTransition(R.anim.tran_next_enter,
					R.anim.tran_next_exit);
		}
	};

	/**
	 * 输入框获取输入参数的方法
	 */
	private void getNumber() {
		// Trimming keeps surrounding spaces from failing the mobile-number check.
		final String phonenumber = et_phonenumber.getText().toString().trim();
		boolean mobileNO = StringUtils.isMobile(phonenumber);
		if (!mobileNO) {
			ScreenUtils.showtoast_ERROR(getApplicationContext(),
					"您输入的手机号不符合规则");
		} else if (phonenumber.length() == 11) {
			System.out.println("符合规则");
			// This reads the extra again instead of using intExtra; both hold the same value.
			if (getIntent().getIntExtra("title", 0) == 0) {
				checkNum(phonenumber);
			} else
				sendCode(phonenumber);
		} else {
			ScreenUtils.showtoast_ERROR(getApplicationContext(),
					"您输入的手机号不符合规则");
		}
	}

	private void sendCode(final String phonenumber) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("telephone", phonenumber);
		// The POST blocks, so it runs on a pool thread, and every toast or message is posted back
		// with ThreadUtils.post.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// The body's statusCode field is judged against "400"; a true result shows the
				// success toast and moves to the next screen.
				final boolean judger = JsonJudger
						.JsonJudger(HttpClientDao.getListHttpClientPost(
								Constants.HOST_URL + "/Smsqctt/getSmsCode", map),
								"statusCode", "400");
				if (judger) {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							ScreenUtils.showtoast_OK(getApplicationContext(),
									"发送验证码成功!");
							Message message = new Message();
							message.obj = phonenumber;
							// It is sent through mHandler, so the screen switch happens after the
							// success toast is queued.
							mHandler.sendMessage(message);
						}
					});
				} else {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							ScreenUtils.showtoast_ERROR(
									getApplicationContext(), "重新获取");
						}
					});
				}
			}
		});
		
	}

	/**
	 * Used only in registration mode; it asks /Users/isAvalible about the number before any code
	 * is sent.
	 */
	private void checkNum(String phonenumber) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", phonenumber);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final boolean judger = JsonJudger
						.JsonJudger(HttpClientDao.getListHttpClientPost(
								Constants.HOST_URL + "/Users/isAvalible", map),
								"statusCode", "400");
				// A false result leads to sending the SMS; the call is posted back, and sendCode
				// then starts its own background request.
				if (!judger) {
					System.out.println("发送验证码");
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							sendCode(phonenumber);
							
						}
					});
				} else {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							// A true result stops the flow with an "already registered" toast, and
							// no code is requested.
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "该用户已注册！");
						}
					});
				}

			}
		});

	}

	class OnbackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The keyboard is hidden before finishing so it does not stay up over the previous
			// screen.
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			// These are the reverse transitions of the tran_next animations used when moving
			// forward.
			overridePendingTransition(R.anim.tran_pre_enter,
					R.anim.tran_pre_exit);
		}

	}

	@Override
	protected void onResume() {
		// Analytics session tracking; each onResume call here is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	class OnhideClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
}
