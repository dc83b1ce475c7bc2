/*
 * Measures download speed from the device's received-byte counter and formats it as B/s, KB/s or
 * MB/s. It can return the speed at once or deliver it through a callback on a new thread. It also
 * formats millisecond durations as mm:ss. Both speed readers share the static lastTotalRxBytes
 * baseline, so each reading counts the bytes received since the previous reading of either kind.
 * Only the synchronous reader uses and advances lastTimeStamp.
 */
package com.ixtanex.qctt.videoplayer;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

public class NetUtil {

	private static long lastTotalRxBytes = 0;
	private static long lastTimeStamp = 0;

	/**
	 * 获取当前网速（单位Byte）
	 * @param context
	 * @return
	 */
	public static long getNetSpeedByte(Context context) {
		long nowTotalRxBytes = getTotalRxBytes(context);
		long nowTimeStamp = System.currentTimeMillis();
		// New bytes are scaled to one second by the elapsed milliseconds, so 300000 bytes over
		// 1500 ms gives 200000. On the first call both baselines are 0, so the result covers every
		// counted byte and all epoch time.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return speed;
	}

	public static interface IgetNetSpeedAsyncByte{

		public void netSpeed(long b);
	}

	/**
	 * 获取当前网速（单位Byte）
	 * @param context
	 * 结果通过回调异步返回
	 */
	public static void getNetSpeedByte(final Context context,final long time, final IgetNetSpeedAsyncByte getNetSpeedAsyncbyte) {
		new Thread(new Runnable() {
			public void run() {
				long speed;
				synchronized (NetUtil.class) {
					long nowTotalRxBytes = getTotalRxBytes(context);
					// Divides by the caller's time in ms, not by a clock reading, so 51200 new
					// bytes with time 500 gives 102400.
					speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / time);
					// The baseline moves before the callback fires.
					lastTotalRxBytes = nowTotalRxBytes;
				}
				if(getNetSpeedAsyncbyte!=null)
					getNetSpeedAsyncbyte.netSpeed(speed);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 获取当前网速（单位自动按M K B匹配）
	 * @param context
	 */
	public static void getNetSpeedString(final Context context,final long time, final IgetNetSpeedAsyncString asyncString) {

		NetUtil.getNetSpeedByte(context, time, new NetUtil.IgetNetSpeedAsyncByte() {

			@Override
			public void netSpeed(long speed) {
				DecimalFormat df = new DecimalFormat("#.##");
				if(speed < 1024){
					if(asyncString!=null)
						asyncString.netSpeed(String.valueOf(speed) + " B/s");
				}else if(speed >= 1024 && speed < 1048576){
					if(asyncString!=null)
						asyncString.netSpeed(df.format(speed / 1024f) + " KB/s");
				}else{
					if(asyncString!=null)
						asyncString.netSpeed(df.format(speed / 1024f / 1024f) + " MB/s");
				}
			}
		});

	}

	/**
	 * 获取当前网速（单位自动按M K B匹配）
	 * @param context
	 * @return
	 */
	public static String getNetSpeedString(Context context) {
		long speed = getNetSpeedByte(context);

		DecimalFormat df = new DecimalFormat("#.##");
		if(speed < 1024){
			return String.valueOf(speed) + " B/s";
		}else if(speed >= 1024 && speed < 1048576){
			// 1536 gives "1.5 KB/s", and #.## drops trailing zeros, so 2048 gives "2 KB/s".
			return df.format(speed / 1024f) + " KB/s";
		}else{
			return df.format(speed / 1024f / 1024f) + " MB/s";
		}

	}

	private static long getTotalRxBytes(Context context) {
		// Gives 0 when per-uid counts are unsupported; otherwise it gives the device-wide total,
		// not this app's count.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes());
	}

	/**
	 * 将毫秒数格式化为 mm:ss
	 * @param param
	 * @return
	 */
	public static String getTimeString(int param){
		// 125000 ms gives "02:05"; minutes are not wrapped into hours, so 3725000 gives "62:05".
		param/=1000;
		int minute = param/60;
		int second = param%60;
		return String.format("%02d", minute)+":"+String.format("%02d", second);
	}
	
	public static interface IgetNetSpeedAsyncString{
		
		public void netSpeed(String speed);
	}
}
