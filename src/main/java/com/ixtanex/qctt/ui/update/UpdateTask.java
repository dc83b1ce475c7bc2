/*
 * Downloads an update APK in a started service and hands it to the installer, showing progress in
 * a notification. LauncherUpdateService passes the URL and version code as intent extras, and
 * onStartCommand reads them. initView posts the notification, and downloadApk either installs a
 * file already on disk or streams into a temporary file. The download callbacks update or cancel
 * the notification kept under ID and stop the service once the download succeeds or fails.
 */
package com.ixtanex.qctt.ui.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.imagepicker.util.FileUtils;
import com.ixtanex.qctt.util.LogUtil;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.cyderix.qctt.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

public class UpdateTask extends Service {
	/**
	 * Every notify and cancel in this class uses this one ID, so each progress update replaces the
	 * earlier notification instead of adding another.
	 */
	private static final int ID = 0; // notification的主键
	private NotificationManager mNotificationManager;// 通知栏
	private Notification notification1;// 通知栏消息
	private PendingIntent contentIntent1;
	private String newVersionUrl;
	private String newVersionCode;
	private Context context;
	private RemoteViews contentView;
	private int progress;

	/**
	 * The intent names an action and is limited to this app's package by setPackage, so only this
	 * app's service matches it; the extra keys must match the ones onStartCommand reads.
	 */
	public static void LauncherUpdateService(Context context,
			String newVersionUrl, String newVersionCode) {
		Intent i = new Intent();
		i.setAction("com.cyderix.qctt.downloadtask");
		i.setPackage(context.getPackageName());
		i.putExtra("newVersionUrl", newVersionUrl);
		i.putExtra("newVersionCode", newVersionCode);
		context.startService(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BaseApplication.init(getApplication());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A service restarted by the system may get a null intent, and then nothing is downloaded.
		if (intent != null) {
			newVersionUrl = intent.getStringExtra("newVersionUrl");
			newVersionCode = intent.getStringExtra("newVersionCode");
			initView();
			downloadApk(newVersionUrl, newVersionCode);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void initView() {
		context = this;
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String tickerText = "正在下载更新程序...";
		int icon = android.R.drawable.stat_sys_download;
		notification1 = new Notification(icon, tickerText,
				System.currentTimeMillis());
		notification1.flags |= Notification.FLAG_AUTO_CANCEL;

		contentView = new RemoteViews(getPackageName(), R.layout.update_app_notification_view);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载更新程序...");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification1.contentView = contentView;
		notification1.contentIntent = contentIntent1;
		mNotificationManager.notify(ID, notification1);
	}

	private void downloadApk(String apkUrl, String version) {
		try {
			String s = FileUtils.getCacheRootPath(this);
			String savePath = s + "/newVersion";
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdir();
			}
			// For version "25" the target is <cache root>/newVersion/qctt25.apk, and data is first
			// written to qctt25.apk.tmp beside it.
			final String apkFilePath = savePath + File.separator + "qctt"
					+ version + ".apk";
			LogUtil.d("apk_update", "apkFilePath------>" + apkFilePath);
			final File apkFile = new File(apkFilePath);
			final File tmpFile = new File(apkFilePath + ".tmp");
			// A finished APK for this version is installed straight away without downloading
			// again.
			if (!apkFile.exists()) {
				// createNewFile leaves an existing tmp file in place, so the range handler can
				// continue from bytes an earlier attempt already wrote.
				tmpFile.createNewFile();
				// Uses the newVersionUrl field, which onStartCommand set to the same value passed
				// here as apkUrl.
				QcttHttpClient.download(newVersionUrl, new RangeFileAsyncHttpResponseHandler(tmpFile) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, File file) {
						mNotificationManager.cancel(ID);
						tmpFile.delete();
						stopSelf();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  File file) {
						mNotificationManager.cancel(ID);
						// If renaming to the final name fails, the tmp file itself is installed.
						FileUtils.installApk(UpdateTask.this, file.renameTo(apkFile) ? apkFile : file);
						stopSelf();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						long pro = 100 * bytesWritten / totalSize;
						// With progress starting at 0, the bar moves at 6%, then 12%, 18% and so
						// on, since each step must exceed the last shown value by more than 5.
						if (pro - progress > 5) { // 当进度变化大于5时执行
							progress = (int) pro;
							contentView.setTextViewText(R.id.notificationPercent, progress + "%");
							contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
							notification1.contentView = contentView;
							notification1.contentIntent = contentIntent1;
							mNotificationManager.notify(ID, notification1);
							if (progress == 100) {
								mNotificationManager.cancel(ID);
							}
						}
					}
				});
			} else {
				FileUtils.installApk(this, apkFile);
				mNotificationManager.cancel(ID);
				stopSelf();
			}
		} catch (IOException e) {
			e.printStackTrace();
			mNotificationManager.cancel(ID);
			Toast.makeText(this, "更新下载失败", Toast.LENGTH_SHORT).show();
			stopSelf();
		}
	}
}
