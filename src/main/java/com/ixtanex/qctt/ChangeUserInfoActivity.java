/*
 * Lets a logged-in user view and edit their profile: the avatar, the nickname passed in by the
 * caller, and logging out. The avatar is changed through CurPicActivity, and its returned URL is
 * cached under "headlogo" and shown by initPic. changNick posts the nickname on a pool thread,
 * then handles the reply on the main thread. Outcomes reach the caller as result codes: 1211 with
 * a "nickname" extra after a successful rename, and 1212 for logout. The user id is read from the
 * "username" cache key.
 */
package com.ixtanex.qctt;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ImageHelper;
import com.ixtanex.qctt.utils.ImageLoaderConfig;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ChangeUserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView go_back;
	private TextView my_info_change;
	private EditText et_nickname;
	private Button btn_unlogin;

	private LinearLayout ll_change_picture;

	private ImageView iv_my_picture;
	private Resources res;
	private String nickname;
	private LinearLayout layout_title;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changuserinfo);
		this.go_back = (ImageView) findViewById(R.id.go_back);
		this.my_info_change = (TextView) findViewById(R.id.my_info_change);
		this.et_nickname = (EditText) findViewById(R.id.et_nickname);
		this.btn_unlogin = (Button) findViewById(R.id.btn_unlogin);

		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// The title bar follows the holiday theme colors when QcttGlobal.isNetColor is set, and
		// the default resources otherwise.
		if (QcttGlobal.isNetColor) {
			layout_title
					.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
			my_info_change.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);

		} else {
			layout_title
					.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
			my_info_change.setTextColor(getResources().getColor(R.color.black));
		}

		go_back.setOnClickListener(this);
		my_info_change.setOnClickListener(this);
		btn_unlogin.setOnClickListener(this);

		this.ll_change_picture = (LinearLayout) findViewById(R.id.ll_change_picture);
		this.iv_my_picture = (ImageView) findViewById(R.id.iv_my_picture);
		ll_change_picture.setOnClickListener(this);
		// A default of "0" means no avatar is stored. Both "0" and "" fall through to the default
		// head image.
		String headlogo = CacheUtils.getString("headlogo", "0");
		nickname = getIntent().getStringExtra("nickname");
		if (nickname != null) {
			et_nickname.setText(nickname);
		}
		if (headlogo != null && !"".equals(headlogo) && !"0".equals(headlogo)) {
			initPic(headlogo);
		} else {
			initPic("");
		}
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
			// Request code 0 is not checked on return; only resultCode 2000 is acted upon.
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
		if (resultCode == 2000) {
			// Assumes a 2000 result always carries data with an "iv_head" extra. The URL is cached
			// before display so the next visit shows it.
			String iv_head = data.getStringExtra("iv_head");
			CacheUtils.putString("headlogo", iv_head);
			initPic(iv_head);
		}
	}

	private void initPic(String iv_head) {
		// An empty string selects the bundled default head, cropped round by ImageHelper. Any
		// other value is loaded as an image URI after re-initialising the loader with
		// ImageLoaderConfig.
		if (!"".equals(iv_head)) {
			ImageLoader instance = ImageLoader.getInstance();
			ImageLoaderConfig config = new ImageLoaderConfig(this);
			instance.init(config.imgconfig);
			instance.displayImage(iv_head, iv_my_picture, config.options_fag);
		} else {
			res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.head_default);
			iv_my_picture.setImageBitmap(ImageHelper.toRoundBitmap(bmp));
		}

	}

	private void changNick() {
		final String nickStr = et_nickname.getText().toString();
		// A default of "0" marks no logged-in user. The check below rejects both empty and "0"
		// before any request is made.
		String userid = CacheUtils.getString("username", "0");
		System.out.println("-------------" + userid);
		System.out.println("-------------" + nickStr);
		// An empty nickname stops here with a short toast (duration 0 is Toast.LENGTH_SHORT).
		if (TextUtils.isEmpty(nickStr)) {
			Toast.makeText(this, "请输入昵称!", 0).show();
		} else if (!TextUtils.isEmpty(userid)&&!userid.equals("0")) {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userid", userid);
			hashMap.put("nickname", nickStr);
			System.out.println("-------------" + hashMap.get("userid"));
			System.out.println("-------------" + hashMap.get("nickname"));

			// The blocking HTTP post runs on a pool thread. ThreadUtils.post brings the reply back
			// so the toasts, setResult and finish run on the main thread.
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final String regist = HttpClientDao
							.getListHttpClientPost(Constants.HOST_URL
									+ "/Users/updateUserNikename", hashMap);

					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							// The update counts as successful only when JsonJudger matches the
							// response's statusCode against "400".
							boolean judger = JsonJudger.JsonJudger(regist,
									"statusCode", "400");
							if (judger) {
								ScreenUtils.showtoast_OK(
										getApplicationContext(), "修改成功!");
								Intent intentReturn = new Intent();
								intentReturn.putExtra("nickname", nickStr);
								// The nickname is cached locally only after the server accepts it,
								// and is also returned to the caller with code 1211.
								CacheUtils.putString("nickname", nickStr);
								setResult(1211, intentReturn);
								finish();
							} else {
								ScreenUtils.showtoast_ERROR(
										getApplicationContext(), "修改失败!");
							}

						}

					});
				}
			});
		} else {
			Toast.makeText(this, "用户名为空!", 0).show();
		}
	}

	/**
	 * Logout here clears no cache itself. Confirming only dismisses the dialog, sets result 1212
	 * and closes, while cancel just dismisses.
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
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				explainDialog.dismiss();
				Intent returnUnlogin = new Intent();
				setResult(1212, returnUnlogin);
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				explainDialog.dismiss();
			}
		});
	}
	@Override
		protected void onResume() {
			// Paired with onPause so Umeng can measure the time spent on this screen.
			MobclickAgent.onResume(this);
			super.onResume();
		};
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
