/*
 * Edits the signed-in user's nickname and avatar and handles logout. The title bar uses the
 * holiday theme colors when QcttGlobal.isNetColor is set, and the app's standard colors otherwise.
 * Saving the nickname posts it to /Users/updateUserNikename. On an accepted reply the name is
 * stored locally and the screen finishes with result 1211. Tapping the avatar starts
 * CurPicActivity for a result, and a 2000 result stores the new head URL and redraws it.
 * Confirming logout clears the stored user info and finishes with result 1212.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ImageHelper;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 修改用户昵称的Activity
 */
public class ChangeUserInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ImageView go_back;
	private TextView my_info_change;
	private EditText et_nickname;
	private Button btn_unlogin;
	private LinearLayout ll_change_picture;
	private ImageView iv_my_picture;
	/**
	 * Assigned only in initPic's fallback branch, where the local default avatar is decoded.
	 */
	private Resources res;
	private String nickname;
	private LinearLayout layout_title;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changuserinfo);
		go_back = (ImageView) findViewById(R.id.go_back);
		my_info_change = (TextView) findViewById(R.id.my_info_change);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		btn_unlogin = (Button) findViewById(R.id.btn_unlogin);
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// The title bar, title text and save label all switch together between theme colors and
		// resource colors.
		if (QcttGlobal.isNetColor) {
			layout_title
					.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
			my_info_change.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			layout_title.setBackgroundColor(getResources().getColor(
					R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			my_info_change.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
		}

		go_back.setOnClickListener(this);
		my_info_change.setOnClickListener(this);
		btn_unlogin.setOnClickListener(this);

		// 头像的初始化
		ll_change_picture = (LinearLayout) findViewById(R.id.ll_change_picture);
		iv_my_picture = (ImageView) findViewById(R.id.iv_my_picture);
		ll_change_picture.setOnClickListener(this);

		// Prefills the field only when a non-blank nickname is stored.
		nickname = UserInfoHelper.getNikeName();
		if (!StringUtils.isBlank(nickname)) {
			et_nickname.setText(nickname);
		}
		initPic();
		MobclickAgent.setSessionContinueMillis(3000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.my_info_change:
			changNick();
			break;
		case R.id.ll_change_picture:
			Intent intentHead = new Intent(ChangeUserInfoActivity.this,
					CurPicActivity.class);
			// Passes tag 1 to the picture screen with request code 0; onActivityResult checks only
			// the result code.
			intentHead.putExtra("tag", 1);
			startActivityForResult(intentHead, 0);
			break;
		case R.id.btn_unlogin:
			backDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity finishing with 2000 updates the avatar; the returned intent is
		// expected to carry "iv_head".
		if (resultCode == 2000) {
			String iv_head = data.getStringExtra("iv_head");
			UserInfoHelper.setHeadLogo(iv_head);
			initPic();
		}
	}

	private void initPic() {
		// A stored URL loads through ImageLoader with circular options; a blank one falls back to
		// the bundled drawable, which is cropped round locally.
		String iv_head = UserInfoHelper.getHeadLogo();
		if (!StringUtils.isBlank(iv_head)) {
			ImageLoader.getInstance().displayImage(iv_head, 
					iv_my_picture, BaseApplication.optionsCircle);
		} else {
			// 使用本地默认头像，裁成圆形
			res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.wode_head);
			iv_my_picture.setImageBitmap(ImageHelper.toRoundBitmap(bmp));
		}
	}

	private void changNick() {
		// Only an empty field is rejected; whitespace such as "  " is not trimmed and is sent as
		// typed.
		final String nickStr = et_nickname.getText().toString();
		final String userid = UserInfoHelper.getUserId();
		if (TextUtils.isEmpty(nickStr)) {
			QcttGlobal.showToast(this, "请输入昵称!");
			return;
		}
		// An empty user id, or the value "0", counts as not logged in: no request is sent and a
		// toast is shown.
		if (!TextUtils.isEmpty(userid) && !userid.equals("0")) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userid", userid);
			hashMap.put("nickname", nickStr);

			QcttHttpClient.post("/Users/updateUserNikename", hashMap, new TypeStringHttpHandler() {
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "修改失败!");
				}

				@Override
				public void onSuccess(String result) {
					// The change counts as successful only when JsonJudger accepts key statusCode
					// with value 400; any other reply shows the failure toast.
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						ScreenUtils.showtoast_OK(getApplicationContext(), "修改成功!");
						Intent intentReturn = new Intent();
						intentReturn.putExtra("nickname", nickStr);
						// The local nickname is updated only after the server accepts it, and
						// result 1211 hands the same string back to the caller.
						UserInfoHelper.setNikeName(nickStr);
						ChangeUserInfoActivity.this.setResult(1211, intentReturn);
						ChangeUserInfoActivity.this.finish();
					} else {
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "修改失败!");
					}
				}
			});
		} else {
			QcttGlobal.showToast(this, "用户名为空!");
			return;
		}
	}

	/**
	 * Builds a confirm dialog from view_exit_hint, filling in its title and message and wiring its
	 * two buttons.
	 */
	private void backDialog() {
		final Dialog explainDialog = ProcessDialogTool.showHintDialog(this,
				R.layout.view_exit_hint, null);
		TextView hintContent = (TextView) explainDialog
				.findViewById(R.id.tv_hint_content);
		TextView tvTitle = (TextView) explainDialog
				.findViewById(R.id.tv_hint_title);
		Button btnOk = (Button) explainDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) explainDialog.findViewById(R.id.btn_cancel);
		tvTitle.setText("提示");
		hintContent.setText("确认退出吗？");
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				explainDialog.dismiss();
				// User info is cleared before result 1212 is set, so the caller already sees the
				// logged-out state when it resumes.
				UserInfoHelper.clearUserInfo();
				Intent returnUnlogin = new Intent();
				ChangeUserInfoActivity.this.setResult(1212, returnUnlogin);
				ChangeUserInfoActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explainDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		// Analytics session start and stop are paired with the activity's resume and pause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
