/*
 * Plays one video on a SurfaceView through a MediaPlayer held in a static field, so every
 * VideoPlayer instance shares it, along with the current URL and the ready flag. The constructor
 * reuses or creates that player and registers this object as its listener and as the surface
 * holder's callback. It sets a new data source only when the URL changes. Callers then call
 * prepare, or set isAotuPrepared so that surfaceCreated prepares once the surface exists.
 * onPrepared marks the player ready, which play requires, and may start it at once. release frees
 * the shared player and clears the shared state, so the next instance builds a new one.
 */
package com.ixtanex.qctt.floatvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器，实现接口：OnCompletionListener, OnErrorListener, OnInfoListener,
 * OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceHolder.Callback
 * 
 */
public class VideoPlayer implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
	private Display currDisplay;
	private SurfaceHolder holder;
	private Context context;
	/**
	 * Read in onPrepared: when true, playback starts as soon as preparation ends.
	 */
	private boolean isAotuPlay = false;
	private VideoPlayerListener playerListener;
	private int vWidth;
	private int vHeight;

	/**
	 * 播放状态,true为正在播放,false为非播放状态
	 */
	private boolean isPlaying = false;
	/**
	 * Static, so a new VideoPlayer for the same URL goes on with the player and state left by an
	 * earlier one.
	 */
	private static MediaPlayer mediaPlayer;
	private static String videoUrl;
	private SurfaceView surfaceView;

	private long lastTotalRxBytes = 0;// 给定一个long类型的值用于记录当前流量值
	private long lastTimeStamp = 0;// 给定一个long类型的值用于记录当前时间的毫秒数
	
	/**
	 * Set only in onPrepared, and cleared on a URL change and in release; play refuses to start
	 * while it is false.
	 */
	private static boolean isCanPlay = false;

	public interface VideoPlayerListener {
		/** surfaceview加载完成效果 */
		public void onSurfaceCreated();
		/** 播放完毕时效果 */
		public void onCompletion(MediaPlayer mp);
		/** 跳转完成时 */
		public void onSeekComplete();
		/** 当播放器准备好或准备时 */
		public void onPrepared();
	}

	/**
	 * When true, surfaceCreated calls prepareAsync itself, for callers that must wait for the
	 * surface before preparing.
	 */
	private boolean isAotuPrepared = false;

	public VideoPlayer(Context context, SurfaceView surfaceView,String videoUr, VideoPlayerListener playerListene) {
		this.context = context;
		this.surfaceView = surfaceView;
		// 获取SurfaceHolder
		this.holder = surfaceView.getHolder();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.currDisplay = windowManager.getDefaultDisplay();
		this.playerListener = playerListene;

		if (mediaPlayer == null) {
			// MediaPlayer.create also sets the source and prepares it, attached to this holder.
			mediaPlayer = MediaPlayer.create(context, Uri.parse(videoUr), holder);
			// create gives null when the source can't be opened: a plain player takes its place.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
		}
		// Listeners are set on every construction, so the shared player reports only to the newest
		// VideoPlayer.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// For the same URL, the shared player keeps its current source and state. For a different
		// URL, it is stopped and reset, and isCanPlay is cleared until the next onPrepared. A URL
		// whose source could not be set is not kept, so the next player for it sets it again.
		if (videoUrl != null && videoUrl.equals(videoUr)) {
			Log.e("VideoPlayer", "指向同一个播放地址");
		} else {
			if (videoUrl == null || !videoUrl.equals(videoUr)) {
				videoUrl = videoUr;
			}
			try {
				isCanPlay=false;
				// stop and reset return the player to its idle state so setDataSource can be
				// called. Exceptions here are logged, and setting the source is still attempted.
				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "reInitPlayer()-IllegalArgumentException");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "reInitPlayer()-IllegalStateException");
			}

			try {
				if (videoUr.startsWith("file://")) {
					Uri u = Uri.parse(videoUr);
					mediaPlayer.setDataSource(context, u);
				} else {
					mediaPlayer.setDataSource(videoUrl);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				videoUrl = null;
			} catch (SecurityException e) {
				e.printStackTrace();
				videoUrl = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				videoUrl = null;
			} catch (IOException e) {
				e.printStackTrace();
				videoUrl = null;
			}
		}
	}

	/**
	 * Only starts asynchronous preparation; the result arrives in onPrepared. An
	 * IllegalStateException from a player that cannot be prepared in its current state is logged
	 * and ignored.
	 */
	public void prepare(boolean isAotuPlay) {
		this.isAotuPlay = isAotuPlay;
		try {
			if (mediaPlayer != null)
				mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e("VideoPlayer", "prepare()-Exception");
		}
	}

	public boolean play() {
		if (mediaPlayer != null ) {
			// Returns false, without calling start, until onPrepared has set isCanPlay for the
			// current source.
			if(!isCanPlay)return false;
			try {
				mediaPlayer.start();
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "play()-Exception");
			}
		}
		return false;
	}

	public boolean pause() {
		try {
			if (mediaPlayer != null  && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				return true;
			}
		} catch (IllegalStateException e) {
			Log.e("VideoPlayer", "pause()-Exception");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {

			// The display is attached each time the surface is created. The listener is told of
			// the surface even if this step or prepareAsync throws.
			mediaPlayer.setDisplay(holder);
			if (isAotuPrepared) {
				mediaPlayer.prepareAsync();
				Log.w("VideoPlayer",
						"surfaceCreated()-->mediaPlayer.prepareAsync()");
			}
		} catch (Exception e) {
			Log.e("VideoPlayer", "surfaceCreated()-Exception");
			e.printStackTrace();
		}
		if (playerListener != null) {
			playerListener.onSurfaceCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("VideoPlayer", "surfaceChanged()");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("VideoPlayer)", "surfaceDestroyed() -->" + surfaceView);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.e("VideoPlayer", "surfaceDestroyed()");
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e("VideoPlayer", "surfaceDestroyed()");
		if (playerListener != null) {
			playerListener.onSeekComplete();
		}
	}

	/**
	 * 准备播放开始
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("VideoPlayer", "onPrepared()--satrt");

		vWidth = mediaPlayer.getVideoWidth();
		vHeight = mediaPlayer.getVideoHeight();
		if (isAotuPlay) {
			mediaPlayer.start();
		}
		isCanPlay=true;

		if (playerListener != null) {
			playerListener.onPrepared();
		}
	}

	/**
	 * 不再使用
	 */
	private void changeSurfaceViewSize() {

		// 如果video的宽或者高超出了当前屏幕的大小，则要进行缩小
		if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()) {

			// 那么计算出比例最大的值
			float wRatio = (float) vWidth / (float) currDisplay.getWidth();
			float hRatio = (float) vHeight / (float) currDisplay.getHeight();

			// 将它们的比例赋予到当前视频中
			float ratio = Math.max(wRatio, hRatio);

			// Dividing both sides by the larger ratio fits the video on screen with its aspect
			// kept. For example, 1920x1080 on a 1080x1920 display gives ratios 1.78 and 0.56, so
			// the ratio is 1.78 and the size about 1080x608.
			vWidth = (int) Math.ceil((float) vWidth / ratio);
			vHeight = (int) Math.ceil((float) vHeight / ratio);
			
			ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
			layoutParams.width = vWidth;
			layoutParams.height = vHeight;
			ViewParent view = surfaceView.getParent();
			
			int parentH = -1;
			int parentW = -1;
			if(view instanceof ViewGroup){ 
				parentH = ((RelativeLayout)view).getHeight();
				parentW = ((RelativeLayout)view).getWidth();
				System.out.println((ViewGroup)view);
			} 
			
			// The offsets center the view in its parent, using half the space left over on each
			// axis.
			surfaceView.setY((parentH-vHeight)/2);
			surfaceView.setX((parentW-vWidth)/2);
			// 然后重新设置布局
			surfaceView.setLayoutParams(layoutParams);
			Log.e("VideoPlayer", "onPrepared()--end");
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("VideoPlayer", "onInfo()--what = " + what);
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion,
		// which forwards to the listener.
		Log.e("VideoPlayer", "onError()--what = " + what);
		return false;
	}

	/**
	 * 播放完成时通知监听者
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("VideoPlayer", "onCompletion()");
		if (playerListener != null) {
			playerListener.onCompletion(mp);
		}
	}

	/** 跳转到指定位置 */
	public void seekTo(int position) {
		mediaPlayer.seekTo(position);
	}

	/**
	 * 获取网络实时速度
	 * 
	 * @return
	 */
	private String getNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Kilobytes received since the last call, times 1000, divided by the milliseconds elapsed,
		// gives KB per second; for example, 256 KB over 500 ms gives 512. Each call then stores
		// the new readings as the baseline for the next.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));// 毫秒转换

		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;

		return String.valueOf(speed) + " kb/s";
	}

	/**
	 * 通过 android.net.TrafficStats这个类获取流量总量
	 * 
	 * @return
	 */
	private long getTotalRxBytes() {
		// The per-uid counter is only checked for -1, which means unsupported, and then 0 is
		// returned. Otherwise the value returned is the device-wide received total in KB.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1 ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
	}

	private Timer timer;

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Log.e("当前网速：", getNetSpeed());
		}
	};

	/**
	 * 定义计时器,设置延时时间和间隔时间
	 */
	public void showNetSpeed() {
		// The timer is kept so release can cancel it; the logging task runs on the timer's own
		// thread.
		timer = new Timer();
		timer.schedule(task, 100, 500); // 延时100ms，每隔500ms执行一次run方法
	}

	// ----------------------------get、set---------------------
	public void setAotuPlay(boolean isAotuPlay) {
		this.isAotuPlay = isAotuPlay;
	}

	public Context getActivity() {
		return context;
	}

	public void setActivity(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		currDisplay = windowManager.getDefaultDisplay();
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		// Callbacks move from the old holder to the new one, so surface events come only from the
		// new view.
		holder.removeCallback(this);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoPlayer.videoUrl = videoUrl;
	}

	public boolean isAotuPrepared() {
		return isAotuPrepared;
	}

	public void setAotuPrepared(boolean isAotuPrepared) {
		this.isAotuPrepared = isAotuPrepared;
	}

	public static int maxLength = -1;
	public static int currentPosition = -1;

	/**
	 * @return 当前播放数
	 */
	public int getCurrentPosition() {
		currentPosition = mediaPlayer.getCurrentPosition();
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		VideoPlayer.currentPosition = currentPosition;
	}

	/**
	 * @return 获取视频最大长度
	 */
	public int getMaxLength() {
		try {
			// The duration is cached in the static maxLength. Any exception, such as from a player
			// not yet prepared, returns -1 without updating it.
			maxLength = mediaPlayer.getDuration();
			return maxLength;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void release() {
		if (timer != null) {
			timer.cancel();
		}
		try {
			// Nulling the static player and URL makes the next constructor create a fresh player
			// and set its source again.
			mediaPlayer.release();
			if (mediaPlayer != null) {
				mediaPlayer = null;
			}
			videoUrl = null;
			isCanPlay = false;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("VideoPlayer", "release()-Exception");
		}
	}

	public boolean isPlaying() {
		try {
			// False both when there is no player and when isPlaying throws.
			if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

}
