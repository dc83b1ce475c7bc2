/*
 * Shows the shared video player full screen in landscape and keeps its controls, progress and
 * network state in step with it. initData parses the video metadata from the JSON "data" extra.
 * initView binds the static player StaticVariable.vp to this activity's SurfaceView once the
 * surface exists. A self-reposting handler message (294) refreshes the seek bar every second, and
 * a delayed message (296) auto-hides the overlay menus unless isCanHideOpButs is false. Every
 * start or resume goes through playVideo, which plays on Wi-Fi, asks first on mobile data, or
 * shows a retry prompt. Broadcast receivers pause and finish on Home or screen-off.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.InformationBaseActivity;
import com.ixtanex.qctt.callback.IUserNetWorkDataFlowTips;
import com.ixtanex.qctt.callback.OnSurfaceViewCreated;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.receiver.HomeKeyReceiver;
import com.ixtanex.qctt.receiver.LockScreenReceiver;
import com.ixtanex.qctt.receiver.NetworkStateChangedReceiver;
import com.ixtanex.qctt.util.ActivityUtil;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.videoplayer.NetUtil;
import com.ixtanex.qctt.videoplayer.VideoPlayer;
import com.google.gson.Gson;
import com.cyderix.qctt.R;

/**
 * 资讯视频全屏播放
 */
public class InformationVideoFullScreenActivity extends InformationBaseActivity
        implements View.OnClickListener, VideoPlayer.VideoPlayerListener {
    private ImageView video_player_changesize_iv, video_player_back_iv,
            video_player_pause_iv;
    private TextView video_player_title_tv, video_player_currenttime_tv,
            video_player_duration_tv, video_player_nettips_tv,
            video_player_netops_tv;
    private SurfaceView surfaceView;
    private RelativeLayout video_player_topmenu_rl, video_player_botmenu_rl;
    private SeekBar video_player_sb;
    private ProgressBar video_detail_pb;
    /**
     * Parsed in initData; supplies the title, the lasting duration text and videlUrl, the URL
     * passed to every playVideo call.
     */
    private BrandHomeContenBean.BrandHomeContentData videoInfo;
    /**
     * Read only when an immediate hide runs, so a hide posted earlier is still cancelled if this
     * turns false before it fires; false keeps the menus pinned while paused or finished.
     */
    private boolean isCanHideOpButs = true;
    /**
     * onWifiReConnect skips its automatic retry entirely when this equals 1.
     */
    private int countC = 0;
    /**
     * Set when the user taps pause and cleared whenever playVideo actually starts playback;
     * onSeekComplete uses it to choose between resuming and staying paused.
     */
    private boolean isPauseFromUser = false;
    /**
     * Cleared when the surface appears with no shared player, after which showOPButs keeps the
     * pause icon hidden.
     */
    private boolean isCanShowPauseBut = true;
    // Home键监听广播
    private HomeKeyReceiver homeKeyReceiver;
    // 锁屏监听广播
    private LockScreenReceiver lockScreenReceiver;
    // wifi自动重连广播
    private NetworkStateChangedReceiver wifiReceiver;
    // 方向监听器
    private OrientationEventListenerImpl orientationEventListenerImpl;
    /**
     * 消息
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // Fields refresh only while the player is playing, but the message is reposted
                // every time, so the loop runs from onCreate until onDestroy clears the queue.
                case 294:
                    // 更新视频进度条
                    if (StaticVariable.vp != null && video_player_sb != null
                            && StaticVariable.vp.isPlaying()) {
                        // The max is set before the progress because SeekBar clamps progress to
                        // the current max; a 90 s position against an older 60 s max would
                        // otherwise be cut to 60 s.
                        video_player_sb.setMax(StaticVariable.vp.getMaxLength());
                        video_player_sb.setProgress(StaticVariable.vp
                                .getCurrentPosition());
                        video_player_currenttime_tv.setText(""
                                + NetUtil.getTimeString(StaticVariable.vp
                                .getCurrentPosition()));
                        video_player_duration_tv.setText(""
                                + NetUtil.getTimeString(StaticVariable.vp
                                .getMaxLength()));
                        // Reported progress means playback is under way, so the spinner shown by a
                        // seek or retry is dismissed here.
                        video_detail_pb.setVisibility(View.GONE);
                        video_player_sb.setEnabled(true);
                    }

                    handler.sendEmptyMessageDelayed(
                            294, 1000);
                    break;
                // Posted by hideOPButs with a delay; by the time it arrives it performs an
                // immediate hide, which still obeys isCanHideOpButs.
                case 296:// 隐藏操作按钮
                    hideOPButs(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and initData must run before initView
        // because initView reads videoInfo for the title and duration.
        setContentView(R.layout.part_videoplayer);
        findViewById();
        initData();
        initView();

        // 设置网络状态监听广播
        registerNetworkConnectChangedReceiver();
        registerHomeKeyReceiver();
        // 注册锁屏监听广播
        registerLockScreenReceiver();
        // Starts the one-second progress loop handled in case 294.
        handler.sendEmptyMessage(294); // 开始循环更新进度条
    }

    protected void findViewById() {
        // Every later method assumes these views from part_videoplayer are non-null.
        video_player_topmenu_rl = (RelativeLayout) findViewById(R.id.video_player_topmenu_rl);
        video_player_botmenu_rl = (RelativeLayout) findViewById(R.id.video_player_botmenu_rl);
        video_player_title_tv = (TextView) findViewById(R.id.video_player_title_tv);
        video_player_nettips_tv = (TextView) findViewById(R.id.video_player_nettips_tv);
        video_player_netops_tv = (TextView) findViewById(R.id.video_player_netops_tv);
        video_player_currenttime_tv = (TextView) findViewById(R.id.video_player_currenttime_tv);
        video_player_duration_tv = (TextView) findViewById(R.id.video_player_duration_tv);
        video_player_pause_iv = (ImageView) findViewById(R.id.video_player_pause_iv);
        video_player_changesize_iv = (ImageView) findViewById(R.id.video_player_changesize_iv);
        video_player_back_iv = (ImageView) findViewById(R.id.video_player_back_iv);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        video_player_sb = (SeekBar) findViewById(R.id.video_player_sb);
        video_detail_pb = (ProgressBar) findViewById(R.id.infor_video_detail_pb);
    }

    @Override
    protected void initView() {
        video_player_back_iv.setVisibility(View.VISIBLE);
        // ARGB colour: an alpha of 0x44 gives a translucent black strip, so the video stays
        // visible behind the top menu.
        video_player_topmenu_rl.setBackgroundColor(0x44000000);
        video_player_title_tv.setText(videoInfo == null ? "" : ""
                + videoInfo.title);
        video_player_title_tv.setMaxLines(1);
        video_player_title_tv.setSingleLine(true);

        video_player_duration_tv.setText(videoInfo == null ? ""
                : ("" + videoInfo.lasting));
        // The shrink icon shows that tapping it leaves full screen; onClick simply finishes the
        // activity.
        video_player_changesize_iv
                .setImageResource(R.drawable.ttshrink3x);

        video_player_changesize_iv.setOnClickListener(this);
        video_player_back_iv.setOnClickListener(this);
        video_player_pause_iv.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        if (StaticVariable.vp != null) {
            // Routes the player's onPrepared, onCompletion and onSeekComplete events to this
            // activity.
            StaticVariable.vp.setPlayerListener(this);
        }
        // The player cannot render until the surface exists, so binding waits for surfaceCreated
        // instead of running here.
        surfaceView.getHolder().addCallback(new OnSurfaceViewCreated() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (StaticVariable.vp != null) {
                    // Points the shared player at this activity's surface and sizes it before
                    // anything else plays.
                    StaticVariable.vp.setSurfaceView(surfaceView);
                    StaticVariable.vp.prepare(false);
                    StaticVariable.vp.changeSurfaceViewSize();
                    surfaceView.getHolder().removeCallback(this);
                } else {
                    // With no shared player, the screen shows an error state: spinner off, times
                    // reset to zero, pause button suppressed for good through isCanShowPauseBut.
                    video_detail_pb.setVisibility(View.GONE);
                    video_player_pause_iv.setImageResource(R.drawable.zanting3x);
                    video_player_pause_iv.setVisibility(View.GONE);
                    video_player_sb.setProgress(0);
                    isCanShowPauseBut = false;
                    video_player_currenttime_tv.setText(NetUtil
                            .getTimeString(0));
                    video_player_duration_tv.setText(NetUtil.getTimeString(0));
                    Toast.makeText(InformationVideoFullScreenActivity.this,
                            "视频出错啦", 0).show();
                }
                // Removing the callback after the first creation stops later surface recreations,
                // such as the one retryPlay causes, from repeating this setup; retryPlay adds its
                // own one-shot callback.
                surfaceView.getHolder().removeCallback(this);
            }
        });

        // 初始化暂停按钮状态
        if (StaticVariable.vp != null && !StaticVariable.vp.isPlaying() && VideoPlayer.isCanPlay()) {
            // A paused but playable player pins the menu open. zanting3x is the icon used
            // throughout whenever the player is not playing, and isCanHideOpButs false blocks
            // auto-hide.
            video_detail_pb.setVisibility(View.GONE);
            isCanHideOpButs = false;
            video_player_pause_iv.setVisibility(View.VISIBLE);
            video_player_pause_iv
                    .setImageResource(R.drawable.zanting3x);
            showOPButs();
        } else {
            // Otherwise the menus hide at once, and bofang3x, the icon used while playing, is
            // preset.
            hideOPButs(0);
            video_player_pause_iv.setImageResource(R.drawable.bofang3x);
        }

        // 初始化更新进度条的监听器
        video_player_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks on release as well as during the drag; the spinner stays visible until
                // onSeekComplete hides it.
                if (StaticVariable.vp != null) {
                    StaticVariable.vp.seekTo(seekBar.getProgress());
                    video_detail_pb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags seek; the progress tick's own setProgress calls arrive with
                // fromUser false, so they cannot seek back into the player.
                if (fromUser) {
                    video_player_currenttime_tv.setText(NetUtil
                            .getTimeString(progress));
                    if (StaticVariable.vp != null) {
                        StaticVariable.vp.seekTo(progress);
                        video_detail_pb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        // A missing extra gives a null string, which Gson turns into a null videoInfo.
        String dataStr = getIntent().getStringExtra("data");
        videoInfo = new Gson().fromJson(dataStr,
                BrandHomeContenBean.BrandHomeContentData.class);
        // 方向锁定
        orientationEventListenerImpl = new OrientationEventListenerImpl(
                this);
        // The listener keeps requesting landscape orientations until onDestroy disables it.
        orientationEventListenerImpl.enable();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surfaceView:
                // A tap on the video re-enables auto-hide before toggling, so a menu pinned by a
                // pause can be dismissed by hand.
                isCanHideOpButs = true;
                showOrHideOpButs();
                break;
            case R.id.video_player_back_iv:
                finish();
                break;
            case R.id.video_player_pause_iv:
                if (StaticVariable.vp != null) {
                    // This pause is marked as user-made: NETWORKERROR_VIDEOPAUSE false records
                    // that the network did not cause it, and the menu stays pinned.
                    if (StaticVariable.vp.isPlaying()) {
                        video_player_pause_iv
                                .setImageResource(R.drawable.zanting3x);
                        StaticVariable.vp.pause();
                        isCanHideOpButs = false;// 隐藏按钮计数器关闭
                        StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
                        isPauseFromUser = true;
                    } else {
                        video_player_pause_iv
                                .setImageResource(R.drawable.bofang3x);
                        // Resuming goes through playVideo rather than vp.play so the Wi-Fi or
                        // mobile-data check runs again; the menus then hide after 3 s.
                        playVideo(videoInfo.videlUrl);
                        isCanHideOpButs = true;// 隐藏按钮计数器开启
                        hideOPButs(3000);
                    }
                }
                break;
            case R.id.video_player_changesize_iv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the back button, so both paths end in finish.
        video_player_back_iv.performClick();
    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onPrepared() {
        if (StaticVariable.vp != null) {
            // A prepared player is started through the network check, and the controls are
            // scheduled to hide 3 s later.
            playVideo(videoInfo.videlUrl);
            isCanHideOpButs = true;// 隐藏按钮计数器开启
            hideOPButs(3000);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of playback the menu is pinned open with the not-playing icon so the user can
        // replay.
        video_player_pause_iv.setImageResource(R.drawable.zanting3x);
        isCanHideOpButs = false;// 隐藏按钮计数器关闭
        showOPButs();
    }

    @Override
    public void onSeekComplete() {
        // After a seek, playback resumes unless the user had paused. For example, paused at 10 s
        // and dragged to 30 s, isPauseFromUser is true, so it stays paused at 30 s with the menu
        // shown.
        video_detail_pb.setVisibility(View.GONE);
        isCanHideOpButs = true;// 隐藏按钮计数器开启
        if (!isPauseFromUser) {
            playVideo(videoInfo.videlUrl);
            hideOPButs(3000);
        } else {
            showOPButs();
        }

    }

    /**
     * 显示操作按钮
     */
    private void showOPButs() {
        // The menus count as showing if either bar is visible, so the body runs only when both are
        // hidden.
        boolean opButIsShowing = (video_player_topmenu_rl.getVisibility() == View.VISIBLE || video_player_botmenu_rl
                .getVisibility() == View.VISIBLE) && true;
        if (!opButIsShowing) {
            // Cancels any pending delayed hide so a menu shown now is not hidden by a hide
            // scheduled earlier.
            handler.removeMessages(296);
            video_player_topmenu_rl.setVisibility(View.VISIBLE);
            video_player_botmenu_rl.setVisibility(View.VISIBLE);

            // 如果视频没播放显示播放图标，且利用视频是不是在播放中控制是否可以显示暂停按钮
            if (StaticVariable.vp != null && !StaticVariable.vp.isPlaying()) {
                video_player_pause_iv.setImageResource(R.drawable.zanting3x);
            } else {
                video_player_pause_iv.setImageResource(R.drawable.bofang3x);
            }

            // 是否隐藏暂停按钮的判断
            if (video_player_netops_tv.isShown() || video_detail_pb.isShown()
                    || !isCanShowPauseBut) {
                video_player_pause_iv.setVisibility(View.GONE);
            } else {
                video_player_pause_iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏操作按钮 [延时隐藏的功能；立即隐藏] 由延时控制是否需要立马隐藏
     *
     * @return void
     */
    private void hideOPButs(int delayed) {
        // Zero or less hides now, subject to isCanHideOpButs; a positive delay posts message 296,
        // which calls hideOPButs(0) later, so the flag is checked when the hide happens, not when
        // it is scheduled. For example, after hideOPButs(3000), a pause within 3 s sets the flag
        // false and the hide is ignored.
        if (delayed <= 0) {
            if (isCanHideOpButs) {
                video_player_topmenu_rl.setVisibility(View.GONE);
                video_player_botmenu_rl.setVisibility(View.GONE);
                video_player_pause_iv.setVisibility(View.GONE);
                handler.removeMessages(296);
            }
        } else {
            handler.sendEmptyMessageDelayed(
                    296, delayed);
        }
    }

    private void showOrHideOpButs() {
        Log.i("showOrHideOpButs", "surfaceView is clicked !");
        boolean opButIsShowing = (video_player_topmenu_rl.getVisibility() == View.VISIBLE || video_player_botmenu_rl
                .getVisibility() == View.VISIBLE) && true;
        // A visible menu always hides at once, while a hidden one is shown and auto-hides after 3
        // s only if the video is playing.
        if (opButIsShowing) {
            hideOPButs(0);
        } else {
            showOPButs();
            if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
                hideOPButs(3000);
            }
        }
    }

    /**
     * 注册网络监听广播
     *
     * @return void
     */
    private void registerNetworkConnectChangedReceiver() {
        // Each receiver registered here, and by the two methods below, is unregistered in
        // onDestroy.
        wifiReceiver = new NetworkStateChangedReceiver(
                new NetworkConnectChangedListenerImpl());
        NetworkStateChangedReceiver.registerNetworkConnectChangedReceiver(
                this, wifiReceiver);
    }

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyReceiver(new HomeKeyListenerImpl());
        HomeKeyReceiver.registerReceiver(this, homeKeyReceiver);
    }

    /**
     * 注册锁屏广播监听
     */
    private void registerLockScreenReceiver() {
        lockScreenReceiver = new LockScreenReceiver(new LockScreenListenerImpl());
        LockScreenReceiver.registerReceiver(this, lockScreenReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止进度条的循环更新
        handler.removeCallbacksAndMessages(null);
        if (orientationEventListenerImpl != null) {
            orientationEventListenerImpl.disable();
        }
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(lockScreenReceiver);
    }

    /**
     * 显示网络提示信息
     *
     * @return void
     */
    private void showTipsDialog(final IUserNetWorkDataFlowTips userNetWorkDataFlowTips) {
        final Dialog dialog = new Dialog(InformationVideoFullScreenActivity.this, R.style.custom_dialog);
        View v = LayoutInflater.from(InformationVideoFullScreenActivity.this).inflate(R.layout.dialog_confirm_hint, null);
        TextView tv_hint_content = (TextView) v.findViewById(R.id.tv_hint_content);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        // The dialog spans four fifths of the screen width; multiplying before dividing keeps
        // integer precision, so 1080 px gives 864 px.
        int width = ScreenUtils.getWindowswidth();
        dialog.addContentView(v, new ViewGroup.LayoutParams(width * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_hint_content.setText("您当前正在使用移动网络，继续播放将消耗流量");
        btn_cancel.setText("停止播放");
        btn_ok.setText("继续播放");
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel hands the decision to disAgreeUseMobileNet, which in playVideo shows the
                // retry prompt; both buttons dismiss the dialog.
                if (dialog != null) {
                    userNetWorkDataFlowTips.disAgreeUseMobileNet();
                }
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // Consent is recorded in the shared StaticVariable before playback starts.
                    StaticVariable.isContinuePlay = true;
                    userNetWorkDataFlowTips.agreeUseMobileNet();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示网络不可用时的提示文
     *
     * @return void
     */
    private void showNetworkUnAvailableTipsText(final String videoUrl) {
        // Only a pause made here sets NETWORKERROR_VIDEOPAUSE to true; pauses by the user, Home or
        // screen-off set it to false.
        if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
            StaticVariable.vp.pause();
            StaticVariable.NETWORKERROR_VIDEOPAUSE = true;
        }

        // The surface is shown and enabled again because retryPlay may have hidden and disabled
        // it.
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setEnabled(true);
        video_detail_pb.setVisibility(View.GONE);
        video_player_nettips_tv.setText("网络未连接请检查网络设置");
        video_player_netops_tv.setText("刷新重试");
        video_player_nettips_tv.setVisibility(View.VISIBLE);
        video_player_netops_tv.setVisibility(View.VISIBLE);

        // The menus are forced hidden so the prompt and its retry link stay in view.
        isCanHideOpButs = true;// 隐藏按钮计数器开启
        hideOPButs(0);
        video_player_netops_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryPlay(videoUrl);
            }
        });

    }

    /**
     * 重试刷新
     *
     * @return void
     */
    private void retryPlay(final String videoUrl) {
        // Hiding the menus first, while the spinner is not yet visible, lets the later menu code
        // treat the spinner as the signal to suppress the pause button.
        hideOPButs(0);
        video_detail_pb.setVisibility(View.VISIBLE);
        // Making the SurfaceView invisible releases its surface, and disabling it makes taps on it
        // do nothing during the wait.
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setEnabled(false);
        hideNetworkUnAvailableTipsText();
        // After 3 s a one-shot callback is added, then the view is made visible; the new surface
        // then triggers playVideo. The callback is added first so the creation event is not
        // missed.
        surfaceView.postDelayed(new Runnable() {

            @Override
            public void run() {
                surfaceView.getHolder().addCallback(new OnSurfaceViewCreated() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        playVideo(videoUrl);
                        surfaceView.getHolder().removeCallback(this);
                    }
                });
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.setEnabled(true);
            }
        }, 3000);
    }

    private void playVideo(final String videoUrl) {
        // Wi-Fi plays at once. Mobile data pauses and asks through the dialog, playing only on
        // consent. With neither, the retry prompt is shown.
        if (QcttGlobal.isWiFiActive(InformationVideoFullScreenActivity.this)) {
            StaticVariable.vp.setSurfaceView(surfaceView);
            StaticVariable.vp.setVideoUrl(videoUrl);
            StaticVariable.vp.prepare(false);
            StaticVariable.vp.play();
            isPauseFromUser = false;
            hideNetworkUnAvailableTipsText();
        } else if (QcttGlobal
                .isMobileNet(InformationVideoFullScreenActivity.this)) {
            StaticVariable.vp.pause();
            // On mobile data the pause is recorded as not network-caused while the user decides.
            StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
            showTipsDialog(new IUserNetWorkDataFlowTips() {

                @Override
                public void disAgreeUseMobileNet() {
                    showNetworkUnAvailableTipsText(videoUrl);
                }

                @Override
                public void agreeUseMobileNet() {
                    StaticVariable.vp.setSurfaceView(surfaceView);
                    StaticVariable.vp.setVideoUrl(videoUrl);
                    StaticVariable.vp.prepare(false);
                    StaticVariable.vp.play();
                    isPauseFromUser = false;
                    hideNetworkUnAvailableTipsText();
                }
            });
        } else {
            showNetworkUnAvailableTipsText(videoUrl);
        }
    }

    /**
     * 隐藏无网络的提示语
     */
    private void hideNetworkUnAvailableTipsText() {
        // Posted to the main thread because callers include receiver and dialog callbacks.
        // INVISIBLE makes isShown false, which lets showOPButs show the pause button again.
        ThreadUtils.executeOnMainThread(new Runnable() {

            @Override
            public void run() {
                video_player_nettips_tv.setVisibility(View.INVISIBLE);
                video_player_netops_tv.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 切换竖屏的处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * 方向锁定监听器处理
     */
    class OrientationEventListenerImpl extends OrientationEventListener {

        public OrientationEventListenerImpl(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // The rotation is in degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat.
            // 270 requests landscape, and 90 requests reverse landscape. Values near 0 or 180, and
            // -1, change nothing, so portrait is never requested.
            if (rotation >= 225 && rotation <= 315) {
                // 横屏270度
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (rotation >= 45 && rotation <= 135) {
                // 反向横屏 90度
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }

    }

	/* ---------------- 网络相关的操作 start ---------------- */

    /**
     * 网络状态变化监听器实现类
     */
    class NetworkConnectChangedListenerImpl implements
            NetworkStateChangedReceiver.NetworkConnectChangedListener {
        @Override
        public void onWifiDisConnect() {
            // Losing Wi-Fi mid-play reruns playVideo, which on mobile data pauses and asks, or
            // with no network shows the retry prompt.
            if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
                playVideo(videoInfo.videlUrl);
            }
        }

        @Override
        public void onWifiReConnect() {
            // An automatic retry happens only if the player is not playing, this screen is in the
            // foreground, a network is available and the retry prompt is visible, which means only
            // from the network-error state.
            if (countC != 1) {
                if ((StaticVariable.vp == null || !StaticVariable.vp.isPlaying())
                        && ActivityUtil
                        .isForeground(
                                InformationVideoFullScreenActivity.this,
                                "InformationVideoFullScreenActivity")
                        && QcttGlobal
                        .isNetworkAvail(InformationVideoFullScreenActivity.this)) {
                    if (StaticVariable.vp != null
                            && (!StaticVariable.vp.isPlaying() && video_player_netops_tv
                            .isShown())) {
                        isCanHideOpButs = true;// 隐藏按钮计数器开启
                        retryPlay(videoInfo.videlUrl);
                    }
                }
            }

        }
    }

    /**
     * 点击Home键的处理
     */
    class HomeKeyListenerImpl implements HomeKeyReceiver.HomeKeyListener {
        @Override
        public void onHomeKeyClick() {
            // A playing video is paused only if this screen is in the foreground; the activity
            // finishes in either case.
            if (ActivityUtil.isForeground(
                    InformationVideoFullScreenActivity.this,
                    "InformationVideoFullScreenActivity")
                    && StaticVariable.vp != null
                    && StaticVariable.vp.isPlaying()) {
                StaticVariable.vp.pause();
                StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
            }
            // finish当前界面
            finish();
        }

        @Override
        public void onHomeKeyLongClick() {

        }
    }

    class LockScreenListenerImpl implements LockScreenReceiver.LockScreenListener {
        @Override
        public void onScreenOn() {

        }

        @Override
        public void onScreenOff() {
            // Turning the screen off works like Home: the video pauses if it is playing in the
            // foreground, then the activity finishes.
            if (ActivityUtil.isForeground(
                    InformationVideoFullScreenActivity.this,
                    "InformationVideoFullScreenActivity")
                    && StaticVariable.vp != null
                    && StaticVariable.vp.isPlaying()) {
                StaticVariable.vp.pause();
                StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
            }
            // finish当前界面
            finish();
        }

        @Override
        public void onUserPresent() {

        }
    }
}
