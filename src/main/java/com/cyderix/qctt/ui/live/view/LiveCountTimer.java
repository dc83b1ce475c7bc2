/*
 * Counts down a live stream once per second. It writes the remaining time as hours:mm:ss into the
 * given TextView and calls the optional listener when it reaches zero.
 */
package com.cyderix.qctt.ui.live.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 直播倒计时
 */
public class LiveCountTimer extends CountDownTimer {

	/**
	 *   TextView
	 */
	private TextView btn;
	
	final static long MILLIS_HOUR= 1000*60*60L;

	private OnFinishListener listener;

	/**
	 * @param btn             TextView
	 * @param millisInFuture  倒计时开始时间
	 */
	public LiveCountTimer(TextView btn, long millisInFuture,
						  OnFinishListener listener) {
		super(millisInFuture, 1000);
		this.btn = btn;
		this.listener=listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		long hour = millisUntilFinished/MILLIS_HOUR;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
		// Fixing the zone at GMT makes the remaining millis format as an offset from midnight, so
		// mm:ss wraps every hour and the whole-hour count above fills in the rest: 3,725,000 ms
		// shows "1:02:05", with the hour unpadded.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String min_second = simpleDateFormat.format(millisUntilFinished);
		btn.setText(hour+":"+min_second);
	}

	@Override
	public void onFinish() {
		btn.setText("00:00:00");
		if(listener!=null){
			listener.onFinish();
		}
	}

	 public interface OnFinishListener {
		 void onFinish();
	 }

}
