/*
 * Measures the device's download rate from TrafficStats received-byte counters, formats it as B/s,
 * KB/s or MB/s, and formats millisecond times as mm:ss. Both speed paths share the static baseline
 * lastTotalRxBytes, so each reading counts the bytes received since the previous reading from
 * either path; only the synchronous path also updates lastTimeStamp. The first reading compares
 * against a baseline of 0, so it reports the whole counter.
 */
package com.ixtanex.qctt.floatvideoplayer.util;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

public class NetUtil {

	private static long lastTotalRxBytes = 0;
	private static long lastTimeStamp = 0;
	
	/**
	 * 计算当前时间的网速,给出字节数,字节数，结果=字节数*1000/时间差
	 */
	public static long getNetSpeedByte(Context context) {
		long nowTotalRxBytes = getTotalRxBytes(context);
		long nowTimeStamp = System.currentTimeMillis();
		// For example 51200 bytes received over 1000 ms gives 51200 * 1000 / 1000 = 51200 B/s.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));// 毫秒转换
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return speed;
	}
	
	/**
	 * 计算给定时间的网速,给出字节数,字节数，结果=字节数*1000/时间差
	 */
	public static void getNetSpeedByte(final Context context,final long time,final IgetNetSpeedAsyncByte getNetSpeedAsyncbyte) {
		// Each call starts a new thread, and the callback runs on that thread, not on the
		// caller's.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				long speed;
				// The lock keeps two threads from reading and moving the shared baseline at the
				// same time.
				synchronized (NetUtil.class) {
					long nowTotalRxBytes = getTotalRxBytes(context);
					// Divides by the given time, not by the time that really passed, so the rate
					// holds only when calls are about time ms apart.
					speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / time);// 毫秒转换
					// The baseline moves before the callback fires.
					lastTotalRxBytes = nowTotalRxBytes;
				}
				if(getNetSpeedAsyncbyte != null){
				getNetSpeedAsyncbyte.netSpeed(speed);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static interface IgetNetSpeedAsyncByte{
		public void netSpeed(long speed);
	}
	
	public static void getNetSpeedString(Context context,long time,final IgetNetSpeedAsyncString asyncString) {
		
		getNetSpeedByte(context, time, new IgetNetSpeedAsyncByte() {
			@Override
			public void netSpeed(long speed) {
				// For example 1023 gives "1023 B/s", 1536 gives "1.5 KB/s" and 3145728 gives "3
				// MB/s"; a negative value falls into the B/s branch.
				DecimalFormat df = new DecimalFormat("#.##");
				if (speed < 1024 && asyncString != null) {
					asyncString.netSpeed(String.valueOf(speed) + " B/s");
				} else if (speed >= 1024 && speed < 1024 * 1024 && asyncString != null) {
					asyncString.netSpeed(df.format((float) speed / 1024) + " KB/s");
				} else if(asyncString != null) {
					asyncString.netSpeed(df.format((float) (speed)/ 1024  / 1024) + " MB/s");
				}
			}
		});
	}
	
	public static interface IgetNetSpeedAsyncString{
		public void netSpeed(String speed);
	}
	/**
	 * 计算当前时间的网速，结果给出当前网速的字符串
	 */
	public static String getNetSpeedString(Context context) {
		String netSpeed = null;
		long speed =getNetSpeedByte(context);
		DecimalFormat df = new DecimalFormat("#.##");
		if (speed < 1024) {
			netSpeed = String.valueOf(speed) + " B/s";
		} else if (speed >= 1024 && speed < 1024 * 1024) {
			netSpeed = df.format((float) speed / 1024) + " KB/s";
		} else {
			netSpeed = df.format((float) (speed)/ 1024  / 1024) + " MB/s";
		}
		return netSpeed;
	}
	
	private static long getTotalRxBytes(Context context) {
		// Returns 0 when per-app counters are unsupported, otherwise the device-wide received
		// total.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes());
	}
	
	/**
	 * 根据ms返回分:秒的字符串
	 */
	public static String getTimeString(int time){
		// For example 125000 ms gives 125 s, so 2 min 5 s and "02:05"; minutes do not wrap at an
		// hour, so 3725000 ms gives "62:05".
		int second = time / 1000;
		int min = second/60;
		int sec = second%60;
		return String.format("%02d", min) + ":"+ String.format("%02d", sec);
	}
}
