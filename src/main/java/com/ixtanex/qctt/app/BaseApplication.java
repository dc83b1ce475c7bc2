/*
 * Builds and holds process-wide static state: the image loader and its five display option sets,
 * cache paths, screen size, default city and province, device and user ids, the main-thread
 * handler and a shared Gson. init fills it all once; mMainContext doubles as the "already done"
 * flag, so later calls return at once. Until init runs, every field holds its declared default or
 * null. Inside init, initAppData reads stored URL settings, overrides the ServerConfig host and
 * the Constants page URLs, then loads location defaults and the user id through CacheUtils and
 * UserInfoHelper.
 */
package com.ixtanex.qctt.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.options.QcttGlobal;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.CrashHandler;
import com.ixtanex.qctt.util.DBUtil;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.PackageUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.cyderix.qctt.R;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class BaseApplication extends Application {
	/**
	 * General-purpose set: memory and disk caching, RGB_565, with loadingimg shown for an empty
	 * URI, while loading and on failure.
	 */
	public static DisplayImageOptions options;
	/**
	 * Crops to a circle through CircleBitmapDisplayer and uses wode_head for all three placeholder
	 * cases.
	 */
	public static DisplayImageOptions optionsCircle;
	/** 视频的封面获取 */
	public static DisplayImageOptions options_video;
	/**
	 * Same as options but sets no showImageOnLoading placeholder, so only empty-URI and failure
	 * show loadingimg.
	 */
	public static DisplayImageOptions options_bg;
	/**
	 * Circular like optionsCircle, but with newhometouxiang as the placeholder.
	 */
	public static DisplayImageOptions optionsCircleGroup;
	/**
	 * Holds "北京" only until initAppData replaces it with the cached "city" value, which falls back
	 * to the same string.
	 */
	public static String mCityName = "北京";
	public static String province = "北京";

	public static String longitude_me;
	public static String latitude_me;
	/**
	 * Filled in initAppData from DeviceUtil.getDeviceId, not read from a network interface here.
	 */
	public static String macAddress;
	/** 当前用户 id，未登录为 "0"；UserInfoHelper.setUserId 同步它 */
	public static String userID = "0";
	/** 图片本地存储全路径 */
	public static String CACHE_BASE_PATH;
	public static String CACHE_UPLOAD_IMAGE_PATH;
	public static String CACHE_UPLOAD_VOICE_PATH;
	/**
	 * Created in init; getGson also creates it lazily if init has not run yet.
	 */
	private static Gson gson;

	@Override
	public void onCreate() {
		super.onCreate();
		// A no-op if init already ran from another entry point, such as FactoryModeReceiver.
		init(this);
	}

	/**
	 * Fills the static fields (and BaseActivity's image options), once. The program's one Application
	 * is com.cyderix.qctt.app.App, so each old component that can run first (BaseActivity, and the
	 * screens and services that extend Activity or Service directly) calls this in its onCreate; it
	 * reads the stored "hostURL" then. JPush starts here only once the privacy policy was accepted.
	 */
	public static synchronized void init(Application app) {
		// synchronized plus this check lets only one caller run the body; every other call returns
		// without touching any field.
		if (mMainContext != null) {
			return;
		}
		// Set first: initAppData and the cache helpers read the application through it.
		mMainContext = app;
		// ImageLoader must be initialised before any displayImage call.
		initImageLoader(app);
		// Built after ImageLoader is configured, so these options belong to the
		// already-initialised singleton.
		BaseActivity.imageLoaderOptions = new ImageLoaderOptions(app);
		// Turns off Universal Image Loader's own log output.
		L.disableLogging();
		// Only used to build path strings; no directory is created here.
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Built from the external storage root, e.g.
		// "/storage/emulated/0/Android/data/com.cyderix.qctt".
		CACHE_BASE_PATH = sdcardDir.getPath() + "/Android/data/com.cyderix.qctt";
		// Trailing slash lets callers append a file name directly, e.g.
		// ".../com.cyderix.qctt/image/a.jpg".
		CACHE_UPLOAD_IMAGE_PATH = CACHE_BASE_PATH+"/image"+"/";
		CACHE_UPLOAD_VOICE_PATH = CACHE_BASE_PATH+"/voice"+"/";
		
		gson = new Gson();
		// Starts the xUtils framework with the application; this must happen before any xUtils
		// call elsewhere.
		x.Ext.init(app);
		
		// 初始化数据库
		DBUtil.initDatabase();
		
		if (!AppSpHelper.isNeedShowPrivate()) {
			JPushInterface.setDebugMode(true); 
			JPushInterface.init(app);
		}
		
		// init runs on the main thread, so this Handler posts to the main looper.
		mMainThreadHandler = new Handler(Looper.getMainLooper());
		// Taken from the main looper rather than the current thread, so it names the UI thread
		// whichever thread runs init.
		mMainThead = Looper.getMainLooper().getThread();
		// Read once here; later rotation or display changes do not update SCREEN_WIDTH and
		// SCREEN_HEIGHT.
		initScreenSize(mMainContext);
		// Runs after the database is set up and mMainContext is set, because the cache and user
		// helpers it calls depend on both.
		initAppData(app);
		
		ThreadUtils.initThreadUtil(app);
		
		// Installed last, so an exception thrown earlier in init is not seen by this handler.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(app.getApplicationContext());
	}

	/**
	 * Rewritten on every getVersion call; it stays 0 until getVersion is first called.
	 */
	public static int version;

	/**
	 * Reads the version code again on each call through mMainContext, so it needs init to have run
	 * first.
	 */
	public static int getVersion() {
		version = AndToolUtils.getVerCode(mMainContext);
		return version;
	}

	public static void initImageLoader(Context app) {
		// Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), one cached size per URI
		// in memory, MD5-hashed disk file names, and first-in-first-out task order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				app)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();

		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省一半内存
				.displayer(new SimpleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.loadingimg)
				// 当imageUri为空的时候显示的图片
				.showImageOnLoading(R.drawable.loadingimg)
				// 当imageView正在加载图片的时候显示的图片
				.showImageOnFail(R.drawable.loadingimg)
				// 当imageLoader加载图片失败的时候实现的图片
				.build();
		// Identical to options except every placeholder is load_video, for video covers.
		options_video = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省一半内存
				.displayer(new SimpleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.load_video)
				// 当imageUri为空的时候显示的图片
				.showImageOnLoading(R.drawable.load_video)
				// 当imageView正在加载图片的时候显示的图片
				.showImageOnFail(R.drawable.load_video)
				// 当imageLoader加载图片失败的时候实现的图片
				.build();

		optionsCircle = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省一半内存
				.displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.wode_head)
				// 当imageUri为空的时候显示的图片
				.showImageOnLoading(R.drawable.wode_head)
				// 当imageView正在加载图片的时候显示的图片
				.showImageOnFail(R.drawable.wode_head)
				// 当imageLoader加载图片失败的时候实现的图片
				.build();
		optionsCircleGroup = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省一半内存
				.displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.newhometouxiang)
				// 当imageUri为空的时候显示的图片
				.showImageOnLoading(R.drawable.newhometouxiang)
				// 当imageView正在加载图片的时候显示的图片
				.showImageOnFail(R.drawable.newhometouxiang)
				// 当imageLoader加载图片失败的时候实现的图片
				.build();

		// Built last; it keeps the other sets' caching and RGB_565 settings but leaves out the
		// loading placeholder.
		options_bg = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省一半内存
				.displayer(new SimpleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.loadingimg)
				// 当imageUri为空的时候显示的图片
				.showImageOnFail(R.drawable.loadingimg)
				// 当imageLoader加载图片失败的时候实现的图片
				.build();

	}

	/** 初始化APP数据 */
	private static void initAppData(Application app) {
		// Read from the "qctt_url_settings" store; a blank value leaves ServerConfig's built-in
		// roots as they are.
		String hostUrlInfo = QcttGlobal.read(app, "qctt_url_settings", "hostURL");
		// 加载自定义URL地址
		if (!StringUtils.isBlank(hostUrlInfo)) {
			// Replaces the root only for the RELEASE_TYPE in force now; if FactoryModeReceiver
			// toggles the type later, the other root still holds its default.
			ServerConfig.setHostUrl(hostUrlInfo);
		}
		//加载自定义的各页面URL地址
		Constants.PUBLIC_TEST_ACTIVITY_URL = QcttGlobal.read(app,"qctt_url_settings","publicTestActivityURL");
		Constants.PUBLIC_TEST_URL = QcttGlobal.read(app,"qctt_url_settings","publicTestURL");
		Constants.BRAND_COMMENTS_URL = QcttGlobal.read(app,"qctt_url_settings","brandCommentsUrl");
		Constants.APP_DETAILS_CAR_COMMENT_URL = QcttGlobal.read(app,"qctt_url_settings","appDetailsCarCommentUrl");
		Constants.APP_DETAILS_CAR_COMPETITIVE_URL = QcttGlobal.read(app,"qctt_url_settings","appDetailsCarCompetitiveUrl");
		Constants.APP_DETAILS_CAR_INDEX_URL = QcttGlobal.read(app,"qctt_url_settings","appDetailsCarIndexUrl");
		Constants.APP_DETAILS_CAR_NEWS_LIST_URL = QcttGlobal.read(app,"qctt_url_settings","appDetailsCarNewsListUrl");
		Constants.APP_DETAILS_CAR_PARAMETER_LIST_URL = QcttGlobal.read(app,"qctt_url_settings","appDetailsCarParameterListUrl");
		Constants.APP_HOME_CAR_BRAND_SPREAD_INDEX_URL = QcttGlobal.read(app,"qctt_url_settings","appHomeCarBrandSpreadIndexUrl");
		Constants.APP_HOME_CAR_COMMENT_URL = QcttGlobal.read(app,"qctt_url_settings","appHomeCarCommentUrl");
		Constants.APP_HOME_CAR_COMPETITIVE_URL = QcttGlobal.read(app,"qctt_url_settings","appHomeCarCompetitiveUrl");
		Constants.APP_HOME_LINK_VIDEO_URL = QcttGlobal.read(app,"qctt_url_settings","appHomeLinkVideoUrl");
		Constants.APP_HOME_SHARE_LINK_VIDEO_URL = QcttGlobal.read(app,"qctt_url_settings","appHomeShareLinkVideoUrlUrl");
		Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL = QcttGlobal.read(app,"qctt_url_settings","appInformationShareLinkVideoUrl");

		/** 读取默认地理信息 */
		BaseApplication.mCityName =  CacheUtils.getString("city",
		"北京");
		BaseApplication.province =  CacheUtils.getString("province",
		"北京");
		
		macAddress = DeviceUtil.getDeviceId(app);
		// UserInfoHelper takes the id from the stored UserInfo first, then the "userId" key, then
		// "0".
		userID = UserInfoHelper.getUserId();
		
		// 设置版本号信息
		QcttGlobal.VersionCode = PackageUtils.getVersionCode(mMainContext);
		// Points into the app's internal files directory, e.g. ".../files/icon", with
		// LocalIconPath adding "/iconimage.png"; neither directory nor file is created here.
		QcttGlobal.LocalAppPath = app.getFilesDir().getAbsolutePath() + "/icon";
		QcttGlobal.LocalIconPath = QcttGlobal.LocalAppPath + "/iconimage.png";
	}

	/**
	 * Non-null exactly when init has run; init reads it as its guard.
	 */
	private static Application mMainContext;
	private static Handler mMainThreadHandler;
	private static Thread mMainThead;

	/**
	 * Returns null before init.
	 */
	public static Application getApplication() {
		return mMainContext;
	}

	/**
	 * An instance method returning the shared static handler, which is null before init.
	 */
	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	public static Thread getMainThread() {
		return mMainThead;
	}
	/**
	 * Pixel sizes taken from the resources' DisplayMetrics when init ran.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	private static void initScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}
	
	/**
	 * 判断是否在后台运行
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {

		// Looks only at the top task: returns true when its top activity's package differs from
		// this context's package; an empty task list returns false.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;

	}
	
	/**
	 * 全局gson实例
	 */
	public static Gson getGson(){
		// Lets callers get a Gson even if init has not run; the instance is then shared from that
		// point on.
		if(gson == null){
			gson = new Gson();
		}
		return gson;
	}
}
