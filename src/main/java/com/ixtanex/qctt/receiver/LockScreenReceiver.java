/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener. registerReceiver builds a
 * filter for exactly these three actions, so each broadcast it lets through maps to one callback.
 */
package com.ixtanex.qctt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 亮屏、锁屏与解锁
 */
public class LockScreenReceiver extends BroadcastReceiver {

	public interface LockScreenListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	private final LockScreenListener listener;

	public LockScreenReceiver(LockScreenListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a listener every broadcast is dropped.
		if (listener == null) {
			return;
		}
		String action = intent.getAction();
		// An action outside the three matches no branch and is ignored.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			listener.onUserPresent();
		}
	}

	public static void registerReceiver(Context context, LockScreenReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}
}
