/*
 * Plays a video from the "videoUrl" intent extra in a small window added over other apps through
 * WindowManager, with elapsed time, duration, download speed and a seek bar. onStart removes any
 * window already shown and calls createFloatWindow, which inflates the layout, builds a
 * VideoPlayer set to prepare and play by itself, and starts a handler loop that refreshes the
 * controls about once a second. The seek bar, the close button and the player callbacks all share
 * the vp field, which is null after closing, so each checks it first. Closing releases the player,
 * detaches the view, stops the service and then tells the static listener.
 */
package com.ixtanex.qctt.floatvideoplayer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.floatvideoplayer.player.VideoPlayer;
import com.ixtanex.qctt.videoplayer.NetUtil;
import com.cyderix.qctt.R;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class FloatWindowVideoPlayerService extends Service implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayer.VideoPlayerListener {

	// Static, so a caller can register it without a service instance; onClick notifies it after
	// the window is closed.
	private static FloatWindowStateListener floatWindowStateListener;

	private static boolean isAdded = false;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private View view;

	// Tracks whether view is attached right now, so onStart removes only an attached window;
	// onClick clears it.
	private boolean viewAdded = false;

	private SurfaceView surfaceView;

	private TextView video_player_currenttime_tv;
	private TextView video_player_duration_tv;
	private TextView video_player_speed_tv;
	private SeekBar video_player_sb;
	private ImageView video_player_close_iv;
	private ImageView video_player_paly_iv;

	private VideoPlayer vp;

	// The UPDATEUI branch refreshes and reschedules itself only while this is true.
	private boolean updateFlag = true;

	private static final int UPDATEUI = 0X123;

	private static final int UPDATENETSPEED = 0X245;

	// Filled on the first drag from the top of the visible display frame; 0 means not measured
	// yet.
	private int statusBarHeight;

	// A Handler built with no looper argument uses the looper of the thread that constructs the
	// service, so handleMessage may touch views; the speed callback therefore posts UPDATENETSPEED
	// here instead of setting text itself.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEUI:
				// The loop ends once vp is null, as after closing, because the only reschedule is
				// inside this branch.
				if (vp != null && updateFlag) {
					video_player_currenttime_tv.setText(NetUtil
							.getTimeString(vp.getCurrentPosition()) == null ? ""
							: NetUtil
									.getTimeString(vp.getCurrentPosition()));
					video_player_duration_tv.setText(NetUtil
							.getTimeString(vp.getMaxLength()) == null ? ""
							: NetUtil.getTimeString(vp.getMaxLength()));
					// Each tick asks for one speed reading over a 1000 ms window and gets the
					// result later through the callback.
					NetUtil.getNetSpeedString(FloatWindowVideoPlayerService.this, 1000,
							new NetUtil.IgetNetSpeedAsyncString() {

								@Override
								public void netSpeed(String speed) {
									Message msg = handler.obtainMessage();
									msg.what = UPDATENETSPEED;
									msg.obj = speed;
									handler.sendMessage(msg);
								}
							});
					// The max is set before the progress because a SeekBar clamps progress to its
					// current max.
					video_player_sb.setMax(vp.getMaxLength());
					video_player_sb.setProgress(vp.getCurrentPosition());
					handler.sendEmptyMessageDelayed(UPDATEUI, 1000);
				}
				break;

			case UPDATENETSPEED:
				String speed = (String) msg.obj;
				video_player_speed_tv.setText(speed);
				break;
			}
		};
	};

	private String videoUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("FloatWindowVideoPlayer", "onCreate()");
		super.onCreate();
		BaseApplication.init(getApplication());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("FloatWindowVideoPlayer", "onStart()");
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		System.out.println(windowManager);
		// An intent without a videoUrl extra leaves the current window alone.
		if (intent != null && intent.getStringExtra("videoUrl") != null) {
			videoUrl = intent.getStringExtra("videoUrl");
			// The old loop is stopped, the player paused and the view removed before
			// createFloatWindow overwrites the view and vp fields, so the old window is not left
			// attached with nothing pointing at it.
			if (viewAdded) {
				handler.removeMessages(UPDATEUI);
				if (vp != null) {
					vp.pause();
				}
				windowManager.removeView(view);
				viewAdded = false;
			}
			createFloatWindow();
		}
		super.onStart(intent, startId);
	}

	// super.onStartCommand calls onStart, where the work is done.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("FloatWindowVideoPlayer", "onStartCommand()");
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void createFloatWindow() {
		Log.e("FloatWindowVideoPlayer", "createFloatWindow()");
		view = LayoutInflater.from(this).inflate(
				R.layout.video_player_small_window, null);
		surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
		video_player_currenttime_tv = (TextView) view
				.findViewById(R.id.video_player_currenttime_tv);
		video_player_duration_tv = (TextView) view
				.findViewById(R.id.video_player_duration_tv);
		video_player_speed_tv = (TextView) view
				.findViewById(R.id.video_player_speed_tv);
		video_player_sb = (SeekBar) view.findViewById(R.id.video_player_sb);
		video_player_close_iv = (ImageView) view
				.findViewById(R.id.video_player_close_iv);
		video_player_paly_iv = (ImageView) view
				.findViewById(R.id.video_player_paly_iv);
		video_player_close_iv.setOnClickListener(this);
		video_player_sb.setOnSeekBarChangeListener(this);
		// The service is the player's listener; playback starts from onSurfaceCreated.
		vp = new VideoPlayer(this, surfaceView, videoUrl, this);
		vp.setAotuPrepared(true);
		vp.setAotuPlay(true);
		windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// Wraps the width and uses a quarter of the screen height, for example 480 px on a 1920 px
		// tall display; FLAG_NOT_FOCUSABLE keeps key focus with the window underneath.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, screenHeight / 4,
				WindowManager.LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The window first sits top-centre; the first touch switches gravity to TOP|LEFT so x and
		// y become offsets from the top-left corner.
		layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		windowManager.addView(view, layoutParams);
		viewAdded = true;
		isAdded = true;
        updateUI();
		
		// Drag the floating window with the finger
		view.setOnTouchListener(new View.OnTouchListener() {
			// Holds the finger's position inside the view at ACTION_DOWN, so the grabbed point
			// stays under the finger while dragging.
			float[] temp = new float[] { 0f, 0f };

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
				int eventaction = event.getAction();
				switch (eventaction) {

				case MotionEvent.ACTION_DOWN:
					temp[0] = event.getX();
					temp[1] = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// For example raw (300, 500) with a down offset of (40, 20) gives x 260 and y
					// 480 before refreshView subtracts the status bar height.
					refreshView((int) (event.getRawX() - temp[0]),
							(int) (event.getRawY() - temp[1]));
					break;
				}
				return false;
			}
		});

	}


	private void refreshView(int x, int y) {
		// The frame top is read only once, on the first call, and cached.
		if (statusBarHeight == 0) {  
			View rootView = view.getRootView();  
			Rect r = new Rect();  
			rootView.getWindowVisibleDisplayFrame(r);  
			statusBarHeight = r.top;  
		}  
		layoutParams.x = x;
		// rawY counts from the very top of the screen, so the status bar height is taken off to
		// get the window's y offset.
		layoutParams.y = y - statusBarHeight;
		windowManager.updateViewLayout(view, layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_player_close_iv:
			if (vp != null) {
				// The player is released before the view is detached. The listener is told only
				// after stopSelf has been requested.
				vp.release();
				vp = null;
			}
			// Removing pending ticks keeps the handler from updating views that are about to be
			// detached.
			handler.removeMessages(UPDATEUI);
			windowManager.removeView(view);
			viewAdded = false;
			stopSelf();
			if (floatWindowStateListener != null) {
				floatWindowStateListener.onFloatWindowClosed();
			}
			break;

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// While the thumb is dragged only the time label follows it; the seek itself waits for
		// onStopTrackingTouch.
		if (fromUser && vp != null) {
			video_player_currenttime_tv.setText(NetUtil
					.getTimeString(progress));
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.e("FloatWindowVideoPlayer", "onStartTrackingTouch()");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("FloatWindowVideoPlayer", "onStopTrackingTouch()");
		if (vp != null) {
			// Seeks to where the thumb was released and resumes playback.
			vp.seekTo(seekBar.getProgress());
			vp.play();
		}
	}

	private void updateUI() {
		Log.e("FloatWindowVideoPlayer", "updateUI()");
		// The first refresh comes 500 ms later; each tick after that schedules the next.
		handler.sendEmptyMessageDelayed(UPDATEUI, 500);
	}

	@Override
	public void onSurfaceCreated() {
		Log.e("FloatWindowVideoPlayer", "onSurfaceCreated()");
		if (vp != null) {
			// Playback needs the surface, so it starts here and the refresh loop is started again.
			vp.play();
			updateUI();
		}
	}

	@Override
	public void onPrepared() {
		Log.e("FloatWindowVideoPlayer", "onPrepared()");

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("FloatWindowVideoPlayer", "onCompletion()");

	}

	@Override
	public void onSeekComplete() {
		Log.e("FloatWindowVideoPlayer", "onSeekComplete()");
		// Playback resumes after every completed seek.
		if (vp != null) {
			vp.play();
		}
	}

	public static void setFloatWindowStateListener(FloatWindowStateListener floatWindowStateListener) {
		FloatWindowVideoPlayerService.floatWindowStateListener = floatWindowStateListener;
	}

	public interface FloatWindowStateListener{
		public void onFloatWindowClosed();
	}

}
