/*
 * Chooses the newest last-known fix among the enabled providers and stores its latitude and
 * longitude as strings in BaseApplication's static fields. It never requests fresh updates, so
 * with no cached fix the fields stay unchanged.
 */
package com.ixtanex.qctt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.ixtanex.qctt.app.BaseApplication;

/**
 * 定位：取系统最近一次的位置，写入 BaseApplication 的经纬度
 */
public class LocationUtils {

	public static void getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// The newest fix time wins; on a tie the fix from the earlier provider is kept.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// Without location permission, the stored coordinates are left untouched.
			return;
		}
		if (best != null) {
			BaseApplication.latitude_me = String.valueOf(best.getLatitude());
			BaseApplication.longitude_me = String.valueOf(best.getLongitude());
		}
	}

	/** 打开系统定位设置 */
	public static void openGpsSet(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
