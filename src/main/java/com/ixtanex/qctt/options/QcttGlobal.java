/*
 * Holds app-wide mutable statics (token, version code, local paths, current channel, holiday
 * theme) alongside stateless helpers. The helpers read and write strings in a named private
 * preferences file, check the active network, show short toasts, stamp and age-check times, parse
 * colour text and test strings. getCurData and isUpdataInfoByTime share DATE_FORMAT, so a time
 * saved from one parses in the other.
 */
package com.ixtanex.qctt.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixtanex.qctt.model.HolidayThemeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局状态与通用方法：设置文件读写、网络状态、提示、节日主题
 */
public class QcttGlobal {

	/** Lists refresh from the server when their last refresh is older than this. */
	public static final long UPDATE_INTERVAL_MS = 30 * 60 * 1000L;
	/**
	 * Changing this pattern makes times stored under the old one unparseable, and
	 * isUpdataInfoByTime would then treat each of them as stale.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String token = "";
	public static int VersionCode;
	public static String LocalAppPath;
	public static String LocalIconPath;
	/** 当前展示的频道名，用于分享标题 */
	public static String curShowChannel = "";
	/** 是否使用服务端下发的节日主题颜色 */
	public static boolean isNetColor = false;
	public static HolidayThemeBean.HolidayThemeInfo holidayThemeInfo;

	/** 读取设置文件 fileName 中的 key，没有时为 "" */
	public static String read(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void write(Context context, String fileName, String key, String value) {
		// apply() commits to disk in the background, but reads in this process see the new value
		// at once.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void clear(Context context, String fileName) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is handled as no active network, so each network check
		// below then returns false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvail(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the active network's type is checked, so this is false whenever another network is
		// the active one.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWiFiActive(Context context) {
		return isWifiNet(context);
	}

	public static boolean isMobileNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurData() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/** True when lastTime (as getCurData writes it) is UPDATE_INTERVAL_MS or more ago, or unreadable. */
	public static boolean isUpdataInfoByTime(String lastTime) {
		try {
			Date last = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(lastTime);
			// Example: a time 29 minutes old differs by 1,740,000 ms, below 1,800,000, so the
			// result is false; at 30 minutes or more it is true.
			return System.currentTimeMillis() - last.getTime() >= UPDATE_INTERVAL_MS;
		} catch (ParseException | NullPointerException e) {
			// Null, or text not in DATE_FORMAT, lands here, so a time never stored counts as stale
			// and triggers a refresh.
			return true;
		}
	}

	/** "#RRGGBB" (or "RRGGBB") to a colour int; unreadable text gives 0. */
	public static int setStringToValidColor(String color) {
		if (color == null || color.trim().length() == 0) {
			return 0;
		}
		String c = color.trim();
		try {
			// The # is added when missing, so "ff0000" and "#ff0000" both give opaque red,
			// 0xFFFF0000.
			return Color.parseColor(c.startsWith("#") ? c : "#" + c);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public static boolean isValidUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isNumeric(String str) {
		// The whole string must be one or more digits 0-9, so "-1", "1.5" and "" give false.
		return str != null && str.matches("\\d+");
	}
}
