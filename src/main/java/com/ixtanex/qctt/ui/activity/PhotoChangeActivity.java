/*
 * Offers a choice between picking a photo from the gallery and taking one with the camera, both
 * built from one CropParams object, and closes on cancel. The crop base class reads that object
 * through getCropParams. A cancelled or failed crop closes the screen, and a failure also shows a
 * toast with the message.
 */
package com.ixtanex.qctt.ui.activity;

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

/**
 * 这里是处理图片的选择
 */
public class PhotoChangeActivity extends BasePhotoCropActivity implements View.OnClickListener{
	private TextView tv_photo_choice, tv_gallery_choice,tv_picture_cacel;
	/**
	 * Shared by both intents and the base class. The camera intent is given its uri as the capture
	 * target.
	 */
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
		// Sets the analytics session continuation interval to 3000 ms.
		MobclickAgent.setSessionContinueMillis(3000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gallery_choice://从本地相册获取
			// 进行图片剪切裁剪
			startActivityForResult(
					CropHelper.buildCropFromGalleryIntent(mCropParams),
					127);		
			break;
		case R.id.tv_photo_choice://拍照
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			// Request codes 127 for the gallery and 128 for the camera tell the two results apart.
			startActivityForResult(intent,128);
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
		 Toast.makeText(this, "获取失败"+message, Toast.LENGTH_LONG).show();
		 finish();
	}
	@Override
	protected void onResume() {
		// Paired with the onPause call for analytics session timing.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
