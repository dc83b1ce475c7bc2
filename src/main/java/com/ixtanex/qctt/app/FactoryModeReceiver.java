/*
 * Flips ServerConfig.RELEASE_TYPE between test and product on each broadcast, after making sure
 * BaseApplication is initialised; the choice lives only in the static field.
 */
package com.ixtanex.qctt.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FactoryModeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BaseApplication.init((Application) context.getApplicationContext());
		if (ServerConfig.RELEASE_TYPE == ServerConfig.TEST_TYPE) {
			ServerConfig.RELEASE_TYPE = ServerConfig.PRODUCT_TYPE;
			Log.i("切换接口", "已经切换至正式环境");
		} else {
			ServerConfig.RELEASE_TYPE = ServerConfig.TEST_TYPE;
			Log.i("切换接口", "已经切换至测试环境");
		}
	}
}
