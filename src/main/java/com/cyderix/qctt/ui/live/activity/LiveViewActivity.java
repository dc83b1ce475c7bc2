/*
 * Runs a live video room: it loads the room detail from the server, plays the stream with the
 * PLVideoTextureView, and keeps the screen in step with the room's state. getLiveInfo is the hub.
 * Each reply picks one of three screens (preview, on air, ended) and schedules its own next poll
 * through liveHandler. Player callbacks feed onPlayError's retry loop and onFirstFrame, which
 * starts the praise bubbles and the viewer-count poll. stopPlay, retryNum and liveVideoEntity are
 * shared by the lifecycle methods, the network watchdog and the dialogs. All of them are cleared
 * or cancelled in onDestroy by removing every pending handler message.
 */
package com.cyderix.qctt.ui.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.live.entity.LivePlayCount;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.LiveVideoEntity;
import com.cyderix.qctt.ui.live.fragment.ChatFragment;
import com.cyderix.qctt.ui.live.util.NetWatchDog;
import com.cyderix.qctt.ui.live.view.BubbleView;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Screen-level state is held in plain fields. All callbacks run through liveHandler or UI
 * listeners, so the fields are read and written without locking.
 */
public class LiveViewActivity extends BaseCustomActivity {

    @BindView(R.id.layout_surfaceView)
    RelativeLayout mLayoutSurfaceView;
    @BindView(R.id.iv_blur_background)
    ImageView mIvBackground;
    @BindView(R.id.videoView)
    PLVideoTextureView mVideoView;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.ic_view_reconnect)
    ImageView mIvConnect;
    @BindView(R.id.loading)
    ProgressBar mLoading;

    @BindView(R.id.layout_interact)
    LinearLayout mLayoutInteract;

    @BindView(R.id.tv_live_status)
    TextView mTvLiveStatus;
    @BindView(R.id.iv_title_share)
    ImageView mIvShare;
    @BindView(R.id.iv_live_back)
    ImageView mIvViewBack;
    @BindView(R.id.layout_live_number)
    RelativeLayout mLayoutLiveNum;
    @BindView(R.id.iv_view_rewind)
    ImageView mIvViewRewind;
    @BindView(R.id.tv_view_number)
    TextView mTvViewNumber;
    @BindView(R.id.iv_live_close)
    ImageView mIvTitleClose;
    @BindView(R.id.layout_fans)
    LinearLayout mLayoutFans;

    @BindView(R.id.tv_anchorName)
    TextView mTvAnchorName;
    @BindView(R.id.layout_car_model)
    RelativeLayout layoutCarModel;
    @BindView(R.id.tv_car_count)
    TextView tvCarCount;

    /**
     * Shown after playback retries run out; its reconnect icon restarts the retry count and asks
     * for the detail again.
     */
    @BindView(R.id.layout_live_reconnect)
    RelativeLayout mLayoutReconnect;
    /**
     * Becomes visible when the room ends. onDestroy reads its visibility to decide whether to
     * broadcast a home refresh.
     */
    @BindView(R.id.layout_live_end)
    LinearLayout mLayoutLiveEnd;

    @BindView(R.id.iv_live_end)
    ImageView mIvLiveEnd;

    @BindView(R.id.iv_fullscreen)
    ImageView mIvFullscreen;

    @BindView(R.id.tv_send_chat)
    TextView tvSendChat;

    @BindView(R.id.bubbleView)
    BubbleView mBubbleView;
    @BindView(R.id.iv_intro)
    ImageView ivIntro;
    @BindView(R.id.iv_models)
    ImageView ivModels;
    @BindView(R.id.iv_heart)
    ImageView ivHeart;

    //直播预告
    @BindView(R.id.layout_live_notice)
    FrameLayout mLayoutLiveNotice;
    @BindView(R.id.iv_notice_img)
    ImageView mIvNoticeImg;
    @BindView(R.id.tv_notice_anchor)
    TextView mTvNoticeAnchor;
    @BindView(R.id.tv_notice_intro)
    TextView mTvNoticeIntro;
    @BindView(R.id.tv_notice_title)
    TextView mTvNoticeTitle;
    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;
    @BindView(R.id.tv_notice_alert)
    TextView mTvNoticeAlert;
    @BindView(R.id.tv_notice_share)
    TextView mTvNoticeShare;
    @BindView(R.id.iv_notice_close)
    ImageView mIvNoticeClose;


    /**
     * Stream address. It comes first from the "url" extra and is replaced by the server's live URL
     * whenever getLiveInfo gets a non-empty one.
     */
    private String liveUrl;
    private String liveId;
    /**
     * Latest room status. It starts from the intent and is overwritten by each detail reply; the
     * ended screen in getVideoLiveUserNum reads it to tell a test broadcast from a real one.
     */
    private int mLiveStatus;
    /**
     * Counts consecutive playback retries in onPlayError. After five it stops retrying; a rendered
     * frame or the reconnect button sets it back to zero.
     */
    private int retryNum = 0;
    /**
     * Polling delay in milliseconds, picked once per screen. nextInt(3000) gives 0 to 2999, so the
     * delay is 5000 to 7999 ms; a draw of 1234 gives 6234 ms.
     */
    private int delaySeconds = new Random().nextInt(3000) + 5000;

    /**
     * Tracks the orientation this screen last requested, not the device's actual configuration;
     * orientationChanged flips it and onBackPressed reads it.
     */
    private boolean isPortrait = true;
    /**
     * True when the server reports orientation 0. A portrait video is always laid out full screen
     * and gets the portrait cover image.
     */
    private boolean isVideoPort = true;
    /**
     * Guards initChatFragment so the chat fragment is added only once, even though every poll
     * reply may carry a host.
     */
    private boolean setChatFragment = false;
    /**
     * Set by the first startPraiseAnimator call so onFirstFrame does not start a second
     * self-repeating bubble loop.
     */
    private boolean hasAnimator = false;
    private NetWatchDog netWatchdog;
    /**
     * While true, playback errors are ignored and detail replies do not start the player. It is
     * set on pause or when the user stops over mobile data, and cleared on resume or on return to
     * Wi-Fi.
     */
    private boolean stopPlay = false;
    /**
     * Makes onFirstFrame's work happen once, even though the size-change callback can fire many
     * times.
     */
    private boolean firstFrame = true;
    private Dialog mDialog;
    /**
     * Ensures the mobile-data warning in startToPlay appears at most once per screen instance;
     * later calls play directly.
     */
    private boolean hasShow4GDialog;

    private LiveVideoEntity liveVideoEntity;
    private ChatFragment mChatFragment;

    @Override
    protected void onActivityCreated() {
        // Keeps the display awake for the whole time this window shows the stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_view);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Light status bar text suits the dark video backdrop. keyboardEnable lets the chat input
        // push the layout up.
        mImmersionBar.statusBarDarkFont(false, 0.2f).keyboardEnable(true).init();

        mBubbleView.setDefaultDrawableList();

        Intent intent = getIntent();
        if (intent != null) {
            liveUrl = intent.getStringExtra("url");
            liveId = intent.getStringExtra("id");
            // If the intent has no "liveStatus", status 1 is assumed, so the notice layout is
            // hidden and the label reads as live.
            mLiveStatus = intent.getIntExtra("liveStatus", 1);
            if (mLiveStatus == LiveStatus.PRE) {
                mLayoutLiveNotice.setVisibility(View.VISIBLE);
            } else {
                mLayoutLiveNotice.setVisibility(View.GONE);
            }
            if (mLiveStatus == LiveStatus.TEST) {
                mTvLiveStatus.setText("试播中");
                mIvShare.setVisibility(View.GONE);
            } else {
                mTvLiveStatus.setText("直播中");
                mIvShare.setVisibility(View.VISIBLE);
            }
            // Copies the room id into the inherited markId field.
            markId = liveId;
        }
        // The player must have its options and listeners before getLiveInfo's reply can call
        // startToPlay. isRetry 0 marks this as the first load, which also fetches the viewer count
        // once.
        initVideoView();
        getLiveInfo(0);
        initNetWatchDog();
    }


    @Override
    protected void setListener() {
        mIvFullscreen.setOnClickListener(this);
        mIvViewRewind.setOnClickListener(this);
        mIvViewBack.setOnClickListener(this);
        mIvConnect.setOnClickListener(this);
        mTvNoticeAlert.setOnClickListener(this);
        mTvNoticeShare.setOnClickListener(this);
        mIvNoticeClose.setOnClickListener(this);

        tvSendChat.setOnClickListener(this);
        ivIntro.setOnClickListener(this);
        ivModels.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvTitleClose.setOnClickListener(this);

        // The heart has its own listener, which replaces the activity-wide handler for this view.
        // Each tap launches one bubble sized to the bubble view's current bounds.
        ivHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBubbleView.startAnimation(mBubbleView.getWidth(), mBubbleView.getHeight());
            }
        });


    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_fullscreen:
                orientationChanged();
                break;
            case R.id.iv_live_close:
            case R.id.iv_notice_close:
                // Close buttons go through onBackPressed, so in landscape the first press only
                // returns to portrait.
                onBackPressed();
                break;
            case R.id.ic_view_reconnect:
                // Reconnect only makes sense while the room is on air. It resets retryNum so
                // onPlayError gets five fresh attempts, then requests the detail as a retry.
                if (liveVideoEntity != null && liveVideoEntity.isLiving()) {
                    mLayoutReconnect.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    retryNum = 0;
                    getLiveInfo(1);
                }
                break;
            case R.id.iv_live_back:
                Intent intent = new Intent();
                // Asks the home screen, through a broadcast with this action, to reload before
                // this screen closes.
                intent.setAction("com.cyderix.qctt.refresh.home");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.iv_view_rewind:
                // Leaves this room and opens the replay screen for the same id; the button is
                // shown only when the ended room has a replay URL.
                finishActivity();
                Intent mIntent = new Intent(context, RewindActivity.class);
                mIntent.putExtra("id", liveId);
                startActivity(mIntent);
                break;
            case R.id.tv_send_chat:
                sendChatMsg();
                break;
            case R.id.iv_intro:
                // Intro and models come from the last detail reply stored in liveVideoEntity.
                DialogHelper.showLiveIntroDialog(context, liveVideoEntity.getIntro());
                break;
            case R.id.iv_models:
                DialogHelper.showLiveCarsDialog(context, liveVideoEntity.getModels(), true);
                break;
            case R.id.iv_heart:
                mBubbleView.startAnimation(mBubbleView.getWidth(), mBubbleView.getHeight());
                break;
            case R.id.tv_notice_alert:
                doLiveRememberTask();
                break;
            case R.id.iv_title_share:
            case R.id.tv_notice_share:
                MobclickAgent.onEvent(context,"VideoLiveRoomShare");
                // Share requests use the room id with content type "9"; both the title share icon
                // and the notice share button land here.
                ApiRequestUtils.requestShareInfoTask(context, liveId, "9", null);
                break;
        }
    }

    private void initVideoView() {
        // The player toggles mLoading itself while buffering and shows mIvCover until video
        // renders.
        mVideoView.setBufferingIndicator(mLoading);
        mVideoView.setCoverView(mIvCover);
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", 1);
        // software decoding
        options.setInteger("mediacodec", 0);
        // log-level and fast-open are passed to the player unchanged.
        options.setInteger("log-level", 0);
        options.setInteger("fast-open", 1);
        //设置失败重试次数
        options.setInteger("open-retry-times", 5);
        mVideoView.setAVOptions(options);
        // The three listeners drive the flow: info code 3 clears the loading state, a size change
        // marks the first frame, and errors enter the retry loop.
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);

    }

    /**
     * Sets the source and starts playback. A player that is already playing keeps its current
     * source, so repeated poll replies do not restart the stream.
     */
    private void startToPlay() {
        //开始播放
        boolean playing = mVideoView.isPlaying();
        LogUtils.e(TAG, "" + mVideoView.isPlaying());
        LogUtils.d(TAG, liveUrl);
        if (!playing) {
            mVideoView.setVideoPath(liveUrl);
        }
        // On the first call made over mobile data, playback is paused and the user must choose;
        // the dialog cannot be cancelled. Stopping sets stopPlay and leaves the screen, and
        // continuing starts the already loaded path.
        if (!hasShow4GDialog && NetWatchDog.is4GConnected(context)) {
            hasShow4GDialog = true;
            mVideoView.pause();
            DialogUtils.showAlertDialog(context, "", "您当前正在使用移动网络，继续播放将消耗流量", "停止播放",
                    "继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mVideoView.pause();
                            stopPlay = true;
                            dialog.dismiss();
                            onBackPressed();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mVideoView.start();
                        }
                    }).setCancelable(false);
        } else {
            //开始播放
            LogUtils.d(TAG, "开始播放");
            if (!playing) {
                mVideoView.start();
            }
        }
    }


    /**
     * Resizes the video area and moves the chat container. The work is posted to the view so it
     * runs after the current layout pass, when the layout params exist.
     */
    public void changeSurfaceViewSize(final boolean isFullScreen) {
        mLayoutSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ivueViewParams = (RelativeLayout.LayoutParams) mLayoutSurfaceView.getLayoutParams();
                FrameLayout layout = findViewById(R.id.frame_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                if (isFullScreen) {
                    if (isVideoPort) {
                        mIvCover.setImageResource(R.drawable.live_push_pause_bg_port);
                    } else {
                        mIvCover.setImageResource(R.drawable.live_push_pause_bg_land);
                    }
                    // Full screen uses the real display height, including system bars, with no top
                    // offset.
                    ivueViewParams.height = DisplayUtils.getRealScreenHeight(LiveViewActivity.this);
                    ivueViewParams.topMargin = 0;
                    mLayoutSurfaceView.setLayoutParams(ivueViewParams);
                    mVideoView.setDisplayAspectRatio(2);
                } else {
                    mIvCover.setImageResource(R.drawable.live_push_pause_bg_land);
                    // Windowed mode keeps 16:9 at full width; a 1080 px wide screen gives
                    // 1080*9/16 = 607 px after integer division. It sits 98 dp plus the status bar
                    // height from the top.
                    ivueViewParams.height = (DisplayUtils.getScreenWidth() * 9 / 16);
                    ivueViewParams.topMargin = DisplayUtils.dp2px(98) + getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                    mLayoutSurfaceView.setLayoutParams(ivueViewParams);
                    mVideoView.setDisplayAspectRatio(3);
                }
                // In both modes the chat container starts 50 dp below the middle of the real
                // screen height.
                layoutParams.topMargin = DisplayUtils.getRealScreenHeight(LiveViewActivity.this) / 2 + DisplayUtils.dp2px(50);
                layout.setLayoutParams(layoutParams);
            }
        });

    }

    //取反
    private void orientationChanged() {
        // The flag is flipped first, so the branch below acts on the new mode. The title bar is
        // shown in landscape, and elevation 3 lifts the video above sibling views there.
        isPortrait = !isPortrait;
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIvFullscreen.setImageResource(R.mipmap.ic_video_shrink);
            changeSurfaceViewSize(true);
            ViewCompat.setElevation(mLayoutSurfaceView, 3);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIvFullscreen.setImageResource(R.mipmap.ic_video_blow_up);
            changeSurfaceViewSize(false);
            ViewCompat.setElevation(mLayoutSurfaceView, 0);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initChatFragment(String host, int port) {
        mChatFragment = new ChatFragment();

        Bundle bundle = new Bundle();
        bundle.putString("host", host);
        bundle.putInt("port", port);
        bundle.putString("liveId", liveId);
        mChatFragment.setArguments(bundle);

        // The fragment receives the chat host, port and room id as arguments. commit is
        // asynchronous, so isAdded checks elsewhere can be false just after this call.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, mChatFragment).commit();
    }

    /**
     * Chat visibility is forwarded only to an attached fragment. The send button becomes INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    private void showChat(boolean show) {
        if (mChatFragment != null && mChatFragment.isAdded()) {
            mChatFragment.showChat(show);
        }
        if (show) {
            tvSendChat.setVisibility(View.VISIBLE);
        } else {
            tvSendChat.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Opens a bottom input dialog each time. Blank or whitespace-only text shows a toast and keeps
     * the dialog open; otherwise the text is passed to the chat fragment and the dialog closes.
     */
    private void sendChatMsg() {
        mDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_live_chat_send);
        final EditText mEditContent = mDialog.findViewById(R.id.et_dialog_comment_text);
        TextView mTvSend = mDialog.findViewById(R.id.tv_dialog_send);
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    if (mChatFragment != null) {
                        mChatFragment.sendMsg(mEditContent, 0);
                    }
                    mDialog.dismiss();
                }
            }
        });
        // Focus is requested before showing the keyboard so the keyboard attaches to this field;
        // the dismiss listener hides it again however the dialog closes.
        mEditContent.requestFocus();
        UiHelper.showSoftKeyboard(mEditContent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UiHelper.hideSoftKeyboard2(LiveViewActivity.this);
            }
        });
    }


    /**
     * Loads the room detail; isRetry 0 means first load and 1 means a poll or retry, sent as
     * "isTry". Each reply schedules the next call itself, so this method is also the room's
     * polling loop.
     */
    private void getLiveInfo(final int isRetry) {
        Map<String, String> params = new HashMap<>(8);
        params.put("id", liveId);
        params.put("type", "1");
        params.put("isTry", isRetry + "");
        ApiClient.request(this, ApiFactory.create(LiveApi.class).getVideoLiveDetail(params), new RxModelSubscriber<LiveVideoEntity>() {
            @Override
            protected void onSuccess(LiveVideoEntity entity) {
                if (entity != null) {
                    liveVideoEntity = entity;
                    // An empty URL in the reply keeps the previous liveUrl and only shows a toast.
                    if (!TextUtils.isEmpty(entity.getLiveUrl())) {
                        liveUrl = entity.getLiveUrl();
                    } else {
                        ToastUtils.showShort("当前直播地址为空");
                    }

                    mLiveStatus = entity.getStatus();
                    switch (entity.getStatus()) {
                        // Preview: re-polls after delaySeconds until the status changes, and fills
                        // the notice card with a 16:9 image at full screen width.
                        case 2://直播预告
                            liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_GET_LIVE, delaySeconds);
                            mLayoutLiveNotice.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(-1, -1);
                            ivParams.height = (int) ((float) DisplayUtils.getScreenWidth() * 9.0f / 16.0f);
                            mIvNoticeImg.setLayoutParams(ivParams);

                            ImageLoadHelper.loadImage(context, entity.getPreUrl(), mIvNoticeImg);
                            mTvNoticeAnchor.setText("# " + entity.getAnchorName() + " #");
                            mTvNoticeIntro.setText(entity.getIntro());
                            mTvNoticeTime.setText(entity.getStartTime() + "开始");
                            mTvNoticeTitle.setText(entity.getTitle());

                            // The alert button stays enabled only if no reminder is set yet;
                            // doLiveRememberTask disables it after a successful request.
                            mTvNoticeAlert.setEnabled(!entity.isReminder());
                            if (TextUtils.isEmpty(entity.getIntro())) {
                                mTvNoticeIntro.setVisibility(View.GONE);
                                // With no intro text the title takes a standalone card background;
                                // with an intro it uses the background meant to sit above the
                                // intro.
                                mTvNoticeTitle.setBackgroundResource(R.drawable.shape_live_card_title);
                            } else {
                                mTvNoticeIntro.setVisibility(View.VISIBLE);
                                mTvNoticeTitle.setBackgroundResource(R.mipmap.bg_live_card_title);
                            }
                            break;
                        case 1:
                        case 4://试播或直播中
                            // The first on-air reply that carries a chat host adds the chat
                            // fragment and polls again after 5 s. Every later reply, or one
                            // without a host, polls every 2 minutes.
                            if (!TextUtils.isEmpty(entity.getHost()) && !setChatFragment) {
                                liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_GET_LIVE, 5 * 1000);
                                setChatFragment = true;
                                initChatFragment(entity.getHost(), entity.getPort());
                            } else {
                                liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_GET_LIVE, 2 * 60 * 1000);
                            }
                            //显示或隐藏聊天栏
                            showChat(liveVideoEntity.showChatView());

                            // With models present, the count is shown and the first model is
                            // pinned in chat. Otherwise the model badge is hidden and chat drops
                            // its car card.
                            if (liveVideoEntity.getModels() != null && liveVideoEntity.getModels().size() > 0) {
                                layoutCarModel.setVisibility(View.VISIBLE);
                                tvCarCount.setText("" + liveVideoEntity.getModels().size());
                                if (mChatFragment != null && mChatFragment.isAdded()) {
                                    mChatFragment.showCar(liveVideoEntity.getModels().get(0));
                                }
                            } else {
                                layoutCarModel.setVisibility(View.GONE);
                                if (mChatFragment != null && mChatFragment.isAdded()) {
                                    mChatFragment.hideCar();
                                }
                            }

                            if (TextUtils.isEmpty(liveVideoEntity.getIntro())) {
                                ivIntro.setVisibility(View.GONE);
                            } else {
                                ivIntro.setVisibility(View.VISIBLE);
                            }

                            titleBar.getTvSubLeft().setText(liveVideoEntity.getTitle());
                            titleBar.getTvSubLeft().setTextColor(ContextCompat.getColor(context, R.color.white));
                            titleBar.getTvSubLeft().setVisibility(View.VISIBLE);
                            mTvAnchorName.setVisibility(View.VISIBLE);
                            mTvAnchorName.setText("主播：" + entity.getAnchorName());
                            mLayoutLiveNotice.setVisibility(View.GONE);
                            mLayoutInteract.setVisibility(View.VISIBLE);

                            //加载直播间状态
                            if (entity.getStatus() == LiveStatus.TEST) {//试播
                                mTvLiveStatus.setText("试播中");
                                mIvShare.setVisibility(View.GONE);
                            } else {
                                mTvLiveStatus.setText("直播中");
                                mIvShare.setVisibility(View.VISIBLE);
                            }
                            mLayoutLiveNum.setVisibility(View.VISIBLE);
                            mTvViewNumber.setText(entity.getPlayCount() + "人");
                            if (entity.getOrientation() == 0) {
                                isVideoPort = true;
                            } else {
                                isVideoPort = false;
                            }

                            // Portrait video always fills the screen with no fullscreen toggle or
                            // blurred backdrop. Landscape video follows the current isPortrait
                            // mode and gets the blurred backdrop.
                            if (isVideoPort) {
                                changeSurfaceViewSize(true);
                                mIvFullscreen.setVisibility(View.GONE);
                                mIvBackground.setVisibility(View.GONE);
                            } else {
                                mIvFullscreen.setVisibility(View.VISIBLE);
                                mIvBackground.setVisibility(View.VISIBLE);
                                if (isPortrait) {
                                    changeSurfaceViewSize(false);
                                    mIvFullscreen.setImageResource(R.mipmap.ic_video_blow_up);
                                } else {
                                    changeSurfaceViewSize(true);
                                    mIvFullscreen.setImageResource(R.mipmap.ic_video_shrink);
                                }
                                ImageLoadHelper.loadBlurTransImage(context, R.mipmap.live_blur_bg, mIvBackground);
                            }

                            //开始播放
                            if (!stopPlay) {
                                startToPlay();
                            }

                            //获取观看人数
                            if (isRetry == 0) {
                                getVideoLiveUserNum(false);
                            }
                            break;
                        case 0://直播结束
                            mLayoutLiveNotice.setVisibility(View.GONE);
                            mLayoutLiveEnd.setVisibility(View.VISIBLE);
                            mLayoutLiveNum.setVisibility(View.VISIBLE);
                            mIvLiveEnd.setImageResource(R.mipmap.ic_live_end);
                            mTvLiveStatus.setText("直播结束");
                            mTvViewNumber.setText(entity.getPlayCount() + "人");
                            // The room is over: every pending poll, retry and bubble message is
                            // dropped, so nothing restarts playback after stopPlayback.
                            liveHandler.removeCallbacksAndMessages(null);
                            mLoading.setVisibility(View.GONE);
                            mLayoutReconnect.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(entity.getReplayUrl())) {
                                mIvViewRewind.setVisibility(View.GONE);
                            } else {
                                mIvViewRewind.setVisibility(View.VISIBLE);
                            }
                            if (null != mChatFragment) {
                                mChatFragment.disconnects();
                            }
                            mVideoView.stopPlayback();
                            break;
                    }
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // A failed request retries after the same randomized delay, which keeps the
                // polling loop alive through network errors.
                liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_GET_LIVE, delaySeconds);
            }
        });
    }

    /**
     * Message codes for liveHandler: viewer-count poll, detail poll and the next praise bubble.
     */
    public final int MESSAGE_TYPE_VIEW_NUM = 1;
    public final int MESSAGE_TYPE_GET_LIVE = 2;
    public final int MESSAGE_TYPE_PRAISE = 3;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. onDestroy clears all of its messages.
     */
    private Handler liveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_VIEW_NUM:
                    getVideoLiveUserNum(true);
                    break;
                case MESSAGE_TYPE_GET_LIVE:
                    getLiveInfo(1);
                    break;
                case MESSAGE_TYPE_PRAISE:
                    startPraiseAnimator();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With b true, the next count poll is scheduled before the request, so the loop continues even
     * when the request fails silently.
     */
    public void getVideoLiveUserNum(boolean b) {
        if (b) {
            liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_VIEW_NUM, delaySeconds);
        }
        Map<String, String> map = new HashMap<>(8);
        map.put("id", liveId);
        ApiClient.request(ApiFactory.create(LiveApi.class).getPlayCount(map), new RxModelSubscriber<LivePlayCount>() {
            @Override
            protected void onSuccess(LivePlayCount livePlayVideo) {
                // While live, it refreshes chat visibility, the status label and the count.
                // Otherwise it switches to the ended screen and stops every loop, in the same way
                // getLiveInfo does for status 0.
                if (livePlayVideo.isLive()) {
                    showChat(livePlayVideo.showChatView());
                    //加载直播间状态
                    if (livePlayVideo.getStatus() == LiveStatus.TEST) {//试播
                        mTvLiveStatus.setText("试播中");
                        mIvShare.setVisibility(View.GONE);
                    } else {
                        mTvLiveStatus.setText("直播中");
                        mIvShare.setVisibility(View.VISIBLE);
                    }
                    //观看人数
                    mTvViewNumber.setText(livePlayVideo.getPlayCount() + "人");
                    //拉流用户
                    int allWidth = mLayoutFans.getWidth();
                    if (allWidth > 0) {
                        // Avatars overlap and each one adds 18 dp after the first, with 10 dp kept
                        // spare. At 3 px per dp, a 300 px row gives (300-30)/54 = 5 avatars,
                        // further limited to the number of fans.
                        int targetSize = ((allWidth - DisplayUtils.dp2px(10)) / DisplayUtils.dp2px(18));
                        if (livePlayVideo.getFans() != null && targetSize > livePlayVideo.getFans().size()) {
                            targetSize = livePlayVideo.getFans().size();
                        }

                        if (livePlayVideo.getFans() != null && livePlayVideo.getFans().size() > 0) {
                            // The row is rebuilt only when there are fans, so an empty or missing
                            // list leaves the previous avatars in place.
                            mLayoutFans.removeAllViews();
                            for (int i = 0; i < targetSize; i++) {
                                //拉流用户
                                ImageView ivFans = new ImageView(context);
                                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(-2, -2);
                                ivParams.width = DisplayUtils.dp2px(28);
                                ivParams.height = DisplayUtils.dp2px(28);
                                if (i > 0) {
                                    ivParams.leftMargin = -DisplayUtils.dp2px(10);
                                }
                                ivFans.setLayoutParams(ivParams);
                                // Z decreases along the row, so each avatar draws over the next;
                                // three fans get 3, 2 and 1 dp.
                                ivFans.setTranslationZ(DisplayUtils.dp2px(livePlayVideo.getFans().size() - i));

                                ImageLoadHelper.loadCircleHeadImage(context, livePlayVideo.getFans().get(i), ivFans);
                                mLayoutFans.addView(ivFans);
                            }
                        }
                    }
                } else {
                    liveHandler.removeCallbacksAndMessages(null);

                    mLayoutLiveEnd.setVisibility(View.VISIBLE);
                    mLayoutLiveNum.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mLayoutReconnect.setVisibility(View.GONE);

                    // A test broadcast shows its own end image and leaves the viewer count as it
                    // was; a real broadcast also updates the final count.
                    if (mLiveStatus == LiveStatus.TEST) {
                        mIvLiveEnd.setImageResource(R.mipmap.ic_live_end_test);
                        mTvLiveStatus.setText("试播结束");
                    } else {
                        mIvLiveEnd.setImageResource(R.mipmap.ic_live_end);
                        mTvViewNumber.setText(livePlayVideo.getPlayCount() + "人");
                        mTvLiveStatus.setText("直播结束");
                    }
                    if (TextUtils.isEmpty(liveVideoEntity.getReplayUrl())) {
                        mIvViewRewind.setVisibility(View.GONE);
                    } else {
                        mIvViewRewind.setVisibility(View.VISIBLE);
                    }

                    if (null != mChatFragment) {
                        mChatFragment.disconnects();
                    }
                    mVideoView.stopPlayback();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }


    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 20001:
                case 20002:
                    // Bitrate is reported in bits per second, so dividing by 1024 gives kbps for
                    // the log line.
                    String info = (mVideoView.getVideoBitrate() / 1024) + "kbps, " + mVideoView.getVideoFps() + "fps";
                    LogUtils.d(TAG, info);
                    break;
                case 3:
                    // Code 3 reports the first rendered video frame; playback is healthy, so the
                    // retry count resets and the loading and reconnect views are hidden.
                    onVideoPlaying();
                    Log.i(TAG, "First video render time: " + extra + "ms");
                    break;
                case 10002:
                    Log.i(TAG, "First audio render time: " + extra + "ms");
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 10001:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                default:
                    break;
            }
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.e(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
            // Size changes fire once the stream's video dimensions are known; onFirstFrame acts on
            // the first of them only.
            onFirstFrame();
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            onPlayError(errorCode);
            // every error except -3 is reported as handled
            return errorCode != -3;
        }
    };

    /**
     * Runs once per screen: starts the praise bubble loop unless one is already running, then
     * starts the repeating viewer-count poll.
     */
    private void onFirstFrame() {
        if (firstFrame) {
            firstFrame = false;
            if (!hasAnimator) {
                startPraiseAnimator();
            }
            getVideoLiveUserNum(true);
        }
    }

    private void onVideoPlaying() {
        retryNum = 0;
        mLayoutReconnect.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Retries every 3 s, up to five times, unless playback was stopped on purpose. After the fifth
     * failure it shows the reconnect view, but only while the room is on air.
     */
    private void onPlayError(int errorCode) {
        LogUtils.e(TAG, "连接失败:errorCode=" + errorCode);
        if (stopPlay) {
            return;
        }
        if (retryNum >= 5) {
            //重试超过5次
            LogUtils.e(TAG, "重试计数>=5");
            if (liveVideoEntity != null && liveVideoEntity.isLiving()) {
                mLayoutReconnect.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }
        } else {
            ++retryNum;
            Handler handler = liveHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the player recovered by itself it is simply restarted. Otherwise a fresh
                    // detail request runs, and its reply calls startToPlay with a possibly new
                    // URL.
                    if (mVideoView.isPlaying()) {
                        LogUtils.e(TAG, "重试--重新播放" + retryNum);
                        mVideoView.start();
                        retryNum = 0;
                    } else {
                        mLoading.setVisibility(View.VISIBLE);
                        LogUtils.e(TAG, "重试--重新请求" + retryNum);
                        getLiveInfo(1);
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * Schedules itself again through MESSAGE_TYPE_PRAISE, so one call keeps bubbles flowing until
     * the handler is cleared.
     */
    public void startPraiseAnimator() {
        hasAnimator = true;
        Random random = new Random();
        // nextInt(1000) gives 0 to 999, and mod 901 wraps 901 to 999 back to 0 to 98, so the delay
        // is 100 to 1000 ms; 950 becomes 49 + 100 = 149 ms. type picks one of four bubble styles,
        // 0 to 3.
        int time = (random.nextInt(1000) % (1000 - 100 + 1)) + 100;
        int type = random.nextInt(4);

        liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_PRAISE, time);
        mBubbleView.startAnimation(mBubbleView.getWidth(), mBubbleView.getHeight(), type);
    }

    private void initNetWatchDog() {
        // The watchdog reports network changes; the callbacks act only while the loaded room is on
        // air.
        netWatchdog = new NetWatchDog((Activity) context);
        netWatchdog.setNetChangeListener(new NetWatchDog.NetChangeListener() {
            @Override
            public void onWifiTo4G() {
                // A switch from Wi-Fi to mobile data pauses the stream and shows the same
                // stop-or-continue choice as startToPlay. Unlike that dialog, this one is not
                // limited to one showing.
                if (liveVideoEntity != null && liveVideoEntity.isLiving()) {
                    mVideoView.pause();
                    DialogUtils.showAlertDialog(context, "", "您当前正在使用移动网络，继续播放将消耗流量", "停止播放",
                            "继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mVideoView.pause();
                                    stopPlay = true;
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mVideoView.start();
                                }
                            }).setCancelable(false);
                }
            }

            @Override
            public void on4GToWifi() {
                if (liveVideoEntity != null && liveVideoEntity.isLiving()) {
                    //开始播放
                    stopPlay = false;
                    mVideoView.start();
                }
            }

            @Override
            public void onNetDisconnected() {
                // Waits 2 s to ignore brief drops; if there is still no network, playback pauses
                // and a detail poll is queued for when the network may be back.
                liveHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetWatchDog.hasNet(context)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (liveVideoEntity != null && liveVideoEntity.isLiving()) {
                                        mVideoView.pause();
                                        liveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_GET_LIVE, delaySeconds);
                                    }
                                }
                            });
                        }
                    }
                }, 2 * 1000L);
            }
        });
        netWatchdog.startWatch();
    }


    /**
     * Asks the server for a start reminder for this room. Failures are silent and leave the button
     * enabled for another try.
     */
    private void doLiveRememberTask() {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        ApiClient.requestResult(this, ApiFactory.create(LiveApi.class).liveReminder(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showLong("我们将在直播开始前通知您");
                mTvNoticeAlert.setEnabled(false);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Tells the server the viewer left; the result is ignored either way.
     */
    private void doExitLiveRoomTask() {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        ApiClient.requestResult(this, ApiFactory.create(LiveApi.class).exitLiveRoom(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {

            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing stopPlay here lets poll replies and the error retry loop restart playback.
        stopPlay = false;
        if (null != liveVideoEntity && liveVideoEntity.isLiving()) {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so errors raised by the pause, or by polls that arrive in the
        // background, do not trigger retries or playback.
        stopPlay = true;
        if (null != liveVideoEntity && liveVideoEntity.isLiving()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the player and watchdog first, then drops every queued message so no
        // poll, retry or bubble runs after destruction.
        mVideoView.stopPlayback();
        if (null != netWatchdog) {
            netWatchdog.stopWatch();
            netWatchdog = null;
        }
        if (null != liveHandler) {
            liveHandler.removeCallbacksAndMessages(null);
        }

        doExitLiveRoomTask();

        // Leaving an ended room asks the home screen to refresh, the same broadcast the back icon
        // sends.
        if (mLayoutLiveEnd.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent();
            intent.setAction("com.cyderix.qctt.refresh.home");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the fullscreen toggle, which goes through onClickEvent to
        // orientationChanged and returns to portrait instead of closing.
        if (!isPortrait) {
            mIvFullscreen.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
