/*
 * Initialises process-wide state when the application starts and exposes it through static fields
 * and getters. onCreate starts JPush and records the main thread's Handler, Looper, id and Thread.
 * Then initAppData reads saved URL settings into Constants, computes the list image width,
 * restores the cached city and province, and fills device and path values in QcttGlobal. The
 * static getters return null or zero until onCreate has run, so callers must not use them earlier.
 */
package com.ixtanex.qctt.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.utils.PackageUtils;
import com.ixtanex.qctt.utils.PictureUtils;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.StringUtils;

import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication mMainContext;// 应用实例
    private static Handler mMainThreadHandler;// 主线程的handler
    private static Looper mMainThreadLooper;// 主线程的Looper
    private static int mMainThreadId;// 主线程的ID
    private static Thread mMainThead;// 主线程的实例
    public static String macAddress;
    public static int imageViewWidth;// imageview的宽度
    public static int version;
    // 当前城市的名字
    public static String mCityName = "北京";
    public static String province = "北京";
    public static String latitude_me;// 经纬度

    public static String longitude_me;

    private static WindowManager wm;

    public static String userID = "0";

    @Override
    public void onCreate() {
        super.onCreate();

        // 开启推送调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        mMainContext = this;
        // Created on the main thread in onCreate, so it posts work to the main looper.
        mMainThreadHandler = new Handler();
        // 获取主线程的looper对象
        mMainThreadLooper = getMainLooper();
        // 获取主线程的id
        mMainThreadId = android.os.Process.myTid();
        mMainThead = Thread.currentThread();
        initAppData();
    }

    private void initAppData() {


        wm = (WindowManager) this.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // load system url config
        String hostUrlInfo = QcttGlobal.read(this, "qctt_url_settings", "hostURL");
        // A blank saved host keeps the default Constants.HOST_URL, while the two test URLs below
        // are overwritten with whatever was read.
        if(!StringUtils.isBlank(hostUrlInfo)){
            Constants.HOST_URL = hostUrlInfo;
        }
        Constants.PUBLIC_TEST_ACTIVITY_URL = QcttGlobal.read(this, "qctt_url_settings", "publicTestActivityURL");
        Constants.PUBLIC_TEST_URL = QcttGlobal.read(this, "qctt_url_settings", "publicTestURL");

        // Screen width minus the 16dp-on-each-side margin, converted to pixels.
        imageViewWidth = width - (int) (16 * 2 * getResources().getDisplayMetrics().density + 0.5f);
        // Restores the last saved city and province, falling back to 北京 when nothing is cached.
        mCityName = (String) CacheUtils.getString("city", "北京");
        province = (String) CacheUtils.getString("province", "北京");

        macAddress = DeviceUtil.getMacAddress(getApplicationContext());
        QcttGlobal.VersionCode = PackageUtils.getVersionCode(mMainContext);

        // Both paths live under the app's private files directory, giving for example
        // <filesDir>/icon/iconimage.png for the icon.
        QcttGlobal.LocalAppPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/icon";// 本地图片地址
        QcttGlobal.LocalIconPath = QcttGlobal.LocalAppPath + "/" + "iconimage.png";// 本地图片地址
    }

    public static int getVersion() {
        // Queries the version code on every call and also stores it in the static version field.
        version = AndToolUtils.getVerCode(mMainContext);
        return version;
    }

    // 获取应用实例
    public static BaseApplication getApplication() {
        return mMainContext;
    }

    // 获取主线程的handler
    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    // 获取主线程的Looper
    public static Looper getMainThreadLooper() {
        return mMainThreadLooper;
    }

    // 获取主线程的id
    public static int getMainThreadId() {
        return mMainThreadId;
    }

    // 获取主线程的实例
    public static Thread getMainThread() {
        return mMainThead;
    }

    /**
     * 返回应用程序在后台还是前台用一个ActivityManager的getRunningTasks方法，可以得到正在运行的程序列表，如果这个列表的第一个是自己的程序，说明在前台，否则在后台。
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Only the single top task is fetched; the app counts as backgrounded when that task's top
        // activity belongs to another package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        // An empty task list, or a top activity from this package, yields false.
        return false;
    }

}
