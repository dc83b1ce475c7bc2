/*
 * Presents a photo source sheet: the gallery and camera options build intents from one shared
 * CropParams through CropHelper and start them for a result, and cancel closes the screen.
 * getCropParams, onCropCancel and onCropFailed override BasePhotoCropActivity hooks, and both
 * callbacks end this activity. onResume and onPause forward to the analytics agent before calling
 * super.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.crop.BasePhotoCropActivity;
import com.ixtanex.qctt.crop.CropHelper;
import com.ixtanex.qctt.crop.CropParams;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

public class PhotoChangeActivity extends BasePhotoCropActivity implements View.OnClickListener {
	
	private TextView tv_gallery_choice;
	private TextView tv_photo_choice;
	private TextView tv_picture_cacel;
	//捕获照片功能参数
	CropParams mCropParams = new CropParams();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_change);
		tv_gallery_choice = (TextView) findViewById(R.id.tv_gallery_choice);
		tv_photo_choice = (TextView) findViewById(R.id.tv_photo_choice);
		tv_picture_cacel = (TextView) findViewById(R.id.tv_picture_cacel);
		tv_gallery_choice.setOnClickListener(this);
		tv_photo_choice.setOnClickListener(this);
		tv_picture_cacel.setOnClickListener(this);
		MobclickAgent.setSessionContinueMillis(3000);//是指连续登录时间间隔大于3s，即3s后重新计算1次
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gallery_choice:
			// Gallery and camera use the distinct request codes 127 and 128, and the gallery
			// intent receives the whole params object.
			startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), 127);
			break;
		case R.id.tv_photo_choice:
			// The camera intent gets only the uri field of the same params that getCropParams
			// returns.
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			startActivityForResult(intent, 128);
			break;
		case R.id.tv_picture_cacel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}
	
	@Override
	public void onCropCancel() {
		finish();
	}
	
	@Override
	public void onCropFailed(String message) {
		// The failure message is appended straight after the prefix with no separator.
		Toast.makeText(this, "获取失败" + message, Toast.LENGTH_LONG).show();
		finish();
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
