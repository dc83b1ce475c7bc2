/*
 * Drives one MediaPlayer, held in a static field and so shared by every instance. It binds the
 * player to a SurfaceView, scales and centres that view to the video, and forwards player events
 * to a VideoPlayerListener. The usual order is construct, which resets the player and sets the
 * source, then prepare, then play once onPrepared has set isCanPlay; prepare(true) starts playback
 * inside onPrepared instead. setVideoUrl swaps sources on the live player, and release drops the
 * shared player so the next constructor builds a fresh one. Playback flags, URL, duration,
 * position and buffer percent are static as well.
 */
package com.ixtanex.qctt.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.ixtanex.qctt.util.ThreadUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class VideoPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	/**
	 * onSurfaceCreated fires only for the constructor's surface, not after setSurfaceView;
	 * onPrepared fires after isCanPlay is set.
	 */
	public static interface VideoPlayerListener {
		/**
		 * 视频播放完成事件
		 * 
		 * @param mp
		 */
		public void onCompletion(MediaPlayer mp);

		/**
		 * Surface创建完成事件
		 */
		public void onSurfaceCreated();

		public void onPrepared();
		
		public void onSeekComplete();
	}

	/* 是否可以播放 */
	private static boolean isCanPlay = false;
	/* 是否正在播放 */
	private static boolean isPlaying = false;
	/* 视频总时长 */
	public static int maxLength = -1;
	/* 当前播放位置 */
	public static int currentPosition = -1;
	/* 视频流地址 */
	private static String videoUrl;
	/* 视频缓冲进度(1-100) */
	public static int bufferPercent = 0;
	/* 视频宽 */
	private static int vWidth;
	/* 视频高 */
	private static int vHeight;
	private Context context;
	private static MediaPlayer mediaPlayer;
	// 显示的控件
	private SurfaceView surfaceView;
	// 显示的容器
	private SurfaceHolder holder;
	// 屏幕的对象
	private Display currDisplay;
	// 播放的监听器
	private VideoPlayerListener playerListener;
	// 是不是自动播放
	private boolean isAotuPlay = false;
	// Surface创建完成时是否自动进入准备状态
	private boolean isAotuPrepared = false;
	// 锁对象
	private Object lock = new Object();
	// 视频缓冲监听器
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

	/**
	 * A player is created only when the shared one is null, so a second instance reuses it.
	 * MediaPlayer.create is tried first; if it returns null, a bare player gets the path. If the
	 * surface is not yet valid, toggling visibility on the main thread makes the view create one,
	 * and a one-shot callback then attaches the display and unregisters itself.
	 */
	public VideoPlayer(final Context context, final SurfaceView surfaceView, String path,
			final VideoPlayerListener playerListener) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.holder = surfaceView.getHolder();
		currDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.playerListener = playerListener;
		synchronized (lock) {
			try {
				// Null becomes empty so that the later startsWith call cannot throw.
				if(path == null) path = "";
				if (mediaPlayer == null) {
					/* 创建MediaPlayer */
					/* 在Android中你需要使用一个SurfaceHolder对象来让一个MediaPlayer使用来显示视频 */
					
					mediaPlayer = MediaPlayer.create(context, Uri.parse(path), holder);
					if(mediaPlayer == null){
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(path);
						if (surfaceView.getHolder().getSurface().isValid()) {
							mediaPlayer.setDisplay(holder);
						} else {
							ThreadUtils.executeOnMainThread(new Runnable() {
								
								@Override
								public void run() {
									surfaceView.setVisibility(View.INVISIBLE);
									surfaceView.setVisibility(View.VISIBLE);
									surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
										
										@Override
										public void surfaceDestroyed(SurfaceHolder holder) {
										}
										
										@Override
										public void surfaceCreated(SurfaceHolder holder) {
											VideoPlayer.this.holder = holder;
											mediaPlayer.setDisplay(holder);
											VideoPlayer.this.holder.removeCallback(this);
										}
										
										@Override
										public void surfaceChanged(SurfaceHolder holder, int format, int width,
												int height) {
										}
									});
								}
							});
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// 配置监听
		setListener();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		/* 防止立即重复播放 */
		if (VideoPlayer.videoUrl != null && VideoPlayer.videoUrl.equals(path)) {
			// A path equal to the shared videoUrl leaves the player untouched, with its source and
			// state kept.
			Log.e("VideoPlayer", "指向同一个播放地址");
		} else {
			if (videoUrl == null || !videoUrl.equals(path)) {
				videoUrl = path;
			}
			// 重新配置播放路径
			try {
				// stop may throw in idle or fresh states, so it is caught on its own. reset must
				// still run, because setDataSource is only accepted in the idle state that reset
				// returns to.
				isCanPlay = false;
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					Log.e("VideoPlayer", "reInitPlayer()-stop skipped");
				}
				isPlaying = false;
				mediaPlayer.reset();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "reInitPlayer()-IllegalArgumentException");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "reInitPlayer()-IllegalStateException");
			}

			try {
				if (path.startsWith("file://")) {
					Uri u = Uri.parse(path);
					mediaPlayer.setDataSource(context, u);
				} else {
					mediaPlayer.setDataSource(videoUrl);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// The shared player keeps whichever instance registered last, so setSurfaceView and
		// setVideoUrl call this again.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}
	
	/**
	 * 准备视频，如果isAotuPlay为true，则准备好之后立即播放（在onPrepared方法中）
	 */
	public void prepare(boolean isAotuPlay) {
		this.isAotuPlay = isAotuPlay;
		/* 开始缓冲视频 */
		try {
			// prepareAsync needs a data source and an unprepared player; a repeated call throws
			// IllegalStateException, which is logged and ignored.
			if(mediaPlayer != null) mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e("VideoPlayer", "prepare()-Exception");
		}
	}
	
	/**
	 * 开始播放视频.
	 * 
	 */
	public boolean play() {
		boolean result = true;
		changeSurfaceViewSize();
		// isCanPlay is false until onPrepared runs, and again after stop or a source change, so an
		// early call returns false without touching the player.
		if (mediaPlayer != null && isCanPlay) {
			try {
				// 暂停手机中的音乐播放器
				Intent iService = new Intent("com.android.music.musicservicecommand");
				iService.putExtra("command", "pause");
				context.sendBroadcast(iService);
				mediaPlayer.start();
				isPlaying = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("VideoPlayer", "play()-Exception");
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * 暂停视频
	 * @return
	 */
	public boolean pause() {
		Log.e(getClass().getSimpleName(), "pause()-start...");
		boolean result = false;
		try {
			// Returns true only when the player really was playing and is now paused.
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				/* 正在播放时才暂停 */
				mediaPlayer.pause();
				result = true;
				isPlaying = false;
			}
		} catch (IllegalStateException e) {
			Log.e("VideoPlayer", "pause()-Exception");
			e.printStackTrace();
		}
		Log.e(getClass().getSimpleName(), "pause()-end...");
		return result;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Stored statically for getBufferPercent, then passed to the optional external listener.
		bufferPercent = percent;
		if(bufferingUpdateListener != null){
			bufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// After setSurfaceView, a new surface only needs the display re-attached. Resizing,
		// auto-prepare and onSurfaceCreated happen only for the constructor's surface.
		if (isSetSurface) {
			this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mediaPlayer.setDisplay(this.holder);
		} else {
			changeSurfaceViewSize();
			try {
				mediaPlayer.setDisplay(holder);
				// With isAotuPrepared set, the first surface starts preparation, so prepare need
				// not be called.
				if (isAotuPrepared) {
					mediaPlayer.prepareAsync();
					Log.w("VideoPlayer", "surfaceCreated()-->mediaPlayer.prepareAsync()");
				}
			} catch (Exception e) {
				Log.e("VideoPlayer", "surfaceCreated()-Exception");
				e.printStackTrace();
			}
			/* 回调 */
			if (playerListener != null) {
				playerListener.onSurfaceCreated();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("VideoPlayer", "surfaceChanged() -->" + surfaceView);
		changeSurfaceViewSize();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("VideoPlayer)", "surfaceDestroyed() -->" + surfaceView);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Only logs; vWidth and vHeight are set in onPrepared and not updated here.
		Log.e("VideoPlayer", "surfaceDestroyed() -->" + surfaceView);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e("VideoPlayer", "surfaceDestroyed()");
		//当前位置发生改变
		if(playerListener != null){
            playerListener.onSeekComplete();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("VideoPlayer", "onPrepared()--satrt");
		/* 获取视频尺寸 */
		vWidth = mediaPlayer.getVideoWidth();
		vHeight = mediaPlayer.getVideoHeight();
		/* 缩放surfaceView */
		changeSurfaceViewSize();
		/* 自动播放 */
		if(isAotuPlay){
			// 暂停手机中的音乐播放器
			Intent iService = new Intent("com.android.music.musicservicecommand");
			iService.putExtra("command", "pause");
			context.sendBroadcast(iService);
			mediaPlayer.start();
			isPlaying = true;
		}
		// The flag is set before the listener is told, so a listener that calls play succeeds.
		isCanPlay = true;
		if (playerListener != null) {
			playerListener.onPrepared();
		}
	}

	/**
	 * Fits the video inside the view's current size while keeping its aspect ratio, then centres
	 * it in the parent. If the video is larger on either side, ratio = max(vw/cw, vh/ch):
	 * 1920x1080 in a 1080x600 view gives 1.78 and 1.8, so 1.8 and a 1067x600 view. If it is
	 * smaller on both sides, it is enlarged by the tighter side: for 640x360 in 1000x500, 0.5625
	 * beats 0.5, so the ratio is 360/500 = 0.72, giving 889x500.
	 */
	public void changeSurfaceViewSize() {
		if(ThreadUtils.isMainThread()){
			int cw = surfaceView.getWidth();
			int ch = surfaceView.getHeight();
			int vw = vWidth;
			int vh = vHeight;
			float ratio = 0;
			// Zero means the view is not laid out yet or the video size is not known yet.
			if (cw == 0 || ch == 0 || vw == 0 || vh == 0) {
				return;
			}
			if (cw == vw && ch == vh) {
				surfaceView.setX(0);
				surfaceView.setY(0);
				return;
			}
			if (vWidth > cw || vHeight > ch) {
				float wRatio = (float) vWidth / surfaceView.getWidth();
				float hRatio = (float) vHeight / surfaceView.getHeight();
				ratio = Math.max(wRatio, hRatio);
			}
			// When the video equals the view on one side and fits the other, neither branch sets
			// ratio, so it stays 0 and the view is left as it is.
			if (vWidth < cw && vHeight < ch) {
				/* 都小于容器 */
				float bl1 = (float) ch / cw;
				float bl2 = (float) vHeight / vWidth;
				if (bl2 > bl1) {
					ratio = (float) vHeight / surfaceView.getHeight();
	
				} else {
					ratio = (float) vWidth / surfaceView.getWidth();
				}
			}
			if (ratio != 0) {
				/* 进行缩放 */
				int _vWidth = (int) Math.ceil(vWidth / ratio);
				int _vHeight = (int) Math.ceil(vHeight / ratio);
				ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
				layoutParams.width = _vWidth;
				layoutParams.height = _vHeight;
				/* 取出surfaceView的父类尺寸 */
				ViewParent view = surfaceView.getParent();
				int parentHeight = -1;
				int parentWidth = -1;
				if (view instanceof ViewGroup) {
					parentHeight = ((ViewGroup) view).getHeight();
					parentWidth = ((ViewGroup) view).getWidth();
					System.out.println(view);
				}
				surfaceView.setLayoutParams(layoutParams);
				// Centres by the parent's size, so a 1067-wide view in a 1080-wide parent gets x =
				// 6.
				surfaceView.setY((parentHeight - _vHeight) / 2);
				surfaceView.setX((parentWidth - _vWidth) / 2);
				Log.e("VideoPlayer", "onPrepared()--end");
			}
		}else{
			// View changes must run on the main thread, so calls from other threads post this same
			// method there.
			ThreadUtils.executeOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					changeSurfaceViewSize();
				}
			});
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("VideoPlayer", "onInfo()--what = " + what);
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error, so the listener's
		// onCompletion also fires on failure.
		Log.e("VideoPlayer", "onError()--what = " + what);
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("VideoPlayer", "onCompletion()");
		if (playerListener != null) {
			playerListener.onCompletion(mp);
		}
	}

	public void seekTo(int positionMillis) {
		mediaPlayer.seekTo(positionMillis);
	}
	
	/**
	 * Kept apart from NetUtil's baseline and counted in kilobytes; each timer tick advances it.
	 */
	private long lastTotalRxBytes = 0;

	private long lastTimeStamp = 0;

	/**
	 * 获取当前网速
	 * @return
	 */
	private String getNetSpeed(){
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// 256 KB over 500 ms gives 512, labelled kb/s.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return String.valueOf(speed) + " kb/s";
	}

	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);//转为KB
	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Log.e("当前网速：", getNetSpeed());
		}
	};

	private Timer timer;

	/**
	 * Logs the speed every 500 ms after a 100 ms delay, until release cancels the timer. The
	 * single task field can be scheduled only once, so a second call on the same instance throws
	 * IllegalStateException.
	 */
	public void showNetSpeed(){
		timer = new Timer();
		timer.schedule(task, 100, 500);
	}

	/**
	 * 设为自动播放
	 * @param isAotuPlay
	 */
	public void setAotuPlay(boolean isAotuPlay) {
		this.isAotuPlay = isAotuPlay;
	}

	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
		currDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
	private boolean isSetSurface = false;
	/**
	 * Moves output to another view. An invalid surface is forced into being by toggling visibility
	 * on the main thread. A one-shot callback then attaches the display, unregisters itself and
	 * registers this instance for later events.
	 */
	public void setSurfaceView(final SurfaceView surfaceView) {
		setListener();
		this.isSetSurface = true;
		this.surfaceView = surfaceView;
		// 设置surfaceHolder，渲染的显示才会加进去
		if (!surfaceView.getHolder().getSurface().isValid()){
			ThreadUtils.executeOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					surfaceView.setVisibility(View.INVISIBLE);
					surfaceView.setVisibility(View.VISIBLE);
					holder = surfaceView.getHolder();
					holder.addCallback(new SurfaceHolder.Callback() {
						
						@Override
						public void surfaceDestroyed(SurfaceHolder holder) {
						}
						
						@Override
						public void surfaceCreated(SurfaceHolder holder) {
							holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
							mediaPlayer.setDisplay(holder);
							VideoPlayer.this.holder = holder;
							holder.removeCallback(this);
							holder.addCallback(VideoPlayer.this);
						}
						
						@Override
						public void surfaceChanged(SurfaceHolder holder, int format, int width,
								int height) {
						}
					});
				}
			});
		}else{
			holder = surfaceView.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mediaPlayer.setDisplay(surfaceView.getHolder());
		}
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public synchronized boolean setVideoUrl(final String path) {
		// 重新配置播放路径
		setListener();
		// videoUrl must already be set. The same path does nothing. The method returns false
		// only when the switch fails on the calling thread.
		if (mediaPlayer != null && path != null && !videoUrl.equals(path)) {
			videoUrl = path;
			isCanPlay = false;
			try {
				// On the main thread the stop, reset and setDataSource steps, with their 150, 150
				// and 500 ms sleeps, run in the background, and true is returned before they
				// finish.
				if(ThreadUtils.isMainThread()){
					ThreadUtils.execute(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(150);
								/* 先停止再重置 */
								mediaPlayer.stop();
								isPlaying = false;
								Thread.sleep(150);
								mediaPlayer.reset();
								Thread.sleep(500);
								mediaPlayer.setDataSource(videoUrl);
								/* 重新添加监听 */
								setSurfaceView(surfaceView);
								// Without isAotuPrepared the new source stays unprepared, and
								// prepare must be called.
								if(isAotuPrepared) mediaPlayer.prepareAsync();
								
							} catch (Exception e) {
								e.printStackTrace();
								setVideoUrl(videoUrl);
							}
						}
					});
				}else{
					try {
						Thread.sleep(150);
						/* 先停止再重置 */
						mediaPlayer.stop();
						isPlaying = false;
						Thread.sleep(150);
						mediaPlayer.reset();
						Thread.sleep(500);
						mediaPlayer.setDataSource(videoUrl);
						/* 重新添加监听 */
						setSurfaceView(surfaceView);
						if(isAotuPrepared) mediaPlayer.prepareAsync();
						
					} catch (Exception e) {
						e.printStackTrace();
						setVideoUrl(videoUrl);
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				setVideoUrl(videoUrl);
			}
		}
		return true;
	}

	public boolean isAotuPrepared() {
		return isAotuPrepared;
	}

	public void setAotuPrepared(boolean isAotuPrepared) {
		this.isAotuPrepared = isAotuPrepared;
	}
	/* 记录当前位置 */
	public int getCurrentPosition() {
		currentPosition = mediaPlayer.getCurrentPosition();
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		VideoPlayer.currentPosition = currentPosition;
	}

	public int getMaxLength() {
		try {
			// Returns -1 if the call throws, as when release has nulled the shared player.
			maxLength = mediaPlayer.getDuration();
			return maxLength;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	/**
	 * 销毁，释放视频资源
	 */
	public void release() {
		// Nulling the shared player and videoUrl lets the next constructor build a new player and
		// treat any path as new. seekTo and getCurrentPosition need a player, so they must not
		// follow this.
		if (timer != null) {
			timer.cancel();
		}
		try {
			mediaPlayer.release();
			isPlaying = false;
			if(mediaPlayer != null) mediaPlayer = null;
			videoUrl = null;
			isCanPlay = false;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("VideoPlayer", "release()-Exception");
		}
	}

	public boolean isPlaying() {
		try {
			// Asks the player, not the static isPlaying flag, and gives false if the player is
			// null or throws.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setPlayerListener(VideoPlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	public static boolean isCanPlay() {
		return isCanPlay;
	}
	/**
	 * 注意，这个方法停止之后，需要重新准备才可以再次播放
	 */
	public void stop() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				// play now returns false until preparation completes again.
				isCanPlay = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getBufferPercent() {
		return bufferPercent;
	}

	public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
		this.bufferingUpdateListener = bufferingUpdateListener;
	}
}
