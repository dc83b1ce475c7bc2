/*
 * Reuses the login screen for registration. It relabels the inherited fields, hides tv_gores and
 * reads a device id, then posts username, device id and password to the registration endpoint on a
 * pool thread. The outcome is handed back through ThreadUtils.post. A statusCode of "400" counts
 * as success and closes the screen; any other result shows an error toast and leaves the form
 * open.
 */
package com.ixtanex.qctt;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 注册页面
 */
public class RegisterActivity extends LoginActivity {
	
	private String deviceid;

	@Override
	public void initData() {
		// super.initData runs first so these texts replace whatever the login setup put on the
		// same views.
		super.initData();
		et_email.setHint("请输入邮箱");
		et_password.setHint("请输入注册密码");
		btn_login.setText("注册");
		tv_title_login.setText("注册");
		tv_gores.setVisibility(View.INVISIBLE);
		// The "deviceid" sent with the request is the MAC address that DeviceUtil returns.
		deviceid = DeviceUtil.getMacAddress(this);
	}

	@Override
	public void onClick(View v) {
		// Overrides the login handler, so the login button registers instead of signing in; other
		// ids do nothing.
		switch (v.getId()) {
		case R.id.login_go_back:
			finish();
			break;

		case R.id.btn_login:
			//注册
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		String username = et_email.getText().toString();
		String password = et_password.getText().toString();
		// Only empty fields are rejected; whitespace-only input is sent as is.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "请输入邮箱!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			
		} else {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("username", username);
			hashMap.put("deviceid", deviceid);
			hashMap.put("passwd", password);

			System.out.println("-------------" + hashMap.get("username"));
			System.out.println("-------------" + hashMap.get("deviceid"));
			// 执行线程
			ExecutorService executorService = ThreadUtils.newCachedThreadPool();
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					String result = HttpClientDao
							.getListHttpClientPost(Constants.HOST_URL
									+ "/Users/getRegMessage", hashMap);
					// This server reports success as statusCode "400"; a null or unparsable result
					// falls into the error branch.
					boolean judger = JsonJudger.JsonJudger(result,
							"statusCode", "400");
					if (judger) {
						// The toast and finish are posted through ThreadUtils.post rather than run
						// on the pool thread, since they touch the UI.
						ThreadUtils.post(new Runnable() {
							@Override
							public void run() {
								ScreenUtils.showtoast_OK(
										getApplicationContext(), "注册成功!");
								finish();
							}
						});
					} else {
						ThreadUtils.post(new Runnable() {
							@Override
							public void run() {
								ScreenUtils.showtoast_ERROR(
										getApplicationContext(), "注册失败!");
							}
						});

					}
				}
			});

		}

	}
}
