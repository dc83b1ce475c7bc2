/*
 * Final step of a registration or password-reset flow: the user types a new password twice, and
 * its MD5 hash is posted with the username passed in the intent. The integer extra "title" sets
 * the screen title, and only the value 0 selects the registration endpoint, the "passwd" key and
 * the extra "deviceid" field; any other value posts to the reset endpoint with a "password" key. A
 * successful registration stores the returned user id, posts a fixed score reward and animates a
 * score hint before the activity closes itself. A successful reset just closes it.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.RegisterBean;
import com.ixtanex.qctt.model.SmsResultBean;
import com.ixtanex.qctt.model.UserInfoBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.MD5Encoder;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 完成注册
 */
public class Login4Activity extends Activity {

	private Button quedingmima;
	private String url;
	private EditText pwd1;
	private EditText pwd2;
	private String pwda;
	private String pwdab;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private RelativeLayout layout_title;
	private SmsResultBean resultBean;
	private String username;
	private String deviceid;
	private RegisterBean registerBean;
	/**
	 * Mode taken from the "title" intent extra: 0 means registration and any other value a
	 * password reset in the request logic. It stays 0 when the extra is missing.
	 */
	private int intExtra = 0;
	private ImageView login4_back;
	private InputMethodManager im;
	private LinearLayout ll_bg4;
    private TextView tv_title_login4;
    /**
     * Loaded in initData, which runs in onCreate before any click can start a request, so it is
     * set by the time showScoreHint plays it.
     */
    Animation animation;
    private GoldScoreBean registerScoreBean;
    private TextView tv_score_hint;
    private UserInfoBean userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login4);
		initView();
		initData();
		// Sets the analytics session continuation window to 3000 ms; the paired onResume/onPause
		// calls below report this screen.
		MobclickAgent.setSessionContinueMillis(3000);
	}

	private void initView() {
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		quedingmima = (Button) this.findViewById(R.id.quedingmima);
		login4_back = (ImageView) findViewById(R.id.login4_back);
		pwd1 = (EditText) findViewById(R.id.pwd_1);
		pwd2 = (EditText) findViewById(R.id.pwd_2);
		ll_bg4 = (LinearLayout) findViewById(R.id.ll_bg4);
        tv_title_login4 = (TextView) findViewById(R.id.tv_title_login4);
        // The title bar uses the holiday theme colors when QcttGlobal.isNetColor is set, and the
        // app's resource colors otherwise; holidayThemeInfo is read only in the first branch.
        if(QcttGlobal.isNetColor){
            layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title_login4.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        }else{
            layout_title.setBackgroundColor(getResources().getColor(
                    R.color.all_main_bg));
            tv_title_login4.setTextColor(getResources().getColor(
                    R.color.all_main_tv_color));
        }

		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Tapping the background hides the soft keyboard, using the window token of whichever view
		// currently has focus.
		ll_bg4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

	}

	private void initData() {
	    animation = AnimationUtils.loadAnimation(this, R.anim.score_anim);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		edit = sp.edit();
		// A missing extra yields 0, so the screen defaults to registration; values outside 0-2
		// leave the layout's own title text unchanged.
		intExtra = getIntent().getIntExtra("title", 0);
		switch (intExtra) {
		case 0:
			// 注册
			tv_title_login4.setText("用户注册");
			break;
		case 1:
			// 修改密码
			tv_title_login4.setText("修改密码");
			break;
		case 2:
			// 忘记密码
			tv_title_login4.setText("忘记密码");
			break;
		}
		resultBean = new SmsResultBean();
		deviceid = DeviceUtil.getDeviceId(getApplicationContext());
		username = getIntent().getStringExtra("username");
		quedingmima.setOnClickListener(new onRegiest());
		login4_back.setOnClickListener(new OnbackClickListener());
	}

	class onRegiest implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both fields are trimmed before the comparison, so " abc12 " and "abc12" match and
			// pass the 5-9 length check with length 5. "abcd" is rejected as too short, and two
			// empty fields are reported as a mismatch.
			pwda = pwd1.getText().toString().trim();
			pwdab = pwd2.getText().toString().trim();
			if (pwda.equals(pwdab) && !pwda.equals("")) {
				if (pwda.length() < 5 || pwda.length() > 9) {
					QcttGlobal.showToast(getApplicationContext(), "密码格式有误(5-9位)");
				} else {
					// Only mode 0 registers; modes 1 and 2 both post to the reset endpoint.
					if (intExtra == 0) {
						url = "/Users/getRegMessage";
					} else {
						url = "/Users/resetPassword";
					}
					// 注册
					try {
						// The hash replaces the plain text in pwda before sending; if encoding
						// throws, the exception is only printed and no request is made.
						pwda = MD5Encoder.encode(pwda);
						register(username, pwda, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				QcttGlobal.showToast(getApplicationContext(), "两次密码输入不一致");
			}
		}
	}

	class OnbackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}
	}

	private void register(String user, String password, String url) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The username field from the intent is sent, not the user argument; at the only call site
		// both hold the same value.
		hashMap.put("username", username);
		// Registration and reset use different key names for the hashed password, and only
		// registration also carries the device id.
		if (intExtra == 0) {
			hashMap.put("passwd", password);
		} else {
			hashMap.put("password", password);
		}
		if (intExtra == 0) {
			hashMap.put("deviceid", deviceid);
		}
		QcttHttpClient.post(url, hashMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if(intExtra==0) {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "注册失败!");
				}else {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "重置密码失败!");
				}
			}

			@Override
			public void onSuccess(String result) {
				// A statusCode of "400" is what counts as success here; any other code takes the
				// failure toast branch for the current mode.
				boolean judger = JsonJudger.JsonJudger(result, "statusCode",
						"400");
				if (judger) {
					if(intExtra==0){
						ScreenUtils.showtoast_OK(getApplicationContext(), "注册成功!");
						// The parsed userId is stored through UserInfoHelper before setReward is
						// called, so the reward request is posted after the id is set.
						registerBean = JsonUtils.parser(result,
								RegisterBean.class);
						UserInfoHelper.setUserId(registerBean.userId);
						// The activity stays open at this point; it is closed later by setReward's
						// callbacks or by the score hint timer.
						setReward();
					}else {
						ScreenUtils.showtoast_OK(getApplicationContext(), "重置密码成功!");
						finish();
					}
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					if(intExtra==0) {
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "注册失败!");
					}else {
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "重置密码失败!");
					}
				}
			}
		});
	}
    /**
     * 注册积分
     */
    private void setReward() {
        // Without a network only a toast is shown and the activity is not finished, so the user
        // stays on this screen after a successful registration.
        if (!QcttGlobal.isNetworkAvailable(Login4Activity.this)) {
            QcttGlobal.showToast(Login4Activity.this,
                    getResources().getString(R.string.networkerror));
        } else {
            HashMap<String, String> upParamsMap = new HashMap<String, String>();
            // Fixed registration reward: type 9 with 100 score and 100 gold, isAddGoldCoin set to
            // 1.
            upParamsMap.put("type", "9");
            upParamsMap.put("score", "100");
            upParamsMap.put("isAddGoldCoin", "1");
            upParamsMap.put("goldScore", "100");
            QcttHttpClient.post("/Integralmall/setReward", upParamsMap,
                    new TypeStringHttpHandler() {

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            finish();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Unlike the registration response, this reward response is judged
                            // against statusCode "200".
                            boolean judger = JsonJudger.JsonJudger(result,
                                    "statusCode", "200");
                            if (judger) {
                                try {

                                    registerScoreBean = JsonUtils.parser(result,
                                            GoldScoreBean.class);
                                    String hintInfo = null;
                                    // A positive code gets a plus sign, so "100" becomes "+100";
                                    // zero or a negative code such as "-5" is shown as is. A
                                    // missing or non-numeric code throws, which is caught and
                                    // closes the activity without a hint.
                                    if (Integer
                                            .parseInt(registerScoreBean.code) > 0) {
                                        hintInfo = "+" + registerScoreBean.code;
                                    } else {
                                        hintInfo = registerScoreBean.code;
                                    }
                                    showScoreHint(hintInfo);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            } else {
                                QcttGlobal.showToast(Login4Activity.this,
                                        "网络异常请重试！");
                                finish();
                            }
                        }
                    });
        }
    }
    /**
     * 显示+xx分
     */
    private void showScoreHint(String info) {
        tv_score_hint.setText(info);
        tv_score_hint.setVisibility(View.VISIBLE);
        tv_score_hint.startAnimation(animation);
        // The Handler binds to the current thread's looper. After 1000 ms the hint is hidden and
        // the activity finishes, giving the animation time to play first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tv_score_hint != null) {
                    tv_score_hint.setVisibility(View.GONE);
                    // 执行完动画后关闭
                    finish();
                }
            }
        }, 1000);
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

}
