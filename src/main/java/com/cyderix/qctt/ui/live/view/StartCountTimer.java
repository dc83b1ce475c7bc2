/*
 * Shows a per-second countdown of whole seconds left in a TextView, then hides the view and calls
 * the optional listener when time runs out.
 */
package com.cyderix.qctt.ui.live.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class StartCountTimer extends CountDownTimer {

	/**
	 *   TextView
	 */
	private TextView tvThree;

	private OnFinishListener listener;

	/**
	 * @param millisInFuture  倒计时开始时间
	 */
	public StartCountTimer(TextView tvThree, long millisInFuture,
						   OnFinishListener listener) {
		super(millisInFuture, 1000);
		this.tvThree = tvThree;
		this.listener=listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvThree.setVisibility(View.VISIBLE);
		// Integer division floors, so 2,400 ms left shows "2"; the view is made visible again on
		// every tick.
		tvThree.setText(millisUntilFinished / 1000 + "");
	}

	@Override
	public void onFinish() {
		tvThree.setText("1");
		tvThree.setVisibility(View.GONE);
		if(listener!=null){
			listener.onFinish();
		}
	}

	public interface OnFinishListener{
		void onFinish();
	}
}
