/*
 * Email-and-password login screen that also opens the register and forgot-password flows in
 * Login2Activity with "title" extras 0 and 2. Login MD5-hashes the password and posts it with the
 * device id; a statusCode "400" response stores the user's id, avatar, nickname and grade through
 * UserInfoHelper. It then posts a fixed login reward, sets a push alias and tags, and broadcasts
 * the login. The reward callback invokes the static third-party login callback, sets result 102,
 * and either closes the screen or shows an animated gold hint whose timer checks cached
 * isFromDialog flags before closing.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.UserInfo;
import com.ixtanex.qctt.model.UserInfoBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.receiver.LoginReceiver;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.MD5Encoder;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	protected ImageView goBack;
	protected TextView tv_gores;
	protected EditText et_email;
	protected EditText et_password;
	protected Button btn_login;
	private RelativeLayout layout_title;
	private UserInfoBean userInfo;
	private Context context;
    protected TextView tv_title_login;
    /**
     * Static listener that can be set from outside this class. It is invoked when the reward
     * request succeeds and is cleared in onDestroy.
     */
    public static ShareLoginDialogListener callback;
    private boolean isFromDialog = false;
    private TextView tv_forget_password;
    private Animation animation;
    private TextView tv_score_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		// Assigned after initData, which only registers listeners, so it is set before any click
		// handler reads it.
		context = this;
        MobclickAgent.setSessionContinueMillis(3000);
	}

	protected void initData() {
	    animation = AnimationUtils.loadAnimation(this, R.anim.score_anim);
		btn_login.setOnClickListener(this);
		tv_gores.setOnClickListener(this);
		goBack.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
	}

	protected void initView() {
	    tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		et_email = (EditText) findViewById(R.id.login_email);
		et_password = (EditText) findViewById(R.id.login_password);
        tv_title_login = (TextView) findViewById(R.id.tv_title_login);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_gores = (TextView) findViewById(R.id.tv_gores);
		btn_login = (Button) findViewById(R.id.btn_login);
		goBack = (ImageView) findViewById(R.id.login_go_back);
        tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		if(QcttGlobal.isNetColor){
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			layout_title.setBackgroundColor(getResources().getColor(
					R.color.all_main_bg));
			tv_title_login.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // Forgot-password opens the flow with title 2 and keeps this screen open; registration
        // uses title 0 and finishes this screen.
        case R.id.tv_forget_password:
            // 忘记密码
            Intent intent1 = new Intent(context, Login2Activity.class);
            intent1.putExtra("title", 2);
            startActivity(intent1);
            break;
		case R.id.tv_gores:
			// 注册
			Intent intent = new Intent(context, Login2Activity.class);
			intent.putExtra("title", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.login_go_back:
			finish();
			break;
		case R.id.btn_login:
			String username = et_email.getText().toString().trim();
			String passwd = et_password.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if(TextUtils.isEmpty(username)) {
				QcttGlobal.showToast(context, "请输入邮箱!");
			} else if(TextUtils.isEmpty(passwd)) {
				QcttGlobal.showToast(context, "请输入密码!");
			} else {
				login(username, passwd);
			}
			break;

		}

	}

	private void login(String username, String passwd) {
		final String deviceid = DeviceUtil.getDeviceId(this);
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context,
					getResources().getString(R.string.networkerror));
		} else {
			try {
				// If hashing throws, the exception is printed and passwd keeps its trimmed value
				// for the request.
				passwd = MD5Encoder.encode(passwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loading dialog is cancelable, but canceling only dismisses it; the request
			// posted below still runs.
			DialogUtils.showLoadingMessage(this, "正在加载...", true, onCancelListener);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("passwd", passwd);
			params.put("deviceid", deviceid);
			QcttHttpClient.post("/Users/getLoginMessage", params, new TypeStringHttpHandler() {

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					DialogUtils.dismiss();
					QcttGlobal.showToast(context, "网络异常请重试!");
				}

				@Override
				public void onSuccess(String result) {
					// A statusCode of "400" means login success, "401" means wrong credentials,
					// and any other code gets the generic network toast. On success the dialog
					// stays up until the reward response arrives.
					boolean judger = JsonJudger.JsonJudger(result, "statusCode",
							"400");
					if (judger) {
						setData(result);
					} else {
						DialogUtils.dismiss();
						judger = JsonJudger.JsonJudger(result, "statusCode",
								"401");
						if (judger) {
							QcttGlobal.showToast(context, "用户名和密码不正确!");
						} else {
							QcttGlobal.showToast(context, "网络异常请重试!");
						}
					}
				}
			});
		};
	}

	/**
	 * 保存登录返回的用户信息
	 */
	private void setData(String resultFService) {
		Log.e(getClass().getSimpleName(), "登录成功："+resultFService);
		userInfo = JsonUtils.parser(resultFService, UserInfoBean.class);
		// The id is stored both on its own and inside the cached UserInfo, which is read, updated
		// in four fields and written back.
		UserInfoHelper.setUserId(userInfo.getUserid() + "");
		UserInfo tempUserInfo = UserInfoHelper.getUserInfo();
		tempUserInfo.setUserId(userInfo.getUserid() + "");
		tempUserInfo.setHeadLogo(userInfo.getHeadlogo());
		tempUserInfo.setNickName(userInfo.getNickname());
		tempUserInfo.setGrade(userInfo.getGrade());
		UserInfoHelper.setUserInfo(tempUserInfo);
		// Login reward of type 1 with score 10 and gold 5, isAddGoldCoin set to 1. It is posted
		// before the push alias and broadcast below, but its response is handled asynchronously.
		setReward("1", "10", "1", "5");

		// The tag set holds only the province value from BaseApplication, and the alias is the
		// stored user id.
		Set<String> info = new HashSet<>();
		info.add(BaseApplication.province);
		JPushInterface.setAliasAndTags(context, UserInfoHelper.getUserId(), info, tagAliasCallback);
		LoginReceiver.sendLoginBroadcast(context);
	}

	// 提交积分奖励
	private void setReward(String type, String score, String isAddGoldCoin, String goldScore) {
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type", type);
		upParamsMap.put("score", score);
		upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
		upParamsMap.put("goldScore", goldScore);
		QcttHttpClient.post("/Integralmall/setReward", upParamsMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// On failure the dialog is dismissed and the screen closes with result 102, just
				// as on success.
				DialogUtils.dismiss();
				finish();
				LoginActivity.this.setResult(102);
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.dismiss();
				// Decides whether this callback closes the screen. It is cleared after any
				// successful parse, even when gold is blank or not positive and no hint is shown,
				// so the screen then stays open.
				boolean flag = true;

                isFromDialog = CacheUtils.
                        getBoolean("isFromDialog", false);

				// 第三方登录回调
				if(callback != null) {
					Platform selPlatform= ShareSDK.getPlatform(Wechat.NAME);
					callback.onSucess(selPlatform, 0);
					flag = true;
				}

				boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "200");
				if(jsonJudger) {
					try {
						GoldScoreBean goldScoreBean = JsonUtils.parser(result, GoldScoreBean.class);
						// Gold is shown only when it is non-blank and positive, so "5" gives "+5";
						// a non-numeric value throws and is swallowed.
						if (!StringUtils.isBlank(goldScoreBean.gold) && Integer.valueOf(goldScoreBean.gold) > 0) {
							String hintInfo = "+"+goldScoreBean.gold;
							showScoreHint(hintInfo);
						}
						flag = false;
					} catch (Exception e) {

					}
				}

				if(flag) {
					finish();
				}

				// Result code 102 is set on every success path, after the decision to finish.
				LoginActivity.this.setResult(102);
			}
		});
	}

	/**
	 * 显示+xx分
	 */
	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		Handler handler = new Handler();
		// After 500 ms the hint hides. The screen closes only when neither cached flag,
		// isFromDialog or isFromDialogNew, is true; both default to false.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (tv_score_hint != null) {
					tv_score_hint.setVisibility(View.GONE);

					// 如果从弹屏消息进入登陆界面,不关闭
                    isFromDialog = CacheUtils.
							getBoolean("isFromDialog", false);
					boolean isFromDialogNew = CacheUtils.getBoolean("isFromDialogNew", false);
					if (!isFromDialog && !isFromDialogNew) {
						// 执行完动画后关闭
						finish();
					}
				}
			}
		}, 500);
	}

	/**
	 * Empty callback: the result of setting the push alias and tags is ignored.
	 */
	private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
		}
	};

    // 取消加载框时关闭对话框
    private DialogInterface.OnCancelListener onCancelListener =  new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            DialogUtils.dismiss();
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

	@Override
	protected void onDestroy() {
		// Clearing the static callback means a later instance does not invoke it unless it is set
		// again.
		callback = null;
		super.onDestroy();
	}
}
