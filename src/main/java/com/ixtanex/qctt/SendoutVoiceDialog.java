/*
 * Records a voice clip with AudioRecordDifFileButton, shows its length, plays it back under a
 * ripple animation and, on confirm, returns the file path and length as result 510. The recorder's
 * finish callback stores path and length and passes the seconds to a Handler, which shows the
 * length, swaps the button drawable and reveals the cancel and OK buttons. The OK button's
 * visibility then serves as the flag that a clip exists: with it visible a tap on the record
 * button toggles playback, without it a tap resets the button. MediaManager playback is released
 * before recording, paused on pause and released on destroy.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.view.RippleLayout;
import com.ixtanex.qctt.voice.AudioRecordDifFileButton;
import com.ixtanex.qctt.voice.MediaManager;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

public class SendoutVoiceDialog extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	private TextView dialog_sendout_cancle;
	private TextView dialog_sendout_time;
	private TextView dialog_sendout_ok;
	private RippleLayout ripple_layout;
	private AudioRecordDifFileButton audio_sendout_voice;
	private String voiceNameStr = "voiceName";
	/**
	 * The activity is also the gesture listener; touches on the record button are fed in through
	 * onTouch.
	 */
	private GestureDetector detector = new GestureDetector(this); //手势识别类
	private float voiceTime = 0;
	private String voicePath;

	final private int VOICE_RECORDED = 601;
	/**
	 * Created on the main thread, so the recorder callback's message updates the views there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 语音录制完成
				case VOICE_RECORDED:
					dialog_sendout_time.setText(msg.obj + "秒");
					audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendouut_stop));
					dialog_sendout_cancle.setVisibility(View.VISIBLE);
					dialog_sendout_ok.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sendout_voice);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		dialog_sendout_cancle = (TextView) findViewById(R.id.dialog_sendout_cancle);
		dialog_sendout_time = (TextView) findViewById(R.id.dialog_sendout_time);
		dialog_sendout_ok = (TextView) findViewById(R.id.dialog_sendout_ok);
		ripple_layout = (RippleLayout) findViewById(R.id.ripple_layout);
		audio_sendout_voice = (AudioRecordDifFileButton) findViewById(R.id.audio_sendout_voice);
		audio_sendout_voice.setOnClickListener(this);

		dialog_sendout_cancle.setOnClickListener(this);
		dialog_sendout_ok.setOnClickListener(this);

		initData();
	}

	private void initData() {
		// The intent number is appended to the base name: 3 gives "voiceName3", a missing extra
		// gives "voiceName0".
		voiceNameStr = voiceNameStr + getIntent().getIntExtra("voiceNameStr", 0);
		audio_sendout_voice.setOnTouchListener(this);
		audio_sendout_voice.setLongClickable(true);
		detector.setIsLongpressEnabled(true);
		audio_sendout_voice.setVoiceName(voiceNameStr);
		audio_sendout_voice.setAudioFinishRecorderListener(new AudioRecordDifFileButton.AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				// The path joins the callback's directory with the same name handed to the button,
				// plus ".mp3".
				voicePath = filePath + "/" + voiceNameStr + ".mp3";
				// Seconds are truncated: 4.7 s is stored as 4 and shown as "4秒".
				voiceTime = (int) seconds;
				Message message = new Message();
				message.what = VOICE_RECORDED;
				message.obj = (int) seconds;
				mHandler.sendMessage(message);
			}
		}, new AudioRecordDifFileButton.AudioBeforeRecorderListener() {
			@Override
			public void onBeforeRecorder() {
				// Stops any playing clip before a new recording starts.
				MediaManager.release();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_sendout_cancle: //取消
				finish();
				break;
			case R.id.dialog_sendout_ok: //确定
				Intent intent = new Intent();
				intent.putExtra("voicePath", voicePath);
				// voiceTime is a float, so 4 seconds is returned as the string "4.0".
				intent.putExtra("voiceTime", voiceTime + "");
				// The caller reads voicePath and voiceTime under result code 510.
				setResult(510, intent);
				finish();
				break;
			case R.id.audio_sendout_voice:
				// OK becomes visible only once a recording has finished, so this branch toggles
				// playback.
				if (dialog_sendout_ok.getVisibility() == View.VISIBLE) {
					if (ripple_layout.isRippleAnimationRunning()) {
						MediaManager.release();
						ripple_layout.stopRippleAnimation();
						audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendouut_stop));
					} else {
						audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendout_paly));
						ripple_layout.startRippleAnimation();
						playVoice(voicePath);
					}
				} else {
					// No recording yet, so the button is returned to its start drawable.
					if (ripple_layout.isRippleAnimationRunning()) {
						ripple_layout.stopRippleAnimation();
					}
					audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendout_star));
				}
				break;
			default:
				break;
		}
	}

	private void playVoice(String filePath) {
		if (!StringUtils.isBlank(filePath))
			MediaManager.playSound(filePath, new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ripple_layout.stopRippleAnimation();
					audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendouut_stop));
				}
			});
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	/**
	 * A long press on the record button shows the start drawable and stops any playback ripple.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		audio_sendout_voice.setBackground(getResources().getDrawable(R.drawable.dialog_sendout_star));
		if (ripple_layout.isRippleAnimationRunning()) {
			ripple_layout.stopRippleAnimation();
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning false lets the button still handle the touch itself, including its long click.
		return false;
	}

	@Override
	protected void onPause() {
		// Pauses playback before the activity leaves the foreground.
		MediaManager.pause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Releases the player when the dialog is destroyed.
		MediaManager.release();
		super.onDestroy();
	}
}
