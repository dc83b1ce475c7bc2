/*
 * Downloads an APK update in a started service, showing a custom progress notification and
 * launching installation when done. startUpdateService sends an intent with the URL and version
 * code; onStartCommand stores them in fields, then initView builds the notification before
 * downloadApk starts the request, because the download callbacks reuse mNotificationManager,
 * notification and contentView. ApiClient.download hands the body to a Callback that streams it
 * into the file from FileHelper.getDownloadApkFile, and reports progress to a ProgressListener
 * that refreshes the notification and installs at 100 percent. Failure paths stop the service,
 * most of them also cancelling the notification.
 */
package com.cyderix.qctt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.download.ProgressListener;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateService extends Service {


    /**
     * A single notification id is shared by the initial notify, the progress updates and every
     * cancel, so each update replaces the same notification.
     */
    private static final int ID = 0;
    private NotificationManager mNotificationManager;
    private Notification notification;
    private RemoteViews contentView;
    private String downloadUrl;
    private String newVersionCode;
    /**
     * Last percentage shown in the notification; starts at 0 and is raised only when a new value
     * exceeds it by more than 6.
     */
    private int progress;
    /**
     * 传入下载地址和更新的版本号
     *
     * @param context
     * @param downloadUrl    下载地址
     * @param newVersionCode 新版本号
     */
    public static void startUpdateService(Context context, String downloadUrl, String newVersionCode) {
        // The intent carries a custom action restricted to this app's package, so the service must
        // declare a matching intent filter for startService to resolve it.
        Intent intent = new Intent();
        intent.setAction("com.cyderix.qctt.download");
        intent.setPackage(context.getPackageName());
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("newVersionCode", newVersionCode);
        LogUtils.d("UpdateService", downloadUrl);
        LogUtils.d("UpdateService", newVersionCode);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can pass when restarting a sticky service, skips setup
        // and download entirely.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            newVersionCode = intent.getStringExtra("newVersionCode");
            // initView must run before downloadApk because the download callbacks use the
            // notification fields it assigns.
            initView();
            downloadApk();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void initView() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, notifications need a channel; its id is the package name, the same id
        // passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    App.getContext().getPackageName(),
                    "通知",
                    NotificationManager.IMPORTANCE_DEFAULT);
            //注册通知通道

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getContext(), App.getContext().getPackageName());
        builder.setContentTitle("正在下载更新程序...").setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);
        notification = builder.build();
        // The custom layout replaces the builder's content, and the progress bar's max of 100 lets
        // percentages map directly onto it.
        contentView = new RemoteViews(getPackageName(), R.layout.view_app_update_notification);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载更新程序...");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        //首次消息发送
        notification.contentView = contentView;
        mNotificationManager.notify(ID, notification);
    }

    private void downloadApk() {
        try {

            // The file comes from FileHelper using the version code; it is final so both callbacks
            // can delete or install it.
            final File apkFile = FileHelper.getDownloadApkFile(newVersionCode);
            ApiClient.download(downloadUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mNotificationManager.cancel(ID);
                    apkFile.delete();
                    stopSelf();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response closes the response and stops the service without writing
                    // the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        mNotificationManager.cancel(ID);
                        stopSelf();
                        return;
                    }
                    byte[] buf = new byte[2048];
                    int len;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        fileOutputStream = new FileOutputStream(apkFile);
                        // Copies the body in 2048-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                            fileOutputStream = null;
                        }
                        apkFile.delete();
                        mNotificationManager.cancel(ID);
                        stopSelf();
                    } finally {
                        // The response is closed on every path, including after an error.
                        response.close();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                }
            }, new ProgressListener() {
                @Override
                public void update(long progress, long max, boolean done) {
                    // A zero total would divide by zero in the percentage below, so it ends the
                    // progress display and stops the service instead.
                    if (max == 0) {
                        mNotificationManager.cancel(ID);
                        stopSelf();
                        return;
                    }
                    // Integer percentage, e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 =
                    // 50.
                    long totalProgress = (progress * 100) / max;

                    // Updates are throttled: starting from 0, values up to 6 are skipped and 7 is
                    // shown; after that the next shown value must be at least 14, limiting notify
                    // calls.
                    if (totalProgress - UpdateService.this.progress > 6) {
                        UpdateService.this.progress = (int) totalProgress;
                        contentView.setTextViewText(R.id.notificationPercent, UpdateService.this.progress + "%");
                        contentView.setProgressBar(R.id.notificationProgress, 100, UpdateService.this.progress, false);
                        notification.contentView = contentView;
                        mNotificationManager.notify(ID, notification);
                    }
                    // Reaching 100 cancels the progress notification, hands apkFile to
                    // AppUtils.installApk and stops the service.
                    if (totalProgress == 100) {
                        mNotificationManager.cancel(ID);
                        //下载完毕后，调用安装APK界面
                        AppUtils.installApk(UpdateService.this, apkFile);
                        stopSelf();
                    }

                }
            });
        } catch (Exception e) {
            // Exceptions while obtaining the file or starting the request only stop the service;
            // the notification posted by initView is not cancelled here.
            e.printStackTrace();
            stopSelf();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding returns null.
        return null;
    }
}
