/*
 * Second step of the flow, where the user enters the SMS code sent to the number in the "username"
 * extra. A Runnable posted on a main-thread Handler counts down on tv_title_timer and keeps resend
 * disabled until the count reaches zero. A resend tap restarts the count. sendsmsnum serves both
 * actions: false asks for a new code, true submits the typed code and, on a passing reply, opens
 * Login4Activity with the same title and username. onDestroy removes any pending tick.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.model.SmsResultBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Login3Activity extends Activity {
	private RelativeLayout layout_title;
	private TextView tv_title_login3;
	private ImageView login3_back;
	private TextView tv_title_timer;
	private Button bt_nextstop;
	private EditText tv_mynum;
	private LinearLayout ll_bg3;
	/**
	 * Copied from the "username" extra in initData; url is reassigned on every sendsmsnum call.
	 */
	private String phonenumber;
	private String verifycode;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login3);
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(3000);
	}
	/**
	 * Seconds left in the countdown. The runnable decrements it before showing it, so the first
	 * label reads 59. The first tick comes after 1000 ms and each later one after 1500 ms, so zero
	 * is reached at 1000 + 59×1500 = 89500 ms.
	 */
	private int recLen = 60;
	Handler handler = new Handler();
	private InputMethodManager im;
	Runnable runnable = new Runnable() {   
		@Override   
		public void run() {   
			recLen--;
			if(recLen>0){
				tv_title_timer.setText("("+recLen+")重发验证码");
				handler.postDelayed(this, 1500);
				// Clearing the listener on each tick keeps resend disabled while counting; it also
				// overrides the listener that initData sets.
				tv_title_timer.setOnClickListener(null);
			}else{
				tv_title_timer.setText("重新获取验证码");
				tv_title_timer.setOnClickListener(new OnSendSMSClickListener());
			}
			
		}   
	};
	private int intExtra;
	private SmsResultBean resultBean;

	private void initView() {
		bt_nextstop = (Button) findViewById(R.id.bt_nextstop);
		tv_mynum = (EditText) findViewById(R.id.tv_mynum);
		tv_title_login3 = (TextView) findViewById(R.id.tv_title_login3);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_title_timer = (TextView) findViewById(R.id.tv_title_timer);
		ll_bg3 = (LinearLayout) findViewById(R.id.ll_bg3);
		login3_back = (ImageView) findViewById(R.id.login3_back);
		if(QcttGlobal.isNetColor){
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login3.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title_login3.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
		tv_mynum.setInputType(InputType.TYPE_CLASS_NUMBER);
		tv_mynum.setFocusable(true);        
		tv_mynum.setFocusableInTouchMode(true);        
		tv_mynum.requestFocus();
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ll_bg3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				im.hideSoftInputFromWindow(Login3Activity.this.getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

	}

	private void initData() {
		// Starts the countdown 1 s after creation, since the previous screen has just sent a code.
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
		phonenumber = getIntent().getStringExtra("username");
		bt_nextstop.setOnClickListener(new OnNextStepClickListener());			
		login3_back.setOnClickListener(new OnbackClickListener());
		// This listener stays active only until the first tick clears it.
		tv_title_timer.setOnClickListener(new OnSendSMSClickListener());
	}

	private void sendsmsnum(final boolean  isNext) {
		verifycode = tv_mynum.getText().toString().trim();
		// An empty code blocks only the verify path; a resend goes ahead regardless of the field.
		if(TextUtils.isEmpty(verifycode)&&isNext){
			Toast.makeText(getApplicationContext(), "验证码不能为空", 0).show();
			return;
		}else{
			Map<String, String> params = new HashMap<String, String>();	
			// Verify posts the typed code to sendSmsCode, while resend posts the platform to
			// getSmsCode; both add the telephone number from the intent.
			if(isNext){
				params.put("verifycode", verifycode);
				url = "/Smsqctt/sendSmsCode";
			}else{
				url = "/Smsqctt/getSmsCode";
				params.put("platform", "android");
			}
			params.put("telephone", getIntent().getStringExtra("username"));//手机号
			QcttHttpClient.post(url, params, new TypeStringHttpHandler() {

				@Override
				public void onSuccess(String result) {
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						Gson gson = new Gson();
						// A passing reply is parsed into resultBean with Gson; the navigation
						// below depends only on isNext, not on the parsed fields.
						resultBean = gson.fromJson(result, SmsResultBean.class);
						if(isNext){
							ScreenUtils.showtoast_OK(getApplicationContext(), "验证成功！");
							Intent intent = new Intent(getApplicationContext(), Login4Activity.class);
							intent.putExtra("title", intExtra);
							intent.putExtra("username", phonenumber);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.tran_next_enter,
									R.anim.tran_next_exit);
						}else{
							ScreenUtils.showtoast_OK(getApplicationContext(), "发送验证码成功！");
						}

					}else{
						// A non-passing resend reply shows nothing; only a failed verify shows the
						// error toast.
						if(isNext)
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "验证码错误");
					}
				}

				@Override
				public void onFailure(String errorCode, String message) {
					// A network failure shows the same toast for both verify and resend.
					Toast.makeText(getApplicationContext(), new String("发送不成功请重试..."), 0).show();
				}
			});
		}

	}
	//	发送验证码
	class OnSendSMSClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			sendsmsnum(false);
			// restart the resend countdown
			recLen = 60;
			// Removing the pending tick before reposting prevents two runnable chains from
			// decrementing recLen together, which would make the countdown run twice as fast.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);   
			
		}

	}
	
	class OnNextStepClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			sendsmsnum(true);
			
		}

	}
	//点击返回
	class OnbackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(Login3Activity.this.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			Login3Activity.this.overridePendingTransition(R.anim.tran_pre_enter,
					R.anim.tran_pre_exit);
		}
	}
	@Override
	protected void onResume() {
		// The analytics agent is notified in onResume and onPause so it can track the time spent
		// on this screen.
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
		// Removing the pending tick stops the runnable from updating tv_title_timer after the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
