/*
 * Reduces connectivity broadcasts to a Wi-Fi up or down signal for one listener. Each broadcast
 * only prompts a fresh read of the active network rather than a read of the intent's extras.
 */
package com.ixtanex.qctt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化：Wi-Fi 断开（转为移动网络或无网）时回调 onWifiDisConnect，Wi-Fi 连上时回调 onWifiReConnect。
 * 注册时系统会立即投递一次当前状态。
 */
public class NetworkStateChangedReceiver extends BroadcastReceiver {

	public interface NetworkConnectChangedListener {
		void onWifiDisConnect();

		void onWifiReConnect();
	}

	private final NetworkConnectChangedListener listener;

	public NetworkStateChangedReceiver(NetworkConnectChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The state is read from ConnectivityManager at this moment, and a missing manager is
		// treated as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Mobile data, no network, and Wi-Fi that is still connecting all count as disconnected,
		// so onWifiDisConnect can fire several times in a row without a connect in between.
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			listener.onWifiReConnect();
		} else {
			listener.onWifiDisConnect();
		}
	}

	public static void registerNetworkConnectChangedReceiver(Context context, NetworkStateChangedReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
