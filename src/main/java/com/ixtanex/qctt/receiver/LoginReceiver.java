/*
 * Carries an in-app login signal: sendLoginBroadcast fires ACTION_LOGIN addressed to this package,
 * and any registered LoginReceiver calls afterLogin. Registration and unregistration go through
 * the static helpers, which pair on the same context.
 */
package com.ixtanex.qctt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 登录成功的应用内广播：登录处发送，首页收到后刷新栏目等
 */
public class LoginReceiver extends BroadcastReceiver {

	public static final String ACTION_LOGIN = "com.ixtanex.qctt.action.LOGIN";

	public interface LoginListener {
		void afterLogin();
	}

	private final LoginListener listener;

	public LoginReceiver(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null && ACTION_LOGIN.equals(intent.getAction())) {
			listener.afterLogin();
		}
	}

	public static void sendLoginBroadcast(Context context) {
		// setPackage limits delivery to receivers inside this app.
		context.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(context.getPackageName()));
	}

	public static void registerReceiver(Context context, LoginReceiver receiver) {
		IntentFilter filter = new IntentFilter(ACTION_LOGIN);
		// From Android 13 the receiver is registered as not exported, so other apps cannot deliver
		// this action to it; older versions use the plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregisterReceiver(Context context, LoginReceiver receiver) {
		// Throws IllegalArgumentException if this receiver is not registered on the context, so
		// each call must follow a registerReceiver.
		context.unregisterReceiver(receiver);
	}
}
