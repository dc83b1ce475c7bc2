/*
 * Runs a camera live broadcast through the streaming library's MediaStreamingManager. It reads a
 * MyLiveEntity from the launching Intent and configures the encoder and camera. It then either
 * starts pushing after one second or shows a countdown to the scheduled start time and pushes when
 * that runs out. Once pushing, three main-thread Handler loops run: a play-count poll every 5 s,
 * an elapsed-time clock every second, and a detail refresh every 120 s. Stopping cancels all three
 * and reports the duration to the server. The selected state of mBtPush is the shared "currently
 * live" flag, and the back key, the stop dialog and chat visibility all depend on it.
 */
package com.cyderix.qctt.ui.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.live.entity.EndLiveEntity;
import com.cyderix.qctt.ui.live.entity.LivePlayCount;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.LiveVideoEntity;
import com.cyderix.qctt.ui.live.entity.MyLiveEntity;
import com.cyderix.qctt.ui.live.fragment.ChatFragment;
import com.cyderix.qctt.ui.live.view.CameraPreviewFrameView;
import com.cyderix.qctt.ui.live.view.LiveCountTimer;
import com.cyderix.qctt.ui.live.view.StartCountTimer;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class LivePushActivity extends SimpleBaseActivity implements StreamingStateChangedListener,
        StreamStatusCallback, AudioSourceCallback, StreamingSessionListener {
    /**
     * Intent extra keys; initViewData reads LIVE_STATUS and ORIENTATION, where orientation 0 means
     * portrait and any other value means landscape.
     */
    public static final String LIVE_STATUS = "live_status";
    public static final String ORIENTATION = "orientation";
    public static final String START_FLAG = "start_flag";
    @BindView(R.id.cameraPreview_surfaceView)
    CameraPreviewFrameView mCameraPreviewSurfaceView;
    /**
     * Position in the device's camera list, advanced modulo the camera count by Switcher and
     * compared against CAMERA_FACING_ID ordinals; initViewData starts it at 1.
     */
    private int mCurrentCamFacingIndex;
    /**
     * 0 for portrait, otherwise landscape; it drives the requested screen orientation, the
     * encoding orientation and the "orientation" value sent when the broadcast starts.
     */
    private int mOrientation;
    /**
     * Created in initConfig and set to null in onDestroy, which is why the worker threads started
     * from the streaming callbacks check it for null before use.
     */
    private MediaStreamingManager mMediaStreamingManager;
    private StreamingProfile mProfile;
    /**
     * A single shared instance, so removeCallbacks in the camera click handler can cancel a switch
     * that is still pending.
     */
    private Switcher mSwitcher = new Switcher();
    private ChatFragment mChatFragment;
    /**
     * VIEW is promoted to LIVING when streaming starts, while TEST stays TEST; the value also
     * picks the "试播" or "直播" wording and the isTry flag.
     */
    private int mLiveStatus = LiveStatus.VIEW;
    /**
     * True when the activity is opened with any status other than VIEW, meaning the broadcast is
     * already under way and the preview countdown is skipped.
     */
    private boolean mStartFlag = false;
    /**
     * Flipped only inside the synchronized flash worker; Switcher reads it to restore the flash
     * button when returning to a non-front camera.
     */
    private boolean flashState = false;

    @BindView(R.id.tv_beauty)
    TextView mTvBeauty;
    @BindView(R.id.tv_flash)
    TextView mTvFlash;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.bt_push)
    Button mBtPush;
    @BindView(R.id.iv_exit)
    ImageView mIvExit;
    @BindView(R.id.iv_settings)
    ImageView mIvSettings;
    @BindView(R.id.tv_live_time)
    TextView mTvLiveTime;
    @BindView(R.id.tv_play_count)
    TextView mTvPlayCount;
    @BindView(R.id.layout_over)
    RelativeLayout mLayoutOver;
    @BindView(R.id.bt_back)
    Button mBtBack;
    @BindView(R.id.tv_live_over)
    TextView mTvLiveOver;
    @BindView(R.id.tv_lasting)
    TextView mTvLasting;
    @BindView(R.id.push_bg)
    View mPushBg;
    @BindView(R.id.layout_settings)
    LinearLayout mLayoutSettings;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.tv_car_count)
    TextView mTvCarCount;
    @BindView(R.id.layout_car_model)
    RelativeLayout mLayoutCarModel;
    @BindView(R.id.tv_time_three)
    TextView mTvTimeThree;
    @BindView(R.id.iv_models)
    ImageView mIvModels;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;
    @BindView(R.id.iv_send_chat)
    ImageView mIvSendChat;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.layout_fans)
    LinearLayout mLayoutFans;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_top_number)
    TextView mTvTopNumber;
    private MyLiveEntity myLiveEntity;
    /**
     * Filled by getLiveInfo; stays null until the first successful detail response.
     */
    private LiveVideoEntity liveVideoEntity;

    @Override
    protected void onActivityCreated() {
        // Keeps the display awake for the whole session so the preview and encoder are not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_push);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        Intent intent = getIntent();
        // The "data" extra is required: initConfig, getLiveInfo and every server request
        // dereference myLiveEntity without checking it.
        myLiveEntity = (MyLiveEntity) intent.getSerializableExtra("data");
        mLiveStatus = intent.getIntExtra(LIVE_STATUS, LiveStatus.VIEW);
        mOrientation = intent.getIntExtra(ORIENTATION, 0);
        //头像
        ImageLoadHelper.loadCircleHeadImage(context, UserHelper.getAvatar(), mIvHead);
        mTvLiveOver.setText(getLiveStatusStr() + "结束");
        mBtPush.setText("开始" + getLiveStatusStr());
        // The first camera tap therefore moves to (1 + 1) % cameraCount.
        mCurrentCamFacingIndex = 1;
        if (mLiveStatus != LiveStatus.VIEW) {
            mStartFlag = true;
        }
        //直播中
        if (mStartFlag) {
            mTvLiveTime.setText("00:00:00");
            UiHelper.addDrawableLeft(context, mTvLiveTime, R.mipmap.ic_live_red);
            UiHelper.addDrawableLeft(context, mTvPlayCount, R.mipmap.ic_look_num);
            mLayoutFans.setVisibility(View.VISIBLE);
            mLayoutCountDown.setVisibility(View.GONE);
            // Delayed so setup and prepare have time to run; mBtPush is not yet selected, so the
            // click takes the start branch of onClickEvent.
            mBtPush.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtPush.performClick();
                }
            }, 1000);
        } else {
            //未开始直播倒计时
            mTvLiveTime.setText("预览模式");
            mLayoutCountDown.setVisibility(View.VISIBLE);
            mLayoutFans.setVisibility(View.GONE);
            // Preview path: the scheduled start is parsed in the device's default time zone. For
            // example, a start of 10:00:00 with a current time of 09:58:30 gives time1 = 90,000
            // ms, and LiveCountTimer clicks the push button when it finishes. An unparsable time
            // is only logged and no countdown runs.
            String startTime = myLiveEntity.getStartTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(startTime);
                long time = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                long time1 = time - currentTimeMillis;
                if (time1 > 0) {
                    mCountTimer = new LiveCountTimer(mTvTimeCount, time1, new LiveCountTimer.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            mBtPush.performClick();
                        }
                    });
                    mCountTimer.start();
                } else {
                    // A start time already passed shows zeros and leaves starting to the user.
                    mTvTimeCount.setText("00:00:00");
                    ToastUtils.showShort("直播开始时间已经过去了,赶快开始吧");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Posted so the gear icon has been laid out and getLeft returns its real position, which
        // aligns the settings panel under it.
        mIvSettings.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSettings.getLayoutParams();
                layoutParams.leftMargin = mIvSettings.getLeft();
                mLayoutSettings.setLayoutParams(layoutParams);
            }
        });
        //初始化config
        setRequestedOrientation(mOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // initConfig must run before any streaming starts because it creates
        // mMediaStreamingManager from the entity's push URL.
        initConfig();
        getLiveInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repositions the chat container and the bottom bar for the new orientation. Landscape
        // pushes the chat lower-left with large right padding, portrait restores the space view
        // and a larger top margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameContent.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            layoutParams.topMargin = DisplayUtils.dp2px(180);
            mFrameContent.setLayoutParams(layoutParams);
            mFrameContent.setPadding(0, 0, DisplayUtils.dp2px(350), DisplayUtils.dp2px(20));
            mLayoutBottom.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            findViewById(R.id.view_space).setVisibility(View.GONE);
        } else {//竖屏
            layoutParams.topMargin = DisplayUtils.dp2px(410);
            mFrameContent.setPadding(0, 0, DisplayUtils.dp2px(105), DisplayUtils.dp2px(70));
            mLayoutBottom.setGravity(Gravity.CENTER_VERTICAL);
            findViewById(R.id.view_space).setVisibility(View.VISIBLE);
        }

    }

    private void initConfig() {
        // A malformed push URL surfaces as the URISyntaxException caught below; it is only logged
        // and mMediaStreamingManager stays null.
        String pushUrl = myLiveEntity.getPushUrl();
        try {
            StreamingProfile.VideoProfile mVideoProfile;
            StreamingProfile.AudioProfile mAudioProfile;
            StreamingProfile.AVProfile mAVProfile;
            mProfile = new StreamingProfile();
            mAudioProfile = new StreamingProfile.AudioProfile(44100, 8 * 1024 * 6);
            mVideoProfile = new StreamingProfile.VideoProfile(20, 500 * 1024);
            mAVProfile = new StreamingProfile.AVProfile(mVideoProfile, mAudioProfile);

            // The encoding orientation follows mOrientation so the pushed picture matches the
            // orientation locked in initViewData, and bitrate adjustment is left automatic.
            mProfile.setVideoQuality(20).setAudioQuality(11)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setEncodingOrientation(mOrientation == 0 ? StreamingProfile.ENCODING_ORIENTATION.PORT :
                            StreamingProfile.ENCODING_ORIENTATION.LAND)
                    .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                    .setPublishUrl(pushUrl);
            CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
            // The later setCameraId call leaves the front camera as the starting one, in line with
            // mCurrentCamFacingIndex starting at 1; the beauty filter enabled here matches
            // mTvBeauty starting selected.
            cameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setBuiltInFaceBeautyEnabled(true) // Using sdk built in face beauty algorithm
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY) // Using sdk built in face beauty algorithm
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(
                            0.5f,
                            0.5f,
                            0.5f))
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

            // Both video and audio use software codecs; the preview is drawn into the bound
            // CameraPreviewFrameView.
            mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // soft codec

            // This activity receives state changes, session events, stream status and raw audio
            // from the manager through the interfaces it implements.
            mMediaStreamingManager.prepare(cameraStreamingSetting, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);
        } catch (
                URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        mBtBack.setOnClickListener(this);
        mIvExit.setOnClickListener(this);
        mTvFlash.setOnClickListener(this);
        mIvCamera.setOnClickListener(this);
        mBtPush.setOnClickListener(this);
        mTvBeauty.setOnClickListener(this);
        mIvSettings.setOnClickListener(this);
        mLayoutCarModel.setOnClickListener(this);
        mIvSendChat.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mPushBg.setOnClickListener(this);
        // The initial selected states mirror the camera setup: beauty on, and flash unclickable
        // because the session opens on the front camera.
        mTvBeauty.setSelected(true);
        mTvFlash.setClickable(false);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_push:
                // Start and stop both require a connection; offline taps only show a toast.
                if (!NetUtils.isConnected(context)) {
                    ToastUtils.showShort("当前网络未连接");
                    return;
                }
                // An unselected button means not yet live, so this branch starts the push; the
                // countdown is cancelled first so it cannot click a second time.
                if (!mBtPush.isSelected()) { //开始直播
                    if (mCountTimer != null) {
                        mCountTimer.cancel();
                    }
                    mBtPush.post(new Runnable() {
                        @Override
                        public void run() {
                            //从预览直播开始
                            if (myLiveEntity.getLasting() == 0) {
                                startStreamingInternal();
                                StartCountTimer timer = new StartCountTimer(mTvTimeThree, 3299, new StartCountTimer.OnFinishListener() {
                                    @Override
                                    public void onFinish() {

                                    }
                                });
                                timer.start();
                            } else {
                                startStreamingInternal();
                            }
                        }
                    });
                } else { //结束直播
                    // A trial only asks for confirmation, while a real broadcast warns that the
                    // room cannot be re-entered; stopping happens only on the OK button.
                    String liveStatusText = mLiveStatus == LiveStatus.TEST ? "确定结束" + getLiveStatusStr() : "结束直播后将不能重新回到直播间";
                    DialogUtils.showOkCancelDialog(context, "", liveStatusText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stopStreamingInternal();
                                }
                            });
                }
                break;
            case R.id.bt_back:
                // Result code 4132 is the same one returned when the server takes the broadcast
                // offline.
                setResult(4132);
                finish();
                break;
            case R.id.iv_exit:
                // Routed through onBackPressed so that leaving while live first asks to stop the
                // stream.
                onBackPressed();
                break;
            case R.id.iv_camera:
                // Debounces camera switching: each tap cancels any pending switch and reposts it
                // 100 ms later, so rapid taps produce a single switch.
                mIvCamera.removeCallbacks(mSwitcher);
                mIvCamera.postDelayed(mSwitcher, 100);
                break;
            case R.id.iv_send_chat://发送聊天
                sendChatMsg();
                break;
            case R.id.tv_beauty://美颜
                // The selected state is the source of truth for the filter: selected applies the
                // beauty filter, unselected applies none.
                mTvBeauty.setSelected(!mTvBeauty.isSelected());
                mMediaStreamingManager.setVideoFilterType(mTvBeauty.isSelected() ?
                        CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY :
                        CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                break;
            case R.id.tv_flash://闪光
                // The torch call runs off the main thread, and the lock on the activity makes two
                // quick taps flip flashState in order. The new state is captured before posting so
                // the button shows the value this tap produced.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LivePushActivity.this) {
                            if (flashState) {
                                mMediaStreamingManager.turnLightOff();
                            } else {
                                mMediaStreamingManager.turnLightOn();
                            }
                            flashState = !flashState;
                            final boolean state = flashState;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvFlash.setSelected(state);
                                }
                            });
                        }

                    }
                }).start();

                break;
            case R.id.iv_share://分享
                ApiRequestUtils.requestShareInfoTask(context, myLiveEntity.getLiveId(), "9", null);
                break;
            case R.id.iv_settings: //设置按钮
                // The margin is recomputed on every tap because the gear can move after a
                // rotation; hiding uses INVISIBLE so the panel keeps its layout slot.
                mLayoutSettings.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSettings.getLayoutParams();
                        layoutParams.leftMargin = mIvSettings.getLeft();
                        mLayoutSettings.setLayoutParams(layoutParams);
                        if (mLayoutSettings.getVisibility() == View.VISIBLE) {
                            mLayoutSettings.setVisibility(View.INVISIBLE);
                        } else {
                            mLayoutSettings.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case R.id.layout_car_model:
                // liveVideoEntity is set by getLiveInfo, which is also what makes this layout
                // visible when the broadcast has models.
                DialogHelper.showLiveCarsDialog(context, liveVideoEntity.getModels(), false);
                break;
            case R.id.push_bg:
                // Tapping the background dismisses the settings panel.
                mLayoutSettings.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 推流开始
     */
    protected void startStreamingInternal() {
        // startStreaming runs on a worker thread while the push button is disabled, so it cannot
        // be tapped during the call. The UI then switches to the live layout; res is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtPush.setEnabled(false);
                    }
                });
                final boolean res = mMediaStreamingManager.startStreaming();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a preview (VIEW) is promoted to LIVING; a TEST session keeps its
                        // status and wording.
                        if (mLiveStatus == LiveStatus.VIEW) {
                            mLiveStatus = LiveStatus.LIVING;
                        }
                        mBtPush.setEnabled(true);
                        mLayoutCountDown.setVisibility(View.GONE);
                        mLayoutFans.setVisibility(View.VISIBLE);
                        mBtPush.setText("结束" + getLiveStatusStr());
                        mBtPush.setSelected(true);
                        // A real broadcast hides the push button, so stopping goes through the
                        // back key or exit icon; a trial keeps it visible.
                        if (mLiveStatus == LiveStatus.LIVING) {
                            mBtPush.setVisibility(View.GONE);
                            mIvShare.setVisibility(View.VISIBLE);
                        } else {
                            mBtPush.setVisibility(View.VISIBLE);
                        }
                        // A fresh start reports to the server and counts from now. A resumed one
                        // backdates the clock by lasting seconds, e.g. lasting 125 makes the first
                        // tick show 00:02:05.
                        if (myLiveEntity.getLasting() == 0) {
                            requestStartLiveTask();
                            mStartTime = System.currentTimeMillis();
                        } else {//已经开始直播
                            mStartTime = System.currentTimeMillis() - myLiveEntity.getLasting() * 1000;
                        }
                        // The first play-count poll comes after 1 s and then reschedules itself
                        // every 5 s, while the clock ticks at once.
                        mRequestTaskHandler.postDelayed(mRequestTaskRunnable, 1000);
                        mTimeTaskHandler.post(mTimeTaskRunnable);
                    }
                });
                if (res) {
                    LogUtils.d(TAG, "开始成功");
                } else {
                    LogUtils.d(TAG, "开始失败");
                }
            }
        }).start();
    }

    /**
     * 推流结束
     */
    protected void stopStreamingInternal() {
        // Called on the main thread from the stop dialog and from the play-count poll; the UI work
        // is still posted through runOnUiThread.
        boolean result = mMediaStreamingManager.stopStreaming();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtPush.setText("开始" + getLiveStatusStr());
                mBtPush.setSelected(false);

                mLayoutOver.setVisibility(View.VISIBLE);
                // All three loops are cancelled so nothing polls or ticks after the end, and
                // mTimeLasting keeps the last value the clock produced.
                mRequestTaskHandler.removeCallbacks(mRequestTaskRunnable);
                mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
                mDetailHandler.removeCallbacks(mDetailRunnable);
                mTvLasting.setText(getLiveStatusStr() + "时长：" + mTimeLasting);
                requestEndLiveTask();
            }
        });
        if (result) {
            LogUtils.d(TAG, "结束成功");
        } else {
            LogUtils.d(TAG, "结束失败");
        }
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        // The state callback can arrive off the main thread, so any UI work here is posted with
        // runOnUiThread.
        Log.e(TAG, "streamingState = " + streamingState + "extra = " + extra);
        switch (streamingState) {
            case PREPARING:
                Log.e(TAG, "PREPARING");
                break;
            case READY:
                Log.e(TAG, "READY");
                // When opened as LIVING or TEST, streaming starts as soon as the manager reports
                // READY. Because a preview becomes LIVING after its first start, a later READY
                // also restarts the push.
                if (mLiveStatus == LiveStatus.LIVING || mLiveStatus == LiveStatus.TEST) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaStreamingManager != null) {
                                mMediaStreamingManager.startStreaming();
                            }
                        }
                    }).start();
                }
                break;
            case CONNECTING:
                Log.e(TAG, "连接中");
                break;
            case STREAMING:
                Log.e(TAG, "推流中");
                break;
            case SHUTDOWN:
                Log.e(TAG, "直播中断");
                break;
            case IOERROR:
                Log.e(TAG, "网络连接失败");
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "摄像头打开失败");
                break;
            case DISCONNECTED:
                Log.e(TAG, "已经断开连接");
                // A lost connection pauses the stream and offers exit or reconnect through
                // showErrorDialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog();
                    }
                });
                break;
            case TORCH_INFO:
                Log.e(TAG, "开启闪光灯");
                break;
        }
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        Log.e(TAG, "StreamStatus = " + streamStatus);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        Log.i(TAG, "onRestartStreamingHandled");
        // Restart runs on its own thread; the null check covers a callback arriving after
        // onDestroy cleared the manager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
        return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    /**
     * Pauses the stream before asking. Reconnect resumes only if the network is up and the server
     * still reports the broadcast as living, and any other outcome shows "重连失败". With the network
     * down the dialog stays open; otherwise it is dismissed as soon as the status request is sent.
     * The dialog cannot be cancelled, so one of the two buttons must be chosen.
     */
    private void showErrorDialog() {
        mMediaStreamingManager.pause();
        DialogUtils.showAlertDialog(context, "", "直播信号断开",
                "退出页面", "重新连接",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetUtils.isConnected(context)) {
                            HashMap<String, String> paramsMap = new HashMap<>(4);
                            paramsMap.put("id", myLiveEntity.getLiveId());
                            ApiClient.request(ApiFactory.create(LiveApi.class).getLiveStatus(paramsMap), new RxModelSubscriber<LiveStatus>() {
                                @Override
                                protected void onSuccess(LiveStatus liveStatus) {
                                    if (liveStatus.isLiving()) {
                                        mMediaStreamingManager.resume();
                                    } else {
                                        ToastUtils.showShort("重连失败");
                                    }
                                }

                                @Override
                                protected void onFailure(int code, String msg) {
                                    ToastUtils.showShort("重连失败");
                                }
                            });

                            dialog.dismiss();
                        } else {
                            ToastUtils.showShort("网络未连接，请连接网络");
                        }

                    }
                }).setCancelable(false);
    }


    /**
     * Created when the activity is constructed on the main thread, so the play-count runnable and
     * its UI updates run there.
     */
    Handler mRequestTaskHandler = new Handler();
    Runnable mRequestTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes before the request so a failed or slow call keeps the 5 s
            // cadence.
            mRequestTaskHandler.postDelayed(this, 5 * 1000);
            HashMap<String, String> paramsMap = new HashMap<>(8);
            paramsMap.put("id", myLiveEntity.getLiveId());
            ApiClient.request(ApiFactory.create(LiveApi.class).getPlayCount(paramsMap), new RxModelSubscriber<LivePlayCount>() {
                @Override
                protected void onSuccess(LivePlayCount livePlayCount) {
                    mTvPlayCount.setText(livePlayCount.getPlayCount() + "人");
                    showChat(livePlayCount.showChatView());
                    //粉丝头像，根据打开直播的宽度设定
                    int width = mLayoutFans.getWidth();
                    if (width > 0) {
                        int singleWidth = DisplayUtils.dp2px(18);
                        int margin = DisplayUtils.dp2px(10);
                        int number = (width - margin) / singleWidth;
                        if (livePlayCount.getFans() != null && number > livePlayCount.getFans().size()) {
                            number = livePlayCount.getFans().size();
                        }
                        // The row is rebuilt only when the fan list is non-empty, so an empty or
                        // null list leaves the previous avatars in place.
                        if (livePlayCount.getFans() != null && livePlayCount.getFans().size() > 0) {
                            mLayoutFans.removeAllViews();
                            for (int i = 0; i < number; i++) {
                                ImageView imageView = new ImageView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = DisplayUtils.dp2px(28);
                                layoutParams.height = DisplayUtils.dp2px(28);
                                if (i > 0) {
                                    layoutParams.leftMargin = -DisplayUtils.dp2px(10);
                                }
                                imageView.setLayoutParams(layoutParams);
                                imageView.setTranslationZ(DisplayUtils.dp2px(livePlayCount.getFans().size() - i));
                                ImageLoadHelper.loadCircleHeadImage(context, livePlayCount.getFans().get(i), imageView);
                                mLayoutFans.addView(imageView);
                            }
                        }

                    }
                    //没有直播信号-----直播断开
                    if (livePlayCount.getStatus() == 0) {
                        stopStreamingInternal();
                        mBtPush.setText("开始" + getLiveStatusStr());
                        mBtPush.setSelected(false);
                        mRequestTaskHandler.removeCallbacks(mRequestTaskRunnable);
                        mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
                        mDetailHandler.removeCallbacks(mDetailRunnable);
                        DialogUtils.showAlertDialog(context, "", "直播已被下线", "", "确定", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(4132);
                                        finish();
                                    }
                                }).setCancelable(false);
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {

                }
            });
        }
    };


    /**
     * The last formatted elapsed time, read by stopStreamingInternal for the summary and by
     * requestEndLiveTask for the reported length.
     */
    String mTimeLasting = "00:00:00";
    Handler mTimeTaskHandler = new Handler();
    Runnable mTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeTaskHandler.postDelayed(this, 1000);
            long lasting = System.currentTimeMillis() - mStartTime;
            // Formatting elapsed milliseconds as a GMT time yields HH:mm:ss, e.g. 3,725,000 ms
            // becomes 01:02:05; any other zone would add its offset, and 24 hours or more wraps
            // back to 00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); // 这里的时区设置不能改动，否则会多出若干小时
            mTimeLasting = sdf.format(lasting);
            mTvLiveTime.post(new Runnable() {
                @Override
                public void run() {
                    UiHelper.addDrawableLeft(context, mTvLiveTime, R.mipmap.ic_live_red);
                    UiHelper.addDrawableLeft(context, mTvPlayCount, R.mipmap.ic_look_num);
                    mTvLiveTime.setText(mTimeLasting);
                }
            });
        }
    };
    /**
     * Set by startStreamingInternal; the clock measures from it.
     */
    long mStartTime;//直播开始时间


    /**
     * Repeats getLiveInfo every 120 s. getLiveInfo reschedules this on failure and on a non-null
     * response, so a null response ends the refresh loop.
     */
    Handler mDetailHandler = new Handler();
    Runnable mDetailRunnable = new Runnable() {
        @Override
        public void run() {
            getLiveInfo();
        }
    };
    private LiveCountTimer mCountTimer;

    /**
     * Fetches the broadcast detail, with isTry "1" only for a trial. Once the first response
     * carries a chat host, it creates the chat fragment, then updates chat visibility, the
     * car-model badge and the settings panel alignment.
     */
    private void getLiveInfo() {
        HashMap<String, String> paramsMap = new HashMap<>(8);
        paramsMap.put("id", myLiveEntity.getLiveId());
        paramsMap.put("type", "1");
        paramsMap.put("isTry", mLiveStatus != LiveStatus.TEST ? "0" : "1");
        ApiClient.request(ApiFactory.create(LiveApi.class).getVideoLiveDetail(paramsMap), new RxModelSubscriber<LiveVideoEntity>() {
            @Override
            protected void onSuccess(LiveVideoEntity liveVideoEntity) {
                if (liveVideoEntity != null) {
                    LivePushActivity.this.liveVideoEntity = liveVideoEntity;
                    // The chat fragment is created only once, on the first response that carries a
                    // host; later refreshes only update its visibility.
                    if (!TextUtils.isEmpty(liveVideoEntity.getHost()) && !setChatFragment) {//初始化聊天窗口
                        setChatFragment = true;//只初始化一次
                        initChatFragment(liveVideoEntity.getHost(), liveVideoEntity.getPort());
                    }
                    //根据聊天fragment是否初始化完毕  显示或隐藏聊天信息
                    showChat(LivePushActivity.this.liveVideoEntity.showChatView());
                    //车辆型号
                    if (liveVideoEntity.getModels() != null && liveVideoEntity.getModels().size() > 0) {
                        mLayoutCarModel.setVisibility(View.VISIBLE);
                        mTvCarCount.setText(liveVideoEntity.getModels().size() + "");
                    } else {
                        mLayoutCarModel.setVisibility(View.GONE);
                    }
                    //齿轮重新适配
                    mIvSettings.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSettings.getLayoutParams();
                            layoutParams.leftMargin = mIvSettings.getLeft();
                            mLayoutSettings.setLayoutParams(layoutParams);
                        }
                    });

                    // Schedules the next refresh only after this response, so refreshes never
                    // overlap.
                    mDetailHandler.postDelayed(mDetailRunnable, 120 * 1000);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mDetailHandler.postDelayed(mDetailRunnable, 120 * 1000);
            }
        });
    }


    /**
     * Set once the chat fragment has been created so refreshes do not add a second one.
     */
    private boolean setChatFragment = false;

    /**
     * Passes the chat server host, port and live id to ChatFragment and adds it to frame_content;
     * showChat checks isAdded because this commit is asynchronous.
     */
    private void initChatFragment(String host, int port) {
        mChatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("host", host);
        bundle.putInt("port", port);
        bundle.putString("liveId", myLiveEntity.getLiveId());
        mChatFragment.setArguments(bundle);
        // 开启事务
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, mChatFragment).commit();
    }


    /**
     * Cycles through every camera. With two cameras and index 1, (1 + 1) % 2 = 0 selects the back
     * camera, and the next tap returns to front. The flash is unclickable and shown off on the
     * front camera; other cameras restore the button from flashState.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            Log.i(TAG, "switchCamera:" + facingId);
            mMediaStreamingManager.switchCamera(facingId);
            mTvFlash.setClickable(facingId != CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
            if (facingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
                mTvFlash.setSelected(false);
            } else {
                mTvFlash.setSelected(flashState);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every pending loop and the countdown before destroying the manager, and clears the
        // field so late worker threads skip it.
        super.onDestroy();
        mRequestTaskHandler.removeCallbacks(mRequestTaskRunnable);
        mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
        mDetailHandler.removeCallbacks(mDetailRunnable);
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mBtPush.isSelected()) {
            mBtPush.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }


    /**
     * 发送聊天信息
     */
    private void sendChatMsg() {
        // Opens a bottom input dialog with the keyboard raised. Blank or whitespace-only text is
        // rejected, a message is sent only once the chat fragment exists, and dismissing hides the
        // keyboard.
        Dialog mDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_live_chat_send);
        EditText mEditContent = mDialog.findViewById(R.id.et_dialog_comment_text);
        TextView mTvSend = mDialog.findViewById(R.id.tv_dialog_send);
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                if (mChatFragment != null) {
                    mChatFragment.sendMsg(mEditContent, 1);
                }
                mDialog.dismiss();
            }
        });
        mEditContent.requestFocus();
        UiHelper.showSoftKeyboard(mEditContent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiHelper.hideSoftKeyboard2(LivePushActivity.this);
            }
        });
    }


    /**
     * 是否显示聊天窗口
     */
    private void showChat(boolean showChat) {
        // Nothing happens until the fragment has been added. While not live, chat stays hidden
        // whatever the server flag says.
        if (mChatFragment != null && mChatFragment.isAdded()) {
            if (mBtPush.isSelected()) {
                mChatFragment.showChat(showChat);
            } else {
                mChatFragment.showChat(false);
            }
        }
    }


    /**
     * Reports the start with orientation and the already promoted status, so a preview reports the
     * LIVING value; the outcome is ignored.
     */
    public void requestStartLiveTask() {
        HashMap<String, String> paramsMap = new HashMap<>(8);
        paramsMap.put("id", myLiveEntity.getLiveId());
        paramsMap.put("orientation", mOrientation == 0 ? "0" : "1");
        paramsMap.put("status", mLiveStatus + "");
        ApiClient.requestResult(ApiFactory.create(LiveApi.class).submitVideoLive(paramsMap), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {

            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 结束直播请求
     */
    private void requestEndLiveTask() {
        // Reports the end with the status and the trimmed duration. A broadcast of an hour or
        // more, e.g. 01:03:22, is sent unchanged.
        HashMap<String, String> paramsMap = new HashMap<>(8);
        paramsMap.put("id", myLiveEntity.getLiveId());
        paramsMap.put("status", mLiveStatus + "");
        //把00：03：22 需要切换为 03：22
        String lastTime = mTimeLasting;
        if (mTimeLasting.startsWith("00:")) {
            lastTime = mTimeLasting.substring(3, mTimeLasting.length());
        }
        paramsMap.put("lasting", lastTime);
        ApiClient.request(ApiFactory.create(LiveApi.class).endVideoLive(paramsMap), new RxModelSubscriber<EndLiveEntity>() {

            @Override
            protected void onSuccess(EndLiveEntity entity) {
                // The cumulative viewer count is shown only when the server returns a non-empty
                // value other than "0".
                String topNumber = entity.getTopNumber();
                if (!TextUtils.isEmpty(topNumber) && !TextUtils.equals(topNumber, "0")) {
                    mTvTopNumber.setText("累计观看人数：" + topNumber);
                    mTvTopNumber.setVisibility(View.VISIBLE);
                } else {
                    mTvTopNumber.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Supplies the "试播" word for trials and "直播" for every other status; it is used in button
     * texts, the end summary and the stop dialog.
     */
    private String getLiveStatusStr() {
        if (mLiveStatus == LiveStatus.TEST) {
            return "试播";
        }
        return "直播";
    }
}
