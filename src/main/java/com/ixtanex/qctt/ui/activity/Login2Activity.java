/*
 * First step of a phone-number flow used for registration, password change or password reset. The
 * int extra "title" (0, 1 or 2) picks the heading and decides whether the number is first checked
 * for availability. The send button needs the agreement checkbox ticked and a valid number.
 * Registration then goes checkNum → sendCode, while the other modes call sendCode directly. When
 * the response passes, sendCode opens Login3Activity with the phone number and the same title
 * value, and finishes this screen.
 */
package com.ixtanex.qctt.ui.activity;

import com.ixtanex.qctt.MySubmittion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.SmsResultBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Login2Activity extends Activity {
	public SmsResultBean resultBean;
	private RelativeLayout layout_title;
	private TextView tv_title_login2;
	private LinearLayout ll_bg2;
	private ImageView login2_back;
	private EditText et_phonenumber;
	private Button bt_getSms;
	/**
	 * These are the values of the "title" extra, but initData and getNumber compare against the
	 * equal literals 0, 1 and 2 rather than these fields.
	 */
	public static int ISFIXTITLE=1;//修改密码
    public static int ISREMBERTITLE=2;//忘记密码
    public static int ISRESTITLE=0;//注册
	private CheckBox cb_xieyi;
	private TextView tv_userbook;
	/**
	 * Mode read from the "title" extra and forwarded to Login3Activity so the next screen shows
	 * the same heading.
	 */
	private int intExtra;
	private InputMethodManager im;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login2);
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
		// QcttGlobal.isNetColor chooses between the colors held in QcttGlobal.holidayThemeInfo and
		// the bundled color resources; Login3Activity uses the same branch.
		if(QcttGlobal.isNetColor){
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login2.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title_login2.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
		// Cached for the keyboard-hiding listeners; the number field is then given focus and a
		// numeric input type so it is ready when the screen opens.
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		et_phonenumber.setFocusable(true);
		et_phonenumber.setFocusableInTouchMode(true);
		et_phonenumber.requestFocus();
		et_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	private void initData() {
		// A missing extra defaults to 0, which means registration; any value outside 0 to 2 falls
		// to default and leaves the layout's heading unchanged.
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
		// Tapping the background hides the soft keyboard.
		ll_bg2.setOnClickListener(new OnhideClickListener());
		bt_getSms.setOnClickListener(new OnButtonClickListener());
		// Html.fromHtml turns the <u> markup into an underlined label.
		tv_userbook.setText(Html.fromHtml("<u>汽车头条用户协议</u>"));
		tv_userbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MySubmittion.class);
				String url ="http://cms.example/a/agreement.html";
				// A non-blank agreementURL stored under "qctt_url_settings" replaces the built-in
				// link; a blank or empty value keeps the fallback.
				String read = QcttGlobal.read(Login2Activity.this, "qctt_url_settings", "agreementURL");
				if(!StringUtils.isBlank(read)){
					url = read;
				}
				intent.putExtra("url", url);
				intent.putExtra("tvName", "用户协议");
				startActivity(intent);

			}
		});

		login2_back.setOnClickListener(new OnbackClickListener());
	}

	class OnhideClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(Login2Activity.this.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}

	}
	//点击返回
	class OnbackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(Login2Activity.this.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// overridePendingTransition right after finish() swaps in the backward slide animation
			// for this exit.
			finish();
			Login2Activity.this.overridePendingTransition(R.anim.tran_pre_enter,
					R.anim.tran_pre_exit);
		}
	}
	/**
	 * Only delegates to the superclass; this screen starts nothing for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class OnButtonClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Nothing is sent unless the agreement checkbox is ticked.
			if(cb_xieyi.isChecked()){
				getNumber();
			}else{
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "请勾选汽车头条用户手册!");
			}
		}

	}

	private void getNumber() {
		final String phonenumber = et_phonenumber.getText().toString().trim();
		// A number must pass StringUtils.isMobile and also be exactly 11 characters after
		// trimming; failing either check shows the same error toast.
		boolean mobileNO = StringUtils.isMobile(phonenumber);
		if (mobileNO == false) {
			ScreenUtils.showtoast_ERROR(getApplicationContext(), "您输入的手机号不符合规则");
		}else {
			if(phonenumber.length() == 11){
				System.out.println("符合规则");
				// Re-reads the extra with the same default, so this matches intExtra; only mode 0
				// checks that the number is still free.
				if(getIntent().getIntExtra("title", 0)==0)
				checkNum(phonenumber);
				else sendCode(phonenumber);
			}else{
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "您输入的手机号不符合规则");
			}
		}
	}

	private void sendCode(final String phonenumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("telephone", phonenumber);
		QcttHttpClient.post("/Smsqctt/getSmsCode", params, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				// The flow advances only when JsonJudger returns true for statusCode against
				// "400". A non-passing reply and onFailure both show the same retry toast.
				boolean judger = JsonJudger.JsonJudger(result,"statusCode", "400");
				if(judger){
					ScreenUtils.showtoast_OK(getApplicationContext(), "发送验证码成功!");
					Intent intent = new Intent(getApplicationContext(),Login3Activity.class);
					intent.putExtra("username", phonenumber);
					intent.putExtra("title", intExtra);
					startActivity(intent);
					// finish() drops this screen from the back stack, so backing out of
					// Login3Activity does not return here.
					finish();
					overridePendingTransition(R.anim.tran_next_enter,
							R.anim.tran_next_exit);
				}else{
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "重新获取");
				}
			}

			@Override
			public void onFailure(String errorCode, String message) {
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "重新获取");
			}
		});


	}

	private void checkNum(final String phonenumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phonenumber);
		QcttHttpClient.post("/Users/isAvalible", params, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				// The test is inverted compared with sendCode: a false result here is what leads
				// to sending the code, and true shows the already-registered toast.
				boolean judger = JsonJudger.JsonJudger(result,"statusCode", "400");
				if(!judger){  //未注册
					System.out.println("发送验证码");
					sendCode(phonenumber);
					}else{
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "该用户已注册！");
					}
			}

			// A network failure shows an error message and sends no code.
			@Override
			public void onFailure(String errorCode, String message) {
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "重新获取");
				
			}
		});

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
}
