/*
 * Scans QR and Code 39 codes with the camera, or decodes a QR code from one gallery image, and
 * turns the text into a car-series lookup. Camera reads come in through the continuous decode
 * callback and gallery picks through onActivityResult. Both end in doScanResult, which runs on the
 * UI thread, reads the modelId query parameter, asks the server for that model's status, and then
 * either opens the detail screen or shows the error panel. resume() and pause() pair the camera
 * with the viewfinder animation. resume() also clears the duplicate filter and hides the error
 * panel, so a tap on the scanner view starts a fresh scan.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarStatusEntity;
import com.cyderix.qctt.ui.car.view.CustomViewfinderView;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.QRCodeDecoder;
import com.cyderix.qctt.util.ThreadScheduler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 二维码/条形码 扫描
 */
public class ScanActivity extends SimpleBaseActivity {
	private TextView mTvRight;
	private TextView mTvTitle;

	private DecoratedBarcodeView mBarcodeView;
	private CustomViewfinderView mViewfinderView;
	private RelativeLayout mLayoutError;
	private TextView mTvError;
	/**
	 * Text of the last camera result handled; a repeat of it is ignored until resume() sets this
	 * back to null.
	 */
	private String lastText;
	private String modelId;
	/**
	 * Passed to the picker as its preselected list.
	 */
	private List<LocalMedia> selectMedia = new ArrayList<>();

	/**
	 * Receives decoded camera results again and again while the camera is resumed, so identical
	 * reads in a row are filtered by lastText. Example: the same code seen in three frames is
	 * looked up once.
	 */
	private BarcodeCallback callback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			if (result.getText() == null || result.getText().equals(lastText)) {
				// Prevent duplicate scans
				return;
			}
			LogUtils.d(TAG,result.getText());
			doScanResult(result.getText(), true);
			// Recorded after the lookup is posted, so the next frame with this text returns early.
			lastText = result.getText();
		}

		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {
		}
	};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_scan);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).init();
        mTvRight = titleBar.getTvRight();
        mTvTitle = titleBar.getTvTitle();
        mTvRight.setTextColor(Color.WHITE);
        mTvTitle.setTextColor(Color.WHITE);
        mBarcodeView = findViewById(R.id.zxing_barcode_scanner);
        mViewfinderView = (CustomViewfinderView) mBarcodeView.getViewFinder();
        mLayoutError = findViewById(R.id.layout_error);
        mTvError = findViewById(R.id.tv_error);
        // With the decoder limited to these two formats, other barcodes in view produce no
        // callback.
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE,BarcodeFormat.CODE_39);
        mBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        mBarcodeView.decodeContinuous(callback);

        // Tapping the preview restarts scanning after an error or an already-handled code, since
        // resume() clears lastText and hides the error panel.
        mBarcodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resume();
			}
		});
    }

	@Override
	protected void onRightClick() {
		// Opens a picker for exactly one still image from the gallery, with no camera, GIF or
		// crop, and with compression on; onActivityResult decodes the compressed path.
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(1)
				.selectionMode(PictureConfig.SINGLE)
				.previewImage(true)
				.isCamera(false)
				.isGif(false)
				.compress(true)
				.minimumCompressSize(2048)
				.selectionMedia(selectMedia)
				.enableCrop(false)
				.withAspectRatio(1, 1)
				.rotateEnabled(false)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause();
	}

	/**
	 * Clearing lastText here lets a code that was already handled be looked up again after the
	 * activity returns or the preview is tapped.
	 */
	private void resume() {
		lastText = null;
		mLayoutError.setVisibility(View.GONE);
		mBarcodeView.resume();
		mViewfinderView.startAnim();
	}

	private void pause() {
		mBarcodeView.pause();
		mViewfinderView.stopAnim();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the scanner view the first chance to consume the key; keys it does not handle fall
		// through to the default handling.
		return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick from the request launched in onRightClick is handled.
		if(resultCode==RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST){
			DialogUtils.showLoadingDialog(context,"正在加载...",true);
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			if(selectList!=null&&selectList.size()>0){
				final String path = selectList.get(0).getCompressPath();
				// Image decoding runs off the UI thread; doScanResult posts its own work back, and
				// the loading dialog is then dismissed on the UI thread.
				ThreadScheduler.newCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						String text = QRCodeDecoder.syncDecodeQRCode(path);
						doScanResult(text,false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtils.dismissLoadingDialog();
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Handles decoded text from either source on the UI thread. isScan separates a camera read
	 * from a gallery image: empty text shows the no-code message only for a gallery image, and an
	 * empty camera result is ignored silently.
	 */
	private void doScanResult(final String resultStr, final boolean isScan){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(resultStr)) {
					LogUtils.d(TAG, resultStr);
					// The text is parsed as a URI, and only one with a modelId query parameter
					// counts as a car-series code. Example: text ending in ?modelId=123 requests
					// status for id 123, while a URL without the parameter shows the
					// not-a-car-series message.
					Uri uri = Uri.parse(resultStr);
					// Also copied to a local so onSuccess builds the detail intent for this scan's id.
					modelId = uri.getQueryParameter("modelId");
					final String scannedModelId = modelId;
					if (!TextUtils.isEmpty(modelId)) {
						HashMap<String, String> requestParams = new HashMap<>(4);
						requestParams.put("id", modelId);
						ApiClient.request(ScanActivity.this, ApiFactory.create(CarApi.class).getCarModelStatus(requestParams), new RxModelSubscriber<CarStatusEntity>() {

							@Override
							protected void onSuccess(CarStatusEntity entity) {
								// An online model opens the detail screen with its id; an offline
								// one shows the offline message in the error panel instead.
								if (entity.isOnLine()) {
									MobclickAgent.onEvent(context, "EnterCarDetailFromScan");
									Intent intent = new Intent(context, CarDetailActivity.class);
									intent.putExtra("model_id", scannedModelId);
									startActivity(intent);
								} else {
									mLayoutError.setVisibility(View.VISIBLE);
									mTvError.setText("该车系已下线");
								}
							}

							@Override
							protected void onFailure(int code, String errorMsg) {

							}
						});
					} else {
						mLayoutError.setVisibility(View.VISIBLE);
						mTvError.setText("非车系二维码");
					}
				}else{
					if(!isScan) {
						mLayoutError.setVisibility(View.VISIBLE);
						mTvError.setText("未发现二维码");
					}
				}
			}
		});
	}
}
