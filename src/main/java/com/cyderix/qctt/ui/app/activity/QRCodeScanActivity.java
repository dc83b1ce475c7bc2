/*
 * Reads QR and Code 39 codes from the camera, or decodes one picture picked from the gallery, and
 * routes the decoded text to a screen. A URI with a modelId is checked through CarApi and opens
 * the car detail page if that model is online. A qrcodeToken opens the login confirmation, or
 * OneKeyLoginHelper.openLogin when no user is logged in. Other texts are matched against fixed
 * markers for news, video, column, micro news and micro video pages, and unmatched text shows an
 * error panel. lastText stops the same camera result from being handled twice until resume()
 * clears it, and onResume/onPause start and stop the camera together with the viewfinder
 * animation.
 */
package com.cyderix.qctt.ui.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarStatusEntity;
import com.cyderix.qctt.ui.car.view.CustomViewfinderView;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.activity.ColumnDetailActivity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.QRCodeDecoder;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ThreadScheduler;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 扫码扫车
 */
public class QRCodeScanActivity extends SimpleBaseActivity {

    private TextView mTvRight;

    private TextView mTvTitle;

    private RelativeLayout mLayoutError;

    private TextView mTvError;

    private DecoratedBarcodeView mBarcodeView;

    private CustomViewfinderView mViewfinderView;

    /**
     * Text of the last camera result handled. The callback ignores repeats of it, and resume()
     * resets it to null so the same code can be read again.
     */
    private String lastText;

    /**
     * Passed to the picker as its preselected items.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    /**
     * Kept in a field because the car-status success callback reads it later to fill the detail
     * intent.
     */
    private String modelId;

    /**
     * Installed with decodeContinuous, so it fires for every decode while the camera runs, not
     * only the first.
     */
    private BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            // Null text, or text equal to the previous result, is dropped. For example, a code
            // held still in front of the camera is handled once.
            if (result.getText() == null || result.getText().equals(lastText)) {
                return;
            }

            LogUtils.d(TAG, result.getText());
            doScanResult(result.getText(), true);
            lastText = result.getText();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_scan);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).init();

        mTvRight = titleBar.getTvRight();
        mTvTitle = titleBar.getTvTitle();
        // 0xffffffff is opaque white in ARGB.
        mTvRight.setTextColor(0xffffffff);
        mTvTitle.setTextColor(0xffffffff);

        mBarcodeView = findViewById(R.id.zxing_barcode_scanner);
        // The cast requires the layout's viewfinder to be a CustomViewfinderView; resume() and
        // pause() use it to run the scan animation.
        mViewfinderView = (CustomViewfinderView) mBarcodeView.getViewFinder();
        mLayoutError = findViewById(R.id.layout_error);
        mTvError = findViewById(R.id.tv_error);

        // Only these two formats are decoded; other barcodes are not reported to the callback.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        mBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        mBarcodeView.decodeContinuous(callback);

        // A tap on the scanner calls resume(), which hides the error panel and clears lastText so
        // that a code already shown can be scanned again.
        mBarcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resume();
            }
        });
    }

    /**
     * 处理扫码结果
     *
     * @param resultStr 扫码结果
     * @param isScan    是否是直接扫描
     */
    private void doScanResult(String resultStr, boolean isScan) {
        // Runs on the UI thread because it is also called from a pool thread after a gallery
        // decode, and its body touches views and starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(resultStr)) {
                    LogUtils.d(TAG, resultStr);

                    Uri uri = Uri.parse(resultStr);
                    // 非层级结构的URI无法读取查询参数
                    if (!uri.isHierarchical()) {
                        // For example, "tel:123" is opaque and lands here.
                        mLayoutError.setVisibility(View.VISIBLE);
                        mTvError.setText("非站内二维码、登录二维码");
                        return;
                    }
                    // The checks run in a fixed order: a modelId query parameter wins, then a
                    // qrcodeToken, then the marker tests on the raw text. A text that matches
                    // several of them takes the first branch.
                    modelId = uri.getQueryParameter("modelId");
                    String qrcodeToken = uri.getQueryParameter("qrcodeToken");

                    if (!TextUtils.isEmpty(modelId)) {
                        HashMap<String, String> params = new HashMap<>(4);
                        params.put("id", modelId);

                        // The car detail page opens only after the server reports this model
                        // online. An offline model shows the error panel and the scanner stays
                        // open.
                        ApiClient.request(QRCodeScanActivity.this,
                                ApiFactory.create(CarApi.class).getCarModelStatus(params),
                                new RxModelSubscriber<CarStatusEntity>() {
                                    @Override
                                    protected void onSuccess(CarStatusEntity carStatusEntity) {
                                        if (carStatusEntity.isOnLine()) {
                                            // 扫码扫车
                                            MobclickAgent.onEvent(context, "EnterCarDetailFromScan");

                                            Intent intent = new Intent(context, CarDetailActivity.class);
                                            intent.putExtra("model_id", modelId);
                                            startActivity(intent);

                                            finishActivity();
                                        } else {
                                            mLayoutError.setVisibility(View.VISIBLE);
                                            mTvError.setText("该车系已下线");
                                        }
                                    }

                                    // On failure the message is shown, and the same code is not
                                    // requested again until resume() clears lastText.
                                    @Override
                                    protected void onFailure(int code, String msg) {
                                        ToastUtils.showShort(msg);
                                    }
                                });
                    } else if (!TextUtils.isEmpty(qrcodeToken)) {
                        // A logged-in user gets the confirmation screen with the token under
                        // "data", and this scanner stays open. Otherwise openLogin is called and
                        // this screen closes.
                        if (UserHelper.isLogin()) {
                            // 二维码登录
                            Intent intent = new Intent(context, QRCodeLoginActivity.class);
                            intent.putExtra("data", qrcodeToken);
                            startActivityForResult(intent, 4132);
                        } else {
                            // 二维码登录 但未登录
                            OneKeyLoginHelper.openLogin(context, null);

                            finishActivity();
                        }
                    } else if (StringUtils.constant(resultStr, "qctt.cn/Sharenews")) {
                        // 新闻详情
                        String newsId = resultStr.substring(resultStr.lastIndexOf("/") + 1);
                        LogUtils.d(TAG, newsId);

                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("id", newsId);
                        intent.putExtra("url", ConfigHelper.getSysConfig().getNewsURL() + "=" + newsId);
                        startActivity(intent);

                        finishActivity();
                    } else if (StringUtils.constant(resultStr, "qctt.cn/video")) {
                        // 中长视频
                        String videoId = resultStr.substring(resultStr.lastIndexOf("/") + 1);
                        LogUtils.d(TAG, videoId);

                        // As in the news case, the video id is the last path segment of the text.
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("id", videoId);
                        startActivity(intent);

                        finishActivity();
                    } else if (StringUtils.constant(resultStr, "videoColumnInfo")) {
                        // 专栏
                        String videoId = uri.getQueryParameter("id");
                        // Column, micro news and micro video codes carry their id in the "id"
                        // query parameter rather than in the path.
                        LogUtils.d(TAG, videoId);

                        Intent intent = new Intent(context, ColumnDetailActivity.class);
                        intent.putExtra("id", videoId);
                        startActivity(intent);

                        finishActivity();
                    } else if (StringUtils.constant(resultStr, "microNews")) {
                        // 微头条
                        String newsId = uri.getQueryParameter("id");
                        LogUtils.d(TAG, newsId);

                        Intent intent = new Intent(context, MicroNewsDetailActivity.class);
                        intent.putExtra("id", newsId);
                        startActivity(intent);

                        finishActivity();
                    } else if (StringUtils.constant(resultStr, "microVideo")) {
                        // 微视频
                        String videoId = uri.getQueryParameter("id");
                        LogUtils.d(TAG, videoId);

                        // Unlike the other branches, this one does not close the scanner yet;
                        // requestShortVideoInfoTask closes it after the video info arrives.
                        requestShortVideoInfoTask(videoId);
                    } else {
                        mLayoutError.setVisibility(View.VISIBLE);
                        mTvError.setText("非站内二维码、登录二维码");
                    }
                } else if (!isScan) {
                    // isScan is false only on the gallery path. So an image with no readable code
                    // reports "no QR code found", while an empty camera result does nothing.
                    mLayoutError.setVisibility(View.VISIBLE);
                    mTvError.setText("未发现二维码");
                }
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The title bar's right action requests the external permissions and then opens the
        // gallery for one still image, with cropping off. The result returns to onActivityResult
        // under request code 188.
        PermissionHelper.requestExternalPermissions(this, new OnTipsPermissionListener() {
            @Override
            public void onPermissionGranted() {
                PictureSelector.create(QRCodeScanActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(false)
                        .isGif(false)
                        .isCompress(true)
                        .minimumCompressSize(2048)
                        .selectionData(selectMedia)
                        .isEnableCrop(false)// 是否裁剪
                        .withAspectRatio(1, 1)// 比例
                        .rotateEnabled(false)
                        .forResult(188);//结果回调onActivityResult code
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this screen restarts the camera and clears lastText and the error panel,
        // so a code scanned before leaving can be read again.
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The camera and the viewfinder animation stop while the activity is paused.
        pause();
    }

    /**
     * Shared by onResume and by a tap on the scanner view.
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
        // Keys go to the barcode view first; only keys it does not consume reach the default
        // handling.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick under code 188 is handled; other results and request codes are
        // ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    DialogUtils.showLoadingDialog(context, "正在加载...", true);

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        final String path = ImageUtils.getCompressPath(selectList.get(0));
                        // The compressed file is decoded on a pool thread, so the decode does not
                        // block the UI thread.
                        ThreadScheduler.newCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                String result = QRCodeDecoder.syncDecodeQRCode(path);
                                doScanResult(result, false);

                                // doScanResult queued its runnable on the UI thread first, so the
                                // loading dialog is dismissed only after the result has been
                                // routed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.dismissLoadingDialog();
                                    }
                                });
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * 获取短视频详情页数据
     *
     * @param sourceId 短视频id
     */
    private void requestShortVideoInfoTask(final String sourceId) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", sourceId);

        // new Handler() binds to the calling thread's looper, here the UI thread. Posting defers
        // showing the dialog until the current runnable in doScanResult has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showLoadingDialog(context, "正在加载...", false);
            }
        });

        ApiClient.request(this,
                ApiFactory.create(VideoApi.class).getShortVideoInfo(params),
                new RxModelSubscriber<NewsDetailInfo>() {
                    @Override
                    protected void onSuccess(NewsDetailInfo newsDetailInfo) {
                        DialogUtils.dismissLoadingDialog();

                        Intent intent = new Intent(context, ShortVideoPagerActivity.class);
                        // The sourceId is copied onto the response before it is serialized to JSON
                        // and passed under "data" to the pager screen.
                        newsDetailInfo.setSourceId(sourceId);
                        intent.putExtra("data", JsonUtils.object2Json(newsDetailInfo));
                        startActivity(intent);

                        finishActivity();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // On failure the dialog closes and the scanner stays open with the
                        // server's message shown.
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
