/*
 * Password screen that completes either a new registration or a password reset for the username
 * passed in the launching intent. The intent's "title" extra picks the mode: 0 registers, and any
 * other value resets the password. On confirm, the two password fields must match and be 5 to 9
 * characters long; the password is then run through MD5Encoder.encode and posted from a pooled
 * thread, and the UI results are handed to ThreadUtils.post. A successful registration stores the
 * new user id, requests a reward, shows the returned code as an animated hint and closes a second
 * later, while a successful reset closes at once.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.GoldScoreBean;
import com.ixtanex.qctt.domain.RegisterBean;
import com.ixtanex.qctt.domain.SmsResultBean;
import com.ixtanex.qctt.domain.UserInfoBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.MD5Encoder;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 注册用户
 * 
 */
public class Login4Activity extends Activity {
	private LinearLayout ll_bg4;
	private Button quedingmima;
	private EditText pwd1, pwd2;
	private ImageView login4_back;
	private UserInfoBean userInfo;
	private SmsResultBean resultBean;
	private RegisterBean registerBean;
	private String username;
	private String url, pwda, pwdab;
	private SharedPreferences.Editor edit;
	private SharedPreferences sp;
	private String deviceid;
	private InputMethodManager im;
	Animation animation;
	/**
	 * Mode taken from the "title" extra. 0 means registration and picks the registration endpoint,
	 * request keys and reward flow; every other value takes the reset path.
	 */
	private int intExtra=0;
	private RelativeLayout layout_title;
	private  TextView tv_score_hint,tv_title_login4 ;
	private GoldScoreBean registerScoreBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login4);
		initView();
		initData();
		// Sets the analytics session continuation window to 3000 ms; the session itself is tracked
		// by the onResume and onPause calls below.
		MobclickAgent.setSessionContinueMillis(3000);
	}

	private void initView() {
		tv_score_hint= (TextView) findViewById(R.id.tv_score_hint);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		quedingmima = (Button) findViewById(R.id.quedingmima);
		login4_back = (ImageView) findViewById(R.id.login4_back);
		pwd1 = (EditText) findViewById(R.id.pwd_1);
		pwd2 = (EditText) findViewById(R.id.pwd_2);
		ll_bg4= (LinearLayout) findViewById(R.id.ll_bg4);
		tv_title_login4= (TextView) findViewById(R.id.tv_title_login4);
		//主题色
		if (QcttGlobal.isNetColor) {
				// When the networked theme flag is set, the title bar takes its colours from the
				// holiday theme; otherwise it uses the bundled resource colours.
				layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
				tv_title_login4.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
			}else {
				//主题色
				layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
				tv_title_login4.setTextColor(getResources().getColor(R.color.black));
		}
		//隐藏键盘
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Tapping the background dismisses the soft keyboard.
		ll_bg4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	private void initData() {
		animation= AnimationUtils.loadAnimation(this, R.anim.score_anim);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		edit = sp.edit();
		// Defaults to 0 when the extra is absent, so a bare launch behaves as registration. Values
		// outside 0 to 2 leave the title text unchanged but still take the reset path.
		intExtra=getIntent().getIntExtra("title", 0);
		switch (intExtra) {
		case 0:
			tv_title_login4.setText("用户注册");
			break;
		case 1:
			tv_title_login4.setText("修改密码");
			break;
		case 2:
			tv_title_login4.setText("忘记密码");
			break;

		}
		resultBean=new SmsResultBean();
		// Only registration sends this value to the server, as the "deviceid" parameter.
		deviceid = DeviceUtil.getMacAddress(getApplicationContext());
		username = getIntent().getStringExtra("username");
		quedingmima.setOnClickListener(new onRegiest());
		login4_back.setOnClickListener(new OnbackClickListener());

	}



	class onRegiest implements OnClickListener {

		@Override
		public void onClick(View v) {
			pwda = pwd1.getText().toString().trim();
			pwdab = pwd2.getText().toString().trim();
			// Both inputs are trimmed before comparison, so surrounding spaces neither count
			// toward the length nor cause a mismatch. Empty input that matches still falls to the
			// mismatch toast.
			if (pwda.equals(pwdab) && !(pwda.equals(""))) {
				// Length is checked on the plain text. For example, "abcd" (4) and "abcdefghij"
				// (10) are rejected, while "abcde" (5) is sent.
				if (pwda.length() < 5 || pwda.length() > 9) {

					Toast.makeText(getApplicationContext(), "密码格式有误(5-9位)",
							Toast.LENGTH_SHORT).show();
				} else {
					if (intExtra == 0) {
						url=Constants.HOST_URL+"/Users/getRegMessage";
					} else {
						url=Constants.HOST_URL+"/Users/resetPassword";
					}
					try {
						// The encoded value overwrites the plain text in the field. If encoding
						// throws, the stack trace is printed and no request is made.
						pwda = MD5Encoder.encode(pwda);
						register(username, pwda,url);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {

				Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			}

		}

	}

	class OnbackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}

	}

	private void register(final String user, final String password,
						  final String url) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		// The username comes from the activity field filled in initData, not from the user
		// parameter.
		hashMap.put("username", username);
		if (intExtra == 0) {
			// The server expects the key "passwd" for registration but "password" for a reset.
			hashMap.put("passwd", password);
		}else {
			hashMap.put("password", password);
		}
		if (intExtra == 0) {
			hashMap.put("deviceid", deviceid);
		}
		System.out.println("-------------"+hashMap.get("username"));
		System.out.println("-------------"+hashMap.get("deviceid"));
		System.out.println("-------------"+url);
		ThreadUtils.newCachedThreadPool().execute( new Runnable() {
			
			@Override
			public void run() {
				final String regist = HttpClientDao.getListHttpClientPost(url,
						hashMap);

				// This response counts as a success when JsonJudger matches "statusCode" against
				// "400". The reward call below checks against "200" instead.
				boolean judger = JsonJudger.JsonJudger(regist, "statusCode",
						"400");
				if (judger) {
					// The toast, parsing and finish are handed to ThreadUtils.post instead of
					// running on the worker thread.
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							if (intExtra == 0) {
								ScreenUtils.showtoast_OK(getApplicationContext(),"注册成功!");
								registerBean = JsonUtils.parser(
										regist, RegisterBean.class);
								// The new user id is cached under the key "username" and also set
								// in BaseApplication.userID before the reward request uses it.
								CacheUtils.putString("username",
										registerBean.userId);
								BaseApplication.userID = registerBean.userId;
								//提交积分
								setReward(registerBean.userId);
							}else {

								ScreenUtils.showtoast_OK(getApplicationContext(),"重置密码成功!");
								// A reset closes the screen right away. A registration stays open
								// until the reward flow finishes it.
								finish();
							}
							im.hideSoftInputFromWindow(getCurrentFocus()
											.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});

				} else {
					ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							if (intExtra == 0) {
									ScreenUtils.showtoast_ERROR(getApplicationContext(),"注册失败!");
							}else {
									ScreenUtils.showtoast_ERROR(getApplicationContext(),"重置密码失败!");
								
							}
						}
					});

				}
			}
		});

	}

	/**
	 * 提交积分
	 * @param userId
	 */
	private void setReward(String userId) {
		// With no network, only a toast is shown and the activity stays open, even though
		// registration has already succeeded.
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		} else {
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			// The reward request is fixed: type "9", 100 score, and 100 gold coins with the add
			// flag set to "1".
			params.put("type", "9");
			params.put("score", "100");
			params.put("isAddGoldCoin", "1");
			params.put("goldScore", "100");
			System.out.println("-------------"+userId);
			System.out.println("--------"+Constants.HOST_URL+"/Integralmall/setReward");
			ThreadUtils.newCachedThreadPool().execute( new Runnable() {
				
				@Override
				public void run() {
					final String resultFService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Integralmall/setReward", params);
					System.out.println(resultFService);
					boolean judger = JsonJudger.JsonJudger(resultFService, "statusCode",
							"200");
					if (judger) {
						// JSON正确
						ThreadUtils.post(new Runnable() {
							
							@Override
							public void run() {
								try {
									registerScoreBean= JsonUtils.parser(resultFService, GoldScoreBean.class);
									String info="";
									// The returned code is parsed as an int to choose a sign. "5"
									// becomes "+5", while "0" or "-3" is shown as is. A
									// non-numeric code throws, and the catch finishes the activity
									// without a hint.
									if (Integer.parseInt(registerScoreBean.code)>0) {
										info="+"+registerScoreBean.code;
									}else {
										info=registerScoreBean.code;
									}
									showScoreHint(info);

								} catch (Exception e) {
									e.printStackTrace();
									finish();
								}
							}
						});
					} else {
						ThreadUtils.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(Login4Activity.this,
										"网络异常请重试！", Toast.LENGTH_SHORT).show();
								// A failed reward response still closes the screen after the
								// toast.
								finish();
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 显示积分获得的提示
	 * @param info
	 */
	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		// The hint animation plays while this delayed task waits 1000 ms; the task then hides the
		// hint and closes the activity.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (tv_score_hint!=null) {
					tv_score_hint.setVisibility(View.GONE);
					finish();
				}
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		// Analytics resume and pause calls are paired with the lifecycle so each visible period is
		// recorded.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
