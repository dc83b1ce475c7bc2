/*
 * A portrait video screen that plays a remote video from a local copy. It downloads the video
 * named in the launch intent to a file, then plays that file with a MediaPlayer drawn on a
 * SurfaceView. A 100 ms repeating runnable drives the progress bar. Surface creation starts the
 * first download, or asks first when the device is not on Wi-Fi. Switching to full screen starts
 * another activity for a result, and the play position goes out and back through the shared static
 * ConstantsPosition.playPosition, where -1 means there is no position to restore.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.ConstantsPosition;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.XUtilsNet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 视频播放(竖)
 */
public class VideoPlayActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, View.OnClickListener, SurfaceHolder.Callback,SeekBar.OnSeekBarChangeListener,MediaPlayer.OnSeekCompleteListener{

	
	/**
	 * Null until playVideo creates it, and set back to null by surfaceDestroyed and destoryMedia;
	 * most callbacks check for null before touching it.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SeekBar play_seekbar,audeo_seekbar;
	/**
	 * Gates onProgressChanged. It is true once playback is prepared or resumed, and false after
	 * onPause or destoryMedia, so bar changes made then are ignored.
	 */
	private boolean seekBarAutoFlag = false;
	private SurfaceView surfaceView; 
	/**
	 * Static and public; initPath sets it from the URL and destoryMedia clears it.
	 */
	public static String videoPath; 
	private File EXT_STORAGE;
	private Button button_play;
	private ProgressBar progressBar;
	private TextView current_showTime_tv,showTime_tv,more_tv,finish_tv;
	public String morejumptype;
	public String more_url;
	private String picUrl;
	private String videoTimeString; 
	/**
	 * Video duration in milliseconds, set in onPrepared and pushed to the bar on completion.
	 */
	private int videoTimeLong; 
	private int screemHigth, screenWidth; 
	private RelativeLayout play_pause_rl,videoSize_rl,play_advance_rl,play_retreat_rl,rl_vedio_default;
	private RelativeLayout play_tansition_rl;
	/**
	 * Starts false while the surface is already 16:9, so the first tap reapplies 16:9 and only
	 * flips the flag; the second tap makes the surface square.
	 */
	private boolean isChangeSize = false;
	private ImageView play_pause_iv,iv_vedio_resource;
	private AudioManager audioManager;
	/**
	 * Static, so values persist across instances; currentSount mirrors the volume bar and is
	 * stepped by the volume keys.
	 */
	private static int MaxSound, currentSount;
	private String videoUrl;
	/**
	 * Set when the full-screen activity returns, so the next surfaceCreated plays the
	 * already-downloaded file instead of downloading again; cleared only in destoryMedia.
	 */
	private static boolean isActivityResult = false;
	private Dialog dialog;
	public boolean isFullwindow = false;
	/**
	 * Position in milliseconds exchanged with the full-screen activity; -1 until first set.
	 */
	private int currentPlayingTime = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application setup runs before the layout is inflated and before any view is looked up.
		BaseApplication.init(getApplication());
		setContentView(R.layout.activity_vedio_play);
		initView();
		initData();
	}

	/**
	 * Reads the screen size first, because the 16:9 sizing below and the dialog built at the end
	 * both use screenWidth.
	 */
	private void initView() {
		screenWidth = ScreenUtils.getWindowswidth();
		screemHigth = ScreenUtils.getWindowsHight();
		videoSize_rl = (RelativeLayout) findViewById(R.id.videoSize_rl);
		play_tansition_rl = (RelativeLayout) findViewById(R.id.play_tansition_rl);
		play_pause_rl = (RelativeLayout) findViewById(R.id.play_pause_rl);
		play_advance_rl = (RelativeLayout) findViewById(R.id.play_advance_rl);
		play_retreat_rl = (RelativeLayout) findViewById(R.id.play_retreat_rl);
		rl_vedio_default = (RelativeLayout) findViewById(R.id.rl_vedio_default);
		
		finish_tv = (TextView) findViewById(R.id.finish_tv);
		current_showTime_tv = (TextView) findViewById(R.id.current_showTime_tv);
		showTime_tv = (TextView) findViewById(R.id.showTime_tv);
		more_tv = (TextView) findViewById(R.id.more_tv);
		play_seekbar = (SeekBar) findViewById(R.id.play_seekbar);
		audeo_seekbar = (SeekBar) findViewById(R.id.audeo_seekbar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		iv_vedio_resource = (ImageView) findViewById(R.id.iv_vedio_resource);
		play_pause_iv = (ImageView) findViewById(R.id.play_pause_iv);
		button_play = (Button) findViewById(R.id.button_play);
		
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) rl_vedio_default
				.getLayoutParams();
		layoutParams.width = screenWidth;
		// Integer 16:9 height, e.g. width 1080 gives 1080*9/16 = 607.
		layoutParams.height = layoutParams.width * 9 / 16;
		rl_vedio_default.setLayoutParams(layoutParams);
		android.widget.RelativeLayout.LayoutParams SurLayoutParams = (android.widget.RelativeLayout.LayoutParams) surfaceView
				.getLayoutParams();
		SurLayoutParams.width = screenWidth;
		SurLayoutParams.height = SurLayoutParams.width * 9 / 16;
		surfaceView.setLayoutParams(SurLayoutParams);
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
		showExitDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_tv:
			destoryMedia();
			finish();
			break;
		case R.id.videoSize_rl:// 切换画面比例（方形 / 16:9）
			// The ratio is only switched once the placeholder image is hidden, which onPrepared
			// does when playback starts.
			if (!iv_vedio_resource.isShown()){
				if (isChangeSize) {
					android.widget.RelativeLayout.LayoutParams SurLayoutParams2 = (android.widget.RelativeLayout.LayoutParams) surfaceView
							.getLayoutParams();
					SurLayoutParams2.width = screenWidth;
					SurLayoutParams2.height = SurLayoutParams2.width;
					surfaceView.setLayoutParams(SurLayoutParams2);

				} else {
					android.widget.RelativeLayout.LayoutParams SurLayoutParams = (android.widget.RelativeLayout.LayoutParams) surfaceView
							.getLayoutParams();
					SurLayoutParams.width = screenWidth;
					SurLayoutParams.height = SurLayoutParams.width * 9 / 16;
					surfaceView.setLayoutParams(SurLayoutParams);
				}
				isChangeSize = isChangeSize ? false : true;
			}
			break;
		case R.id.play_pause_rl:// 点击播放或者暂停
			// With no player yet, the tap builds one from the local file through playVideo instead
			// of toggling.
			seekBarAutoFlag = true;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause_iv.setBackgroundResource(R.drawable.ic_play_play);
				} else {
					mediaPlayer.start();
					play_pause_iv.setBackgroundResource(R.drawable.ic_play_pause);
				}
			} else {
				playVideo();
			}
			break;
		case R.id.play_tansition_rl://全屏播放
			getFullWindowSize();
			break;
		case R.id.more_tv:
			try {

				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc = more_url;
				articleJumpInfo.id = more_url;
				articleJumpInfo.picUrl = picUrl;
				// A missing or non-numeric jump type throws NumberFormatException here, so the
				// jump is skipped.
				articleJumpInfo.jumpType = Integer.valueOf(morejumptype);
				JumpTypeAddOtherDao.getJumpPage(this, articleJumpInfo);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}	
			break;
		}
	}
	
	
	/**
	 * @Description:让视频变为全屏
	 */
	private void getFullWindowSize() {
		
		Intent fullWinIntent = new Intent(this,VideoPlayActivityFull.class);
		if(mediaPlayer != null){
			// Position in milliseconds, read before the handoff so the full-screen screen can
			// continue from it.
			currentPlayingTime = mediaPlayer.getCurrentPosition();
			fullWinIntent.putExtra("currentPlayingTime", currentPlayingTime);
		}
		if(ServerConfig.IS_DEBUG){
			System.out.println("--1--getFullWindowSize--->"+currentPlayingTime);
		}
		fullWinIntent.putExtra("link_video_url", videoUrl);
		fullWinIntent.putExtra("picUrl", picUrl);
		fullWinIntent.putExtra("morejumptype", morejumptype);
		fullWinIntent.putExtra("more_url", more_url);
		// Clears any stored position; onActivityResult writes the returned one.
		ConstantsPosition.playPosition = -1;
		// Stops the progress runnable while the other activity plays.
		mHandler.removeCallbacks(r);
		
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(fullWinIntent, 0);//当前播放的位置返回->上个页面
	}

	private void initData() {
		// initPath builds the file name from videoUrl, so it must run after this read; a missing
		// extra makes that substring call throw.
		videoUrl = getIntent().getStringExtra("link_video_url");
		morejumptype = getIntent().getStringExtra("morejumptype");
		more_url = getIntent().getStringExtra("more_url");
		picUrl = getIntent().getStringExtra("picUrl");
		ImageLoader.getInstance().displayImage(picUrl, iv_vedio_resource,
				BaseApplication.options);
		initPath();
		// Without a network the surface callback is never registered, so nothing downloads or
		// plays.
		if (QcttGlobal.isNetworkAvailable(this)) {
			initSurfaceView();
		} else {
			progressBar.setVisibility(View.GONE);
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		}
	}
	   
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    isActivityResult = true;
	    if (requestCode == 0) {  
	    	currentPlayingTime = data.getIntExtra("currentPlayingTime", 0);
	    	// Stored in the shared static so onResume, which runs after this, and onPrepared
	    	// restore it.
	    	ConstantsPosition.playPosition = currentPlayingTime;
	    	if(ServerConfig.IS_DEBUG){
	    		System.out.println("--2--onActivityResult--->"+currentPlayingTime);
	    	}
	    }  
	}

	private void initSurfaceView() {
		surfaceHolder = surfaceView.getHolder();
		// Needed on older Android versions for MediaPlayer output; newer versions ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// On first creation, Wi-Fi downloads at once and mobile data asks first; after returning
		// from full screen the local file is played directly.
		if(!isActivityResult){
			if (!QcttGlobal.isWifiNet(this)) {
				notWifi();
			} else {
				downloadVideo();
			}
		}else{
			playVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player cannot outlive its surface, so it is released here; the null also ends the
		// progress runnable's reposting.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void initPath() {
		// 文件路径的设置，保存的是URL的名称

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			EXT_STORAGE = Environment.getExternalStorageDirectory();
		} else {
			// Without mounted external storage, the same Android/data/.../video subpath is built
			// under the app cache directory.
			EXT_STORAGE = VideoPlayActivity.this.getCacheDir();
		}

		StringBuffer stringBuffer = new StringBuffer();
		String path = EXT_STORAGE.getAbsolutePath();

		stringBuffer.append(path).append(File.separator).append("Android")
				.append(File.separator).append("data").append(File.separator)
				.append("com.cyderix.qctt").append(File.separator)
				.append("video");

		EXT_STORAGE = new File(stringBuffer.toString());

		if (!EXT_STORAGE.exists()) {
			EXT_STORAGE.mkdirs();
		}
		// Takes the text after the last slash as the file name, e.g. a URL ending in /clip01 gives
		// .../video/clip01.mp4.
		String s = videoUrl.substring(videoUrl.lastIndexOf("/") + 1,
				videoUrl.length());

		videoPath = EXT_STORAGE.getAbsolutePath() + File.separator + s + ".mp4";
		if (ServerConfig.IS_DEBUG) {
			System.out.println(videoPath);
		}
	}

	/**
	 * 开始下载视频
	 */
	private void downloadVideo() {
		// The download runs on a pool thread. Its callbacks call playVideo and update views, unless
		// the screen is destroyed by then.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				XUtilsNet.downLoadFile(videoUrl, videoPath,
						new org.xutils.common.Callback.CommonCallback<File>() {
							@Override
							public void onSuccess(File result) {
								// A screen left while the download ran has released its player for good.
								if (isDestroyed()) {
									return;
								}
								if (ServerConfig.IS_DEBUG) {
									System.out.println("-------onSuccess------>");
								}
						       playVideo();
							}

							@Override
							public void onError(Throwable ex,
									boolean isOnCallback) {
								if (isDestroyed()) {
									return;
								}
								if (ServerConfig.IS_DEBUG) {
									System.out.println("-------error------>");
								}
								// On a failed download, an existing file at videoPath from an
								// earlier download is still played.
								if (progressBar.isShown()) {
									progressBar.setVisibility(View.GONE);
								}
								iv_vedio_resource.setVisibility(View.VISIBLE);
								File v = new File(videoPath);
								if (v.exists()) {
									playVideo();
								} else {
									QcttGlobal.showToast(VideoPlayActivity.this, getResources().getString(R.string.networkerror));
								}
							}

							@Override
							public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
							}

							@Override
							public void onFinished() {
							}

						});
			}
		});

	}

	/**
	 * Reuses an existing player after reset, or creates one. Listeners are set before prepareAsync
	 * so that onPrepared starts playback.
	 */
	private void playVideo() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(VideoPlayActivity.this);
		mediaPlayer.setOnPreparedListener(VideoPlayActivity.this);
		mediaPlayer.setOnErrorListener(VideoPlayActivity.this);
		mediaPlayer.setOnBufferingUpdateListener(VideoPlayActivity.this);
		mediaPlayer.setOnSeekCompleteListener(VideoPlayActivity.this);
		try {
			// Plays the downloaded local file, not the URL; any setup exception shows the
			// placeholder image again.
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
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
		// Restores a position saved by onPause or returned from full screen, then sets it back to
		// -1 so it is applied only once.
		if(ConstantsPosition.playPosition >= 0 && mediaPlayer != null) {
			// A saved position equal to the full duration is not passed to seekTo; -1 is passed
			// instead.
			if(ConstantsPosition.playPosition == mediaPlayer.getDuration()){
				mediaPlayer.seekTo(-1);//activity 回调中全屏->竖屏 播放时间还原
			}else{
				mediaPlayer.seekTo(ConstantsPosition.playPosition);//activity 回调中全屏->竖屏 播放时间还原
			}
			ConstantsPosition.playPosition = -1;
		}
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audeo_seekbar.setMax(MaxSound);
		currentSount = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audeo_seekbar.setProgress(currentSount);
		// Only now can user drags on the bars reach the player.
		seekBarAutoFlag = true;
		if (mediaPlayer != null && surfaceHolder != null) {
			// Bar units are milliseconds, so bar progress equals the player's position.
			play_seekbar.setMax(mediaPlayer.getDuration());//获取视频播放时间戳
			videoTimeLong = mediaPlayer.getDuration();
			videoTimeString = getShowTime(videoTimeLong);
			showTime_tv.setText(videoTimeString);
			current_showTime_tv.setText("00:00");
			mediaPlayer.start();
			mediaPlayer.setDisplay(surfaceHolder);
			StrartbarUpdate();
			mediaPlayer.setScreenOnWhilePlaying(true);
			if (surfaceView != null) {
				surfaceHolder.setKeepScreenOn(true);
			}
			// Hides the centre play button two seconds after playback starts by sending message 1
			// to mHandler.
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

	/**
	 * The dialog was built in initView, so here it is only shown.
	 */
	private void notWifi() {
		button_play.setBackgroundResource(R.drawable.ic_vedio_play);
		iv_vedio_resource.setVisibility(View.VISIBLE);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Builds the mobile-data confirm dialog. Stopping tears down the player and closes the screen;
	 * continuing starts the download.
	 */
	private void showExitDialog() {
		dialog = new Dialog(this, R.style.custom_dialog);
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_confirm_hint, null);
		TextView tv_hint_content = (TextView) v
				.findViewById(R.id.tv_hint_content);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);

		// Dialog width is three fifths of the screen, e.g. 1080 gives 648.
		dialog.addContentView(v, new RelativeLayout.LayoutParams(screenWidth * 3 / 5,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		tv_hint_content.setText("您当前正在使用移动网络，继续播放将消耗流量");
		btn_cancel.setText("停止播放");
		btn_ok.setText("继续播放");
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
					destoryMedia();
					finish();
				}
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
					downloadVideo();
				}
			}
		});

	}

	/**
	 * 启动更新播放进度的Runnable
	 * 
	 */
	public void StrartbarUpdate() {
		mHandler.post(r);
	}

	// 更新播放进度条runnable
	Runnable r = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int CurrentPosition = mediaPlayer.getCurrentPosition(); // 得到当前视频播放的进度
				play_seekbar.setProgress(CurrentPosition); // 更新进度条
			}
			if(mediaPlayer != null){
				mHandler.postDelayed(r, 100); // 每隔100ms更新一次进度条
			}
		}
	};
	/**
	 * Message 1 hides the play button, but only if the video is still playing when the delayed
	 * message arrives.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					if (button_play.isShown()) {
						button_play.setVisibility(View.GONE);
					}
				}
				break;
			}

		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Fills the bar to the full duration in milliseconds.
		play_seekbar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
		play_pause_iv.setBackgroundResource(R.drawable.ic_play_play);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		// Returning false makes MediaPlayer also call onCompletion after an error.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		System.out.println("====onBufferingUpdate===1=>" + percent);

	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Handles both the runnable's programmatic updates and user drags; only drags, where
		// fromUser is true, seek or change volume, while the time label follows every change.
		if (seekBarAutoFlag) {
			switch (seekBar.getId()) {
			case R.id.play_seekbar:
				if (progress >= 0) {
					if (fromUser && seekBarAutoFlag) {
						mediaPlayer.seekTo(progress);
					}
					current_showTime_tv.setText(getShowTime(progress));
				}
				break;
			case R.id.audeo_seekbar:
				if (progress >= 0 && fromUser && audioManager != null) {
					// Flag 0 changes the music volume without showing the system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					currentSount = progress;
				}
				break;
			}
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
		// Refreshes the elapsed-time label to where the seek actually landed.
		current_showTime_tv.setText(getShowTime(mediaPlayer.getCurrentPosition()));
		System.out.println("===========onSeekComplete======1=====>"+mediaPlayer.getCurrentPosition());
		

	}
	/**
	 * 播放时长显示
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(int milliseconds) {
		// Formats a millisecond duration in UTC so the local time zone adds no offset, e.g. 75000
		// gives 01:15, and 3725000 (62 minutes) gives 01:02:05.
		Date data = new Date(milliseconds);
		SimpleDateFormat dateFormat ;
		if((milliseconds / (1000 * 60)) >= 60){
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		}else{
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(data);
	}
	/**
	 * 回到播放界面->播放
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A stored position means playback was interrupted, either by onPause or by the
		// full-screen screen. A live player just resumes; a released one is rebuilt and onPrepared
		// seeks to the position.
		if(ConstantsPosition.playPosition >= 0){
			if(mediaPlayer != null) {
				seekBarAutoFlag = true;
				mediaPlayer.start();//活动界面回来，继续播放
				ConstantsPosition.playPosition = -1;
			}else{
				playVideo();
			}
		}
	}

	/**
	 *  home 活动跳转,记录当前的播放位置 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only a playing video records its position, so a paused one is not resumed by
			// onResume.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				ConstantsPosition.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				seekBarAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//释放资源
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If finish already went through destoryMedia, the player is null and this call does
		// nothing.
		destoryMedia();
	
	}
	
	//操作音量和返回键，资源回收
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Releases the player before finishing; the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			destoryMedia();
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (currentSount < MaxSound) {
				currentSount++;
				// This is a programmatic setProgress, so onProgressChanged sees fromUser false and
				// does not call setStreamVolume; only the bar moves.
				audeo_seekbar.setProgress(currentSount);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if ((currentSount <= MaxSound) && (currentSount > 0)) {
				currentSount--;
				audeo_seekbar.setProgress(currentSount);
			}

		}
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * 释放资源
	 */
	private void destoryMedia() {
		// All resets sit inside the null check, so with no player the path, the result flag and
		// the callbacks are left as they are.
		try {
			if (mediaPlayer != null) {
				seekBarAutoFlag = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				ConstantsPosition.playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
				videoPath = null;
				isActivityResult = false;
				mHandler.removeCallbacks(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
