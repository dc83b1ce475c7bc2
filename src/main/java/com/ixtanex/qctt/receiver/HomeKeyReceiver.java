/*
 * Turns the system's close-dialogs broadcast into home-key callbacks on the listener passed to the
 * constructor; registerReceiver subscribes an instance to that single action.
 */
package com.ixtanex.qctt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home 键：系统在关闭对话框时带上原因，"homekey" 为点击，"recentapps" 为长按
 */
public class HomeKeyReceiver extends BroadcastReceiver {

	public interface HomeKeyListener {
		void onHomeKeyClick();

		void onHomeKeyLongClick();
	}

	private final HomeKeyListener listener;

	public HomeKeyReceiver(HomeKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null listener or any other action is ignored, so nothing is called for unrelated
		// broadcasts.
		if (listener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra("reason");
		// Any reason other than these two falls through with no callback.
		if ("homekey".equals(reason)) {
			listener.onHomeKeyClick();
		} else if ("recentapps".equals(reason)) {
			listener.onHomeKeyLongClick();
		}
	}

	public static void registerReceiver(Context context, HomeKeyReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
