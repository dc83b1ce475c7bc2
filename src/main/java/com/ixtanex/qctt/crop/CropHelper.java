/*
 * Builds intents that pick an image from the gallery, take a photo, or crop an image at a given
 * URI, and routes their activity results back to a CropHandler. In the camera flow, the caller
 * starts buildCaptureIntent with REQUEST_CAMERA. On success, handleResult starts a crop of
 * handler.getCropParams().uri with REQUEST_CROP_CAPTURED, and that second result then reaches
 * onPhotoCropped. The photo must therefore be written to the same URI that getCropParams returns.
 * Both crop intents go through putCropExtras, so gallery crops and captured crops ask for the same
 * output.
 */
package com.ixtanex.qctt.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图/拍照并裁剪：请求码 127 为从相册选图裁剪，128 为拍照，129 为拍照后的裁剪
 */
public class CropHelper {

	/**
	 * The caller must pass these to startActivityForResult, because handleResult ignores every
	 * other request code.
	 */
	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;
	public static final int REQUEST_CROP_CAPTURED = 129;

	/** 从相册选一张图并按 params 裁剪，结果写到 params.uri */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType(params.type);
		return putCropExtras(intent, params);
	}

	/** 拍照，照片写到 uri */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/** 裁剪 params.uri 上的图片，结果写回该处 */
	public static Intent buildCropFromUriIntent(CropParams params) {
		// setDataAndType is needed because calling setData and setType separately makes each one
		// clear the other.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(params.uri, params.type);
		return putCropExtras(intent, params);
	}

	/**
	 * EXTRA_OUTPUT points at params.uri and return-data is false by default, so the cropped image
	 * goes to that file and not into the result intent.
	 */
	private static Intent putCropExtras(Intent intent, CropParams params) {
		return intent.putExtra("crop", params.crop)
				.putExtra("scale", params.scale)
				.putExtra("aspectX", params.aspectX)
				.putExtra("aspectY", params.aspectY)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("return-data", params.returnData)
				.putExtra("outputFormat", params.outputFormat)
				.putExtra("noFaceDetection", params.noFaceDetection)
				.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/** 在 onActivityResult 中调用：把结果交给 handler */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		// Returns quietly for a null handler or any unknown request code, so it can be called for
		// every result the activity gets.
		if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP_CAPTURED)) {
			return;
		}
		// Cancel is tested first; any other code that is not RESULT_OK goes to onCropFailed with
		// an empty message.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onCropFailed("");
			return;
		}
		CropParams params = handler.getCropParams();
		// A camera result is only the first step: the photo at params.uri is cropped in place, and
		// the final answer comes back later under REQUEST_CROP_CAPTURED.
		if (requestCode == REQUEST_CAMERA) {
			handler.getContext().startActivityForResult(buildCropFromUriIntent(params), REQUEST_CROP_CAPTURED);
		} else {
			// For both crop codes the data intent is not read; the result is the file that
			// EXTRA_OUTPUT pointed at.
			handler.onPhotoCropped(params.uri);
		}
	}
}
