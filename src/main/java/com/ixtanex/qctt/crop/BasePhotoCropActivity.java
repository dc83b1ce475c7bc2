/*
 * Passes every activity result to CropHelper.handleResult, with this page as the CropHandler; by
 * default a finished crop goes back to the caller as the Intent data with RESULT_OK.
 */
package com.ixtanex.qctt.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtanex.qctt.base.BaseActivity;

/**
 * 选图裁剪页的父类：把相册、拍照、裁剪的结果交给 CropHelper，
 * 裁好后默认把图片 uri 作为结果返回并关闭页面。
 */
public abstract class BasePhotoCropActivity extends BaseActivity implements CropHandler {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		setResult(RESULT_OK, new Intent().setData(uri));
		finish();
	}

	@Override
	public Activity getContext() {
		return this;
	}
}
