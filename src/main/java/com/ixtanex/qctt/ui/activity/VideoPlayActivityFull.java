/*
 * Plays a video full-screen in landscape on a SurfaceView and hands the playback position back to
 * the screen that started it when the user leaves. onCreate binds the views and reads the intent
 * extras. Once the surface exists, playVideo builds or resets the MediaPlayer and prepares it
 * asynchronously, and onPrepared seeks to any saved position, sets up the time and volume bars and
 * starts playback. The static ConstantsPosition.playPosition carries a pending resume position
 * between lifecycle callbacks, the dialog and onPrepared, with -1 meaning none. Leaving through
 * the back key, the done text or the window toggle puts the current position in a result intent,
 * releases the player and finishes.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.model.ConstantsPosition;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayActivityFull extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        View.OnClickListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnSeekCompleteListener {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayerFull;
    private Button button_play;
    private SeekBar play_seekbar;
    private SeekBar audeo_seekbar;
    private ProgressBar progressBar;
    private RelativeLayout videoSize_rl;
    private RelativeLayout play_tansition_rl;//小窗口还是大窗口切换的地方
    private RelativeLayout play_pause_rl;//播放或暂停控制器
    private RelativeLayout play_advance_rl;//快进
    private RelativeLayout play_retreat_rl;//快退
    private RelativeLayout rl_vedio_default;
    private ImageView iv_vedio_resource;
    private ImageView play_pause_iv;//播放或暂停控制器图标
    private TextView showTime_tv;//总时间
    private TextView current_showTime_tv;//当前播放时间
    private TextView more_tv;//更多
    private TextView finish_tv;
    /**
     * Lets user drags on the time bar call seekTo. It becomes true only after preparation, resume
     * or the dialog's OK, and false when playback is paused by onPause or notWifi or the player is
     * destroyed, so an early drag cannot seek an unprepared player.
     */
    private boolean seekBarAutoFlag = false;
    /**
     * Chooses the shape the next videoSize tap applies: false gives 16:9 and true gives square.
     * Each tap flips it.
     */
    private boolean isChangeSize = false;
    public boolean isFullwindow = false;
    /**
     * Holds -1 until it is read from the intent or taken from the player when leaving.
     */
    private int currentPlayingTime = -1;
    public String more_url;//更多
    public String morejumptype;//更多
    /**
     * Mirrors the music stream volume index so the volume keys can move the volume bar. Being
     * static, it is shared by every instance of this activity.
     */
    private static int currentSount;
    private static int MaxSound;
    private AudioManager audioManager;
    private String videoUrl;
    private String videoTimeString;
    private int videoTimeLong;
    private String picUrl;
    private int screenWidth;
    /**
     * Read once in initView, and used for surface sizing and the dialog width.
     */
    private int screemHigth;
    /**
     * Built once in initView; only notWifi shows it.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.init(getApplication());
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        Window window = this.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vedio_play_landscape);
        // initView has to run first because initData uses iv_vedio_resource and progressBar, which
        // are bound there.
        initView();
        initData();
    }

    private void initView() {
        screenWidth = ScreenUtils.getWindowswidth();
        screemHigth = ScreenUtils.getWindowsHight();
        videoSize_rl = (RelativeLayout) findViewById(R.id.videoSize_rl);
        play_tansition_rl = (RelativeLayout) findViewById(R.id.play_tansition_rl);//小窗口还是大窗口切换的地方
        play_pause_rl = (RelativeLayout) findViewById(R.id.play_pause_rl);//播放或暂停控制器
        play_advance_rl = (RelativeLayout) findViewById(R.id.play_advance_rl);//快进
        play_retreat_rl = (RelativeLayout) findViewById(R.id.play_retreat_rl);//快退
        rl_vedio_default = (RelativeLayout) findViewById(R.id.rl_vedio_default);

        finish_tv = (TextView) findViewById(R.id.finish_tv);//完成
        current_showTime_tv = (TextView) findViewById(R.id.current_showTime_tv);//当前播放时间
        showTime_tv = (TextView) findViewById(R.id.showTime_tv);//总时间
        more_tv = (TextView) findViewById(R.id.more_tv);//更多
        play_seekbar = (SeekBar) findViewById(R.id.play_seekbar);
        audeo_seekbar = (SeekBar) findViewById(R.id.audeo_seekbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        iv_vedio_resource = (ImageView) this.findViewById(R.id.iv_vedio_resource);
        play_pause_iv = (ImageView) this.findViewById(R.id.play_pause_iv);
        button_play = (Button) findViewById(R.id.button_play);

        videoSize_rl.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        play_tansition_rl.setOnClickListener(this);
        play_pause_rl.setOnClickListener(this);
        play_advance_rl.setOnClickListener(this);
        play_retreat_rl.setOnClickListener(this);

        button_play.setOnClickListener(this);
        finish_tv.setOnClickListener(this);
        play_seekbar.setOnSeekBarChangeListener(this);
        audeo_seekbar.setOnSeekBarChangeListener(this);

        // The dialog is built only after screenWidth is read, since its width is two fifths of the
        // screen.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_tv://完成按钮，回小窗口视频
                goToHalfVedioWindow();
                break;
            case R.id.videoSize_rl://切换视频画面比例
                if(isChangeSize){
                    // Square: the height is copied from the width, so a width of 1920 gives
                    // 1920x1920.
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width=screenWidth;
                    layoutParams.height=layoutParams.width;
                    surfaceView.setLayoutParams(layoutParams);
                }else{
                    // 16:9: for example, 1920*9/16 gives a height of 1080.
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width=screenWidth;
                    layoutParams.height=layoutParams.width*9/16;
                    surfaceView.setLayoutParams(layoutParams);
                }
                isChangeSize=!isChangeSize;
                break;
            // The icon shows the action the next tap will take: the play icon while paused, the
            // pause icon while playing.
            case R.id.play_pause_rl://播放，暂停
                if (mediaPlayerFull != null) {
                    if (mediaPlayerFull.isPlaying()) {
                        mediaPlayerFull.pause();
                        play_pause_iv.setBackgroundResource(R.drawable.ic_play_play);
                    } else {
                        mediaPlayerFull.start();
                        play_pause_iv.setBackgroundResource(R.drawable.ic_play_pause);
                    }
                }
                break;
            case R.id.play_tansition_rl://小窗口还是大窗口
                goToHalfVedioWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Main-thread handler that runs the 100 ms progress loop and receives message 1, the delayed
     * request to hide the play button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The button is hidden only if playback is still running when the message
                    // arrives, so a pause in the two-second delay keeps it visible.
                    if (mediaPlayerFull != null && mediaPlayerFull.isPlaying()) {
                        if (button_play.isShown()) {
                            button_play.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void initData() {
        // The position is copied into the shared slot so that onPrepared seeks to it. The default
        // of -1 means no seek, so playback starts from the beginning.
        currentPlayingTime = getIntent().getIntExtra("currentPlayingTime", -1);
        ConstantsPosition.playPosition = currentPlayingTime;
        videoUrl = getIntent().getStringExtra("link_video_url");
        morejumptype = getIntent().getStringExtra("morejumptype");
        more_url = getIntent().getStringExtra("more_url");
        picUrl = getIntent().getStringExtra("picUrl");
        // The poster stays visible until onPrepared hides it, or it reappears when setup fails.
        ImageLoader.getInstance().displayImage(picUrl, iv_vedio_resource, BaseApplication.options);

        //获取网络状态是否已连接
        boolean b = QcttGlobal.isNetworkAvailable(this);
        // Without a network, the surface callback is never registered, so surfaceCreated never
        // calls playVideo. Only the spinner is hidden and a toast is shown.
        if (b) {
            initSurfaceView();
        } else {
            progressBar.setVisibility(View.GONE);
            QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
        }
    }

    private void initSurfaceView() {
        surfaceHolder = surfaceView.getHolder();
        // Push buffers were required on older Android versions for MediaPlayer to draw into the
        // surface; newer versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Playback starts only when the surface exists, through surfaceCreated.
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayerFull != null) {
            // A position saved earlier, for example by onPause, is kept. The player's position is
            // stored only when none is pending.
            if (ConstantsPosition.playPosition < 0) {
                ConstantsPosition.playPosition = mediaPlayerFull.getCurrentPosition();
            }
            mediaPlayerFull.release();
            // Nulling the player makes onResume rebuild it through playVideo and stops the
            // progress loop at its next tick.
            mediaPlayerFull = null;
        }
    }


    private void playVideo() {

        // An existing player is reset to the idle state so that setDataSource can be called on it
        // again.
        if (mediaPlayerFull == null) {
            mediaPlayerFull = new MediaPlayer();
        } else {
            mediaPlayerFull.reset();
        }

        mediaPlayerFull.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayerFull.setOnCompletionListener(this);
        mediaPlayerFull.setOnPreparedListener(this);
        mediaPlayerFull.setOnErrorListener(this);
        mediaPlayerFull.setOnBufferingUpdateListener(this);
        mediaPlayerFull.setOnSeekCompleteListener(this);

        try {
            // The source is the static path held by VideoPlayActivity, not the link_video_url
            // extra.
            mediaPlayerFull.setDataSource(VideoPlayActivity.videoPath);
            mediaPlayerFull.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            iv_vedio_resource.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A pending position is consumed here and then cleared to -1, so a later prepare or resume
        // does not seek again. A position equal to the full duration takes the seekTo(-1) branch
        // instead.
        if (ConstantsPosition.playPosition >= 0) {
            if (ConstantsPosition.playPosition == mediaPlayerFull.getDuration()) {
                mediaPlayerFull.seekTo(-1);
            } else {
                if (ServerConfig.IS_DEBUG) {
                    System.out.println("--1--onPrepared------>" + ConstantsPosition.playPosition);
                }
                mediaPlayerFull.seekTo(ConstantsPosition.playPosition);
            }
            ConstantsPosition.playPosition = -1;
        }
        // The volume bar's range is the stream's own index range, so bar progress equals the
        // volume index; with a maximum of 15, progress 7 means index 7.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audeo_seekbar.setMax(MaxSound);
        // 获取当前值
        currentSount = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audeo_seekbar.setProgress(currentSount);
        seekBarAutoFlag = true;
        if (mediaPlayerFull != null) {
            // The bar's maximum is the duration in milliseconds, so its progress is the playback
            // position in milliseconds.
            play_seekbar.setMax(mediaPlayerFull.getDuration());
            // 获取总时间
            videoTimeLong = mediaPlayerFull.getDuration();
            videoTimeString = getShowTime(videoTimeLong);
            showTime_tv.setText(videoTimeString);
            current_showTime_tv.setText("00:00");
            mediaPlayerFull.start();
            mediaPlayerFull.setDisplay(surfaceHolder);
            StrartbarUpdate();
            mediaPlayerFull.setScreenOnWhilePlaying(true);
            if (surfaceView != null) {
                surfaceHolder.setKeepScreenOn(true);
            }

            // If the play button is visible, message 1 is sent after 2000 ms to hide it once
            // playback is under way.
            if (button_play.isShown()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 2000);
            }
            progressBar.setVisibility(View.GONE);
            iv_vedio_resource.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        dialog = new Dialog(this, R.style.custom_dialog);
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_confirm_hint, null);
        TextView tv_hint_content = (TextView) v
                .findViewById(R.id.tv_hint_content);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);

        // The dialog is two fifths of the screen width; a 1920-pixel screen gives 768.
        dialog.addContentView(v, new RelativeLayout.LayoutParams(screenWidth * 2 / 5,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        tv_hint_content.setText("您当前正在使用移动网络，继续播放将消耗流量");
        btn_cancel.setText("停止播放");
        btn_ok.setText("继续播放");
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // OK resumes playback. With a live player, it stores the current position and prepares
        // again so onPrepared seeks back to it; without one, it rebuilds the player through
        // playVideo. Both paths turn seeking back on.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (mediaPlayerFull != null) {
                        iv_vedio_resource.setVisibility(View.GONE);
                        ConstantsPosition.playPosition = mediaPlayerFull.getCurrentPosition();
                        mediaPlayerFull.prepareAsync();
                        seekBarAutoFlag = true;
                        dialog.dismiss();
                    } else {
                        playVideo();
                        seekBarAutoFlag = true;
                        dialog.dismiss();
                    }

                }
            }
        });
    }


    public void StrartbarUpdate() {
        mHandler.post(updateProgressRunnable);
    }

    // 每100毫秒刷新一次播放进度条
    Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayerFull != null && mediaPlayerFull.isPlaying()) {
                int currentPosition = mediaPlayerFull.getCurrentPosition();
                play_seekbar.setProgress(currentPosition);
            }
            if (mediaPlayerFull != null) {
                mHandler.postDelayed(updateProgressRunnable, 100);
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves the bar to the full duration and shows the play icon, so the user can start the
        // video again.
        play_seekbar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
        play_pause_iv.setBackgroundResource(R.drawable.ic_play_play);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion, which moves the bar to the end
        // and shows the play icon.
        mediaPlayerFull.reset();
        return false;
    }

    /**
     * 视频缓冲进度
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        System.out.println("====onBufferingUpdate===2=>" + percent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // On the time bar, only user drags after preparation seek, but every change, including the
        // progress loop's, updates the time label. On the volume bar, only user changes set the
        // stream volume, and flag 0 shows no system volume UI.
        switch (seekBar.getId()) {
            case R.id.play_seekbar:
                if (progress >= 0) {
                    if (fromUser && seekBarAutoFlag) {
                        mediaPlayerFull.seekTo(progress);
                    }
                    current_showTime_tv.setText(getShowTime(progress));
                }
                break;
            case R.id.audeo_seekbar:
                if (progress >= 0 && fromUser) {
                    if (audioManager != null) {
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress,
                                0);
                        currentSount = progress;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        current_showTime_tv.setText(getShowTime(mediaPlayerFull.getCurrentPosition()));
        System.out.println("===========onSeekComplete======2=====>" + mediaPlayerFull.getCurrentPosition());
    }

    @SuppressLint("SimpleDateFormat")
    public String getShowTime(int milliseconds) {
        SimpleDateFormat dateFormat = null;
        // hh:mm:ss --时间格式
        Date data = new Date(milliseconds);
        if (milliseconds / 1000 / 60 >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pending position, such as one stored by onPause, triggers a resume. A live player
        // starts again directly; a released one is rebuilt, and onPrepared then seeks to the
        // stored position.
        if (ConstantsPosition.playPosition >= 0) {
            if (mediaPlayerFull != null) {
                seekBarAutoFlag = true;
                mediaPlayerFull.start();
                ConstantsPosition.playPosition = -1;
            } else {
                playVideo();
            }
        }
    }

    /**
     * Pauses playback and keeps the position, then shows the poster and the mobile-network dialog,
     * whose OK button resumes from that position.
     */
    private void notWifi() {
        try {
            if (mediaPlayerFull != null) {
                if (mediaPlayerFull.isPlaying()) {
                    ConstantsPosition.playPosition = mediaPlayerFull.getCurrentPosition();
                    mediaPlayerFull.pause();
                    seekBarAutoFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        button_play.setBackgroundResource(R.drawable.ic_vedio_play);
        iv_vedio_resource.setVisibility(View.VISIBLE);
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayerFull != null) {
                if (mediaPlayerFull.isPlaying()) {
                    // The position is stored before pausing so that onResume and surfaceDestroyed
                    // see that one is pending.
                    ConstantsPosition.playPosition = mediaPlayerFull.getCurrentPosition();
                    mediaPlayerFull.pause();
                    seekBarAutoFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryMedia();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through goToHalfVedioWindow, so the result intent carries the
        // position; the key still goes on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToHalfVedioWindow();
        }
        // The volume keys move the mirrored bar by one step within 0 to MaxSound. setProgress
        // reports fromUser false, so the bar sets no volume itself, and super lets the system
        // change the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                && currentSount < MaxSound) {
            currentSount += 1;
            audeo_seekbar.setProgress(currentSount);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                && currentSount <= MaxSound && currentSount > 0) {
            currentSount -= 1;
            audeo_seekbar.setProgress(currentSount);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the pending position so no stale value is resumed, stops playback only if it is
     * playing, then resets and releases. A second call, as from onDestroy after
     * goToHalfVedioWindow, does nothing because the player is already null.
     */
    private void destoryMedia() {
        try {
            if (mediaPlayerFull != null) {
                seekBarAutoFlag = false;
                if (mediaPlayerFull.isPlaying()) {
                    mediaPlayerFull.stop();
                }
                ConstantsPosition.playPosition = -1;
                mediaPlayerFull.reset();
                mediaPlayerFull.release();
                mediaPlayerFull = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goToHalfVedioWindow() {
        Intent mIntent = new Intent(this, VideoPlayActivity.class);
        if (mediaPlayerFull != null) {
            // The position is read before destoryMedia releases the player. With no player, no
            // extra is added.
            currentPlayingTime = mediaPlayerFull.getCurrentPosition();
            mIntent.putExtra("currentPlayingTime", currentPlayingTime);
        }
        if (ServerConfig.IS_DEBUG) {
            System.out.println("--2--setResult--->" + currentPlayingTime);
        }
        // 设置结果，并进行传送
        this.setResult(RESULT_OK, mIntent);
        destoryMedia();
        finish();
    }

}
