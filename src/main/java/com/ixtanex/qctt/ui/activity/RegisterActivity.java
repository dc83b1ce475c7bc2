/*
 * Turns the inherited login screen into a registration screen. initData relabels the inherited
 * views and reads the device id once. A tap on the login button goes to register, which posts the
 * email, device id and password to /Users/getRegMessage. The screen closes only when the reply
 * passes the statusCode "400" check; any other reply, or a failed request, shows an error toast
 * and keeps the form open.
 */
package com.ixtanex.qctt.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

public class RegisterActivity extends LoginActivity {

	private String deviceid;

	@Override
	public void initData() {
		// The parent's setup runs first, so the hints and texts set below override whatever it
		// set.
		super.initData();

		et_email.setHint("请输入邮箱");
		et_password.setHint("请输入注册密码");
		btn_login.setText("注册");
		tv_title_login.setText("注册");
		tv_gores.setVisibility(View.INVISIBLE);
		// Read once here and reused by every registration attempt on this screen.
		deviceid = DeviceUtil.getDeviceId(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_go_back:
			finish();
			break;
		case R.id.btn_login:// 注册
			register();
			break;

		default:
			break;

		}
	}

	private void register() {
		String username = et_email.getText().toString();
		String password = et_password.getText().toString();

		// An empty field stops before any request is made, with its own toast.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "请输入邮箱!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("deviceid", deviceid);
		params.put("passwd", password);
		QcttHttpClient.post("/Users/getRegMessage", params,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String statusCode, String error_msg) {
						ScreenUtils.showtoast_ERROR(
								getApplicationContext(), "注册失败!");
					}

					@Override
					public void onSuccess(String result) {
						// A reply whose statusCode check against "400" passes counts as success.
						boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
						if (jsonJudger) {
							ScreenUtils.showtoast_OK(
									getApplicationContext(), "注册成功!");
							finish();
						}else {
							ScreenUtils.showtoast_ERROR(
									getApplicationContext(), "注册失败!");
						}
					}
				});
	}

}
