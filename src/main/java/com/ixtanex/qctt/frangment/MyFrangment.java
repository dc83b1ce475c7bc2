/*
 * Builds the signed-in user's "my" page. It shows the cached login state, avatar, nickname and
 * on-disk cache size, and sends each tapped row to another screen. It also runs third-party login
 * and lets a floating sign-in button be dragged or tapped. State lives in CacheUtils keys
 * "username", "headlogo" and "nickname", mirrored into BaseApplication.userID, where "0" means
 * logged out. onResume reads these keys and fetches the profile until one fetch succeeds. A login
 * tap shows a loading dialog, sets PLATFORM and authorizes; the platform callback then posts to
 * the backend through sendThirdPartyLogin and loginFromOther, which also updates nickname, avatar
 * and rewards. Network calls run on a cached thread pool and their results come back through
 * ThreadUtils.post.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtanex.qctt.AdActivity;
import com.ixtanex.qctt.AttentionListActivity;
import com.ixtanex.qctt.ChangeUserInfoActivity;
import com.ixtanex.qctt.CurPicActivity;
import com.ixtanex.qctt.FeedbackActivity;
import com.ixtanex.qctt.LoginActivity;
import com.ixtanex.qctt.MainActivity;
import com.ixtanex.qctt.MyCollectionActivity;
import com.ixtanex.qctt.MyDriveActivity;
import com.ixtanex.qctt.MyGoldActivity;
import com.ixtanex.qctt.MyLevelActivity;
import com.ixtanex.qctt.MyPublicTestActivity;
import com.ixtanex.qctt.MySubmittion;
import com.ixtanex.qctt.MySubmittionOther;
import com.ixtanex.qctt.SignUpActivity;
import com.ixtanex.qctt.TaskGoldActivity;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.GoldScoreBean;
import com.ixtanex.qctt.domain.UserInfoBean;
import com.ixtanex.qctt.domain.UserInfoDetailBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ImageHelper;
import com.ixtanex.qctt.utils.ImageLoaderConfig;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.CreditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fragment that is the click listener for every row on the page and the PlatformActionListener
 * that receives social-login results.
 */
@SuppressLint("HandlerLeak")
public class MyFrangment extends BaseFragment implements
		OnClickListener, PlatformActionListener {
	/**
	 * Set from getActivity() in initData and used for network checks, toasts and the push alias
	 * call.
	 */
	private Context context;

	private LinearLayout layout_my_title_bg;
	private ImageView iv_my_title_bg;

	private Button tv_my_feedback;
	private Button btn_clear;
	private TextView tv_size;

	private TextView tv_userId;
	private TextView tv_tag;
	private ImageView ivChangeUserInfo;

	private RelativeLayout myCollection;
	private RelativeLayout rl_mall;

	private RelativeLayout rl_mydriver;

	private ImageView iv_head_logoin;
	private RelativeLayout lv_login;
	private Resources res;
	private LinearLayout ll_logoinIcon;

	private RelativeLayout rl_sina;
	private RelativeLayout rl_weixin;
	private RelativeLayout rl_qq;

	private HttpClientDao httpClientDao;
	private String userId;
	/**
	 * Starts as "0", which changeUserInfo and setNameInfo treat the same as a blank name; setData
	 * and onComplete overwrite it.
	 */
	private String nickname = "0";
	private UserInfoDetailBean userInfoDetail;
	/**
	 * Loading dialog opened by the three login methods and cancelled in onCancel, onComplete or
	 * onError, whichever callback arrives.
	 */
	private Dialog processDialog = null;
	private String headlogo;
	private Button my_gold;
	private Button my_about_us;
	private Button gold_task;
	private RelativeLayout rl_connection;

	private RelativeLayout layout_submition;
	private RelativeLayout layout_public_test;
	private Button my_disclaimer;
	/**
	 * Gate on the profile fetch in onResume: getUserInfo clears it when the response passes the
	 * status check, and initData and goUnlogin set it back to true so the next resume fetches
	 * again.
	 */
	private boolean isGetUserInfo = true;
	/**
	 * Image loader singleton, initialised with the brand config here; initPic later re-initialises
	 * the same singleton with a different config.
	 */
	private ImageLoader instance;
	private UserInfoBean userInfo;
	private Button btnSign;
	private TextView tv_score_hint;
	/**
	 * Loaded in initData and replayed by showScoreHint each time a gold reward is shown.
	 */
	private Animation animation;
	private Button btn_story;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.my_fragment, null);

		layout_my_title_bg = (LinearLayout) view
				.findViewById(R.id.layout_my_title_bg);
		iv_my_title_bg = (ImageView) view.findViewById(R.id.iv_my_title_bg);

		tv_size = (TextView) view.findViewById(R.id.tv_size);// 接口缓存大小控件，ID等
		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		tv_my_feedback = (Button) view.findViewById(R.id.tv_my_feedback);
		btn_story = (Button)view.findViewById(R.id.btn_story);
		iv_head_logoin = (ImageView) view.findViewById(R.id.iv_head_logoin);
		tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		ll_logoinIcon = (LinearLayout) view.findViewById(R.id.ll_logoinIcon);
		rl_sina = (RelativeLayout) view.findViewById(R.id.rl_sina);
		rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
		rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
		lv_login = (RelativeLayout) view.findViewById(R.id.lv_login);
		rl_connection = (RelativeLayout) view.findViewById(R.id.rl_connection);
		rl_mall = (RelativeLayout) view.findViewById(R.id.rl_mall);
		rl_mydriver = (RelativeLayout) view.findViewById(R.id.rl_mydriver);
		tv_userId = (TextView) view.findViewById(R.id.tv_username);
		myCollection = (RelativeLayout) view.findViewById(R.id.rl_my_collection);
		ivChangeUserInfo = (ImageView) view.findViewById(R.id.iv_change_userinfo);
		my_gold = (Button) view.findViewById(R.id.my_gold);
		gold_task = (Button) view.findViewById(R.id.tv_gold_task);
		layout_submition = (RelativeLayout) view.findViewById(R.id.layout_submition);
		layout_public_test = (RelativeLayout) view.findViewById(R.id.layout_public_test);
		my_about_us = (Button) view.findViewById(R.id.my_about_us);
		my_disclaimer = (Button) view.findViewById(R.id.my_disclaimer);
		btnSign = (Button)view.findViewById(R.id.btn_sign);
		tv_score_hint = (TextView)view.findViewById(R.id.tv_score_hint);
		// The loader is initialised before displayImage is called, because the display call below
		// depends on it.
		instance=ImageLoader.getInstance();
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		if(QcttGlobal.isNetColor){
			instance.displayImage(QcttGlobal.holidayThemeInfo.my_background_image, iv_my_title_bg, BaseActivity.imageLoaderOptions.options_my_head_bg);
		}else{
			iv_my_title_bg.setImageResource(R.drawable.my_bg);
		}
		return view;
	}

	@Override
	public void initData() {
		// 业务逻辑代码
		super.initData();
		context = getActivity();
		animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);
		// Fills tv_size from the three directories that clearInfo later empties.
		setFileTrueSize();
		// The SDK is initialised before any login method calls ShareSDK.getPlatform.
		ShareSDK.initSDK(mActivity);
		ViewGroup.LayoutParams params = iv_head_logoin.getLayoutParams();

		// The LayoutParams object is changed in place so the avatar is a square 5/24 of the window
		// width; for example, a 1080 px wide window gives 1080*5/24 = 225 px per side.
		params.width = ScreenUtils.getWindowswidth() * 5 / 24;
		params.height = ScreenUtils.getWindowswidth() * 5 / 24;
		btn_clear.setOnClickListener(this);

		btn_story.setOnClickListener(this);
		rl_sina.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		lv_login.setOnClickListener(this);
		rl_mydriver.setOnClickListener(this);
		rl_connection.setOnClickListener(this);
		rl_mall.setOnClickListener(this);
		tv_my_feedback.setOnClickListener(this);
		myCollection.setOnClickListener(this);
		ivChangeUserInfo.setOnClickListener(this);
		my_gold.setOnClickListener(this);
		gold_task.setOnClickListener(this);
		layout_submition.setOnClickListener(this);
		layout_public_test.setOnClickListener(this);
		my_about_us.setOnClickListener(this);
		my_disclaimer.setOnClickListener(this);
		iv_head_logoin.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		// The sign-in button gets a touch listener instead of a click listener so that it can be
		// dragged as well as tapped.
		btnSign.setOnTouchListener(onTouchListener);

		isGetUserInfo = true;
		// Drag bounds for the sign-in button: full window width, and window height minus the
		// host's bottom bar. The cast requires the host activity to be MainActivity.
		screenWidth = ScreenUtils.getWindowswidth();
		MainActivity parentActivity = (MainActivity)getActivity();
		screenHeight = ScreenUtils.getWindowsHight() - parentActivity.getBottomHeight();
	}

	@Override
	public void onResume() {
		userId = CacheUtils.getString("username", "0");
		BaseApplication.userID = userId;
		httpClientDao = new HttpClientDao();
		setButtonView();
		// Fetches the profile only for a real user id (not empty, not "0") and only while no
		// earlier fetch has succeeded.
		if (!TextUtils.isEmpty(userId) && !userId.equals("0") && isGetUserInfo) {
			getUserInfo(userId);

		}
		super.onResume();
		// Opens the analytics page session that onPause closes with onPageEnd.
		MobclickAgent.onPageStart("MyFrangment");
	}

	@SuppressWarnings("deprecation")
	public void setButtonView() {
		if (userId != null && !userId.equals("0")) {
			// These locals shadow the headlogo and nickname fields, so the fields are not changed
			// here.
			String headlogo = CacheUtils.getString("headlogo", "");
			initPic(headlogo);
			String nickname = CacheUtils.getString("nickname", "");
			if (!StringUtils.isBlank(nickname)) {
				tv_userId.setVisibility(View.VISIBLE);
				tv_userId.setText(nickname);

			} else {
				tv_userId.setText("");
				tv_userId.setVisibility(View.INVISIBLE);
			}

			ll_logoinIcon.setVisibility(View.INVISIBLE);
			iv_head_logoin.setVisibility(View.VISIBLE);
			tv_tag.setVisibility(View.VISIBLE);
			ivChangeUserInfo.setVisibility(View.VISIBLE);
		} else {
			ivChangeUserInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Posts the user id to /Users/getUserMessage on a pool thread and hands the raw response to a
	 * runnable queued with ThreadUtils.post. If JsonJudger's check of "statusCode" against "400"
	 * is true, the response goes to setData and the flag is cleared. Otherwise the flag stays true
	 * so that the next onResume retries.
	 */
	private void getUserInfo(String userId) {
		// 获取用户ID对应的个人信息
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final String getUserInfoService = HttpClientDao
						.getListHttpClientPost(Constants.HOST_URL
								+ "/Users/getUserMessage", params);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						boolean judgementStatusCode = JsonJudger.JsonJudger(
								getUserInfoService, "statusCode", "400");
						if (judgementStatusCode) {
							isGetUserInfo = false;
							setData(getUserInfoService);
						} else {
							isGetUserInfo = true;
						}

					}
				});

			}
		});
	}

	/**
	 * Parses the profile response into UserInfoDetailBean. Only non-blank server values overwrite
	 * the cached headlogo and nickname, so a blank field on the server keeps whatever was cached
	 * before. The fields are then read back from the cache.
	 */
	private void setData(String getUserInfoService) {
		userInfoDetail = JsonUtils.parser(getUserInfoService,
				UserInfoDetailBean.class);
		if (!StringUtils.isBlank(userInfoDetail.data.headlogo)) {
			CacheUtils.putString("headlogo", userInfoDetail.data.headlogo);
		}
		if (!StringUtils.isBlank(userInfoDetail.data.nickname)) {
			CacheUtils.putString("nickname", userInfoDetail.data.nickname);
		}
		nickname = CacheUtils.getString("nickname", "");
		headlogo = CacheUtils.getString("headlogo", "");

		System.out.println("----setData-+++++---nickname-------------"
				+ CacheUtils.getString("nickname", ""));
		System.out.println("--------headlogo-------------"
				+ CacheUtils.getString("headlogo", ""));

		// Falls back to the login name when no nickname exists anywhere. For example, server
		// nickname "" and cached nickname "" gives user_login, which is also cached.
		if (StringUtils.isBlank(nickname)) {
			nickname = userInfoDetail.data.user_login;
			CacheUtils.putString("nickname", nickname);
		}
		tv_userId.setVisibility(View.VISIBLE);
		tv_userId.setText(nickname);
		initPic(headlogo);
	}

	/**
	 * 获取内外存的容量
	 */
	public void setFileTrueSize() {
		String path = BaseActivity.PATH;

		File path1 = new File(path);
		Long sumSizeLong;
		String sumSizeString;
		try {
			sumSizeLong = getFolderSize(path1);
			File path11 = new File(mActivity.getCacheDir().getAbsolutePath());

			sumSizeLong = sumSizeLong + getFolderSize(path11);

			File path12 = new File(mActivity.getFilesDir().getAbsolutePath());
			sumSizeLong = sumSizeLong + getFolderSize(path12);
			sumSizeString = setFileSize(sumSizeLong);
			tv_size.setText(sumSizeString);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 单位转换
	public static String setFileSize(long size) {
		DecimalFormat df = new DecimalFormat("###.##");
		float f = ((float) size / (float) (1024 * 1024));
		if (f < 1.0) {
			float f2 = ((float) size / (float) (1024));
			return new StringBuilder().append(
					df.format(new Float(f2).doubleValue())).append(" KB")
					.toString();

		} else {
			return new StringBuilder()
					.append(df.format(new Float(f).doubleValue())).append(" MB")
					.toString();

		}
	}

	// 得到文件大小
	public static long getFolderSize(java.io.File file) throws Exception {
		long size = 0;
		java.io.File[] fileList = file.listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);

				} else {
					size = size + fileList[i].length();

				}

			}
			return size;
		}
		return 0;

	}

	// 删除文件夹
	// param path 文件夹完整绝对路径
	public void delAllFile(final String path) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(path);
				if (!file.exists() || !file.isDirectory())
					return;
				String[] tempList = file.list();
				File temp = null;
				for (int i = 0; i < tempList.length; i++) {
					// Avoids a doubled separator when the given path already ends with one.
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);

					} else {
						temp = new File(path + File.separator + tempList[i]);

					}
					if (temp.isFile()) {
						temp.delete();

					}
					if (temp.isDirectory()) {
						// The child path for the recursive call is built with "/", not
						// File.separator.
						delAllFile(path + "/" + tempList[i]);

					}

				}

			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_userinfo:
			changeUserInfo();
			break;
		case R.id.lv_login:
			myLogin();
			break;
		case R.id.rl_qq:
			qqLogin();
			break;
		case R.id.rl_weixin:
			wxLogin();
			break;
		case R.id.rl_sina:
			sinaLogin();
			break;
		case R.id.rl_mydriver:
			myDrive();
			break;
		case R.id.rl_my_collection:
			myCollection();
			break;
		case R.id.rl_connection:
			myConnection();
			break;
		case R.id.rl_mall:
			openMall();
			break;
		case R.id.my_gold:
			openMyGold();
			break;
		case R.id.tv_gold_task:
			openGoldTask();
			break;
		case R.id.layout_submition:
			openSubmittion();
			break;
		case R.id.layout_public_test:
			openPublicTest();
			break;
		case R.id.btn_clear:
			clearInfo();
			break;
		case R.id.btn_story:
			popup(); 
			break;
		case R.id.my_about_us:
			openAboutUs();
			break;
		case R.id.tv_my_feedback:
			openFeedBack();

			break;
		case R.id.my_disclaimer:
			openDisclaimer();

			break;
		case R.id.iv_head_logoin:
			openChangeHead();

			break;
		case R.id.tv_tag:

			openMyLevel();

			break;

		default:
			break;
		}

	}

	/**
	 * Opens AdActivity with the cached "adver" value (default "0") and type false.
	 */
	private void popup() {
		String advers=CacheUtils.getString("adver","0");
		Intent intent = new Intent(mActivity,AdActivity.class);
		intent.putExtra("adver",advers);
		intent.putExtra("type",false);
		startActivity(intent);
	}

	/**
	 * Checks the network, shows the loading dialog and records PLATFORM, which is sent to the
	 * backend and also enables the msgHandler toasts. removeAccount drops any stored authorization
	 * before authorize, so every tap goes through authorization again. The result arrives later in
	 * onComplete, onError or onCancel.
	 */
	private void wxLogin() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			processDialog = ProcessDialogTool.showBlackProcessDialog(mActivity,
					R.layout.loading_dialog, null);
			PLATFORM = "weixin";
			wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.removeAccount();
			Log.i("qctt", "get wechat info ++++++++++++++");
			
			authorize(wechat);

			
		} else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}
	}

	/**
	 * Same flow as wxLogin, for the QQ platform with PLATFORM "qq".
	 */
	private void qqLogin() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			processDialog = ProcessDialogTool.showBlackProcessDialog(mActivity,
					R.layout.loading_dialog, null);
			PLATFORM = "qq";
			qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(this);
			qq.removeAccount();
			Log.i("qctt", "get qq info ++++++++++++++");
			authorize(qq);
			
		} else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}
	}

	/**
	 * Same flow as the other logins, but it calls SSOSetting(true) and showUser directly, while
	 * authorize passes false.
	 */
	private void sinaLogin() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			processDialog = ProcessDialogTool.showBlackProcessDialog(mActivity,
					R.layout.loading_dialog, null);
			PLATFORM = "sina";
			sina = ShareSDK.getPlatform((SinaWeibo.NAME));
			sina.removeAccount();
			sina.setPlatformActionListener(this);
			sina.SSOSetting(true);
			sina.showUser(null);
		} else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}
	}

	/**
	 * Empties the three cache directories and the "qctt_settings" store. It reads the three login
	 * keys first and writes them back at the end, so the user stays logged in after clearing.
	 */
	private void clearInfo() {
		String myId = CacheUtils.getString("username", "0");
		String myheadlogo = CacheUtils.getString("headlogo", "");
		String mynickname = CacheUtils.getString("nickname", "");

		String path = BaseActivity.PATH;
		delAllFile(path);
		String path1 = mActivity.getFilesDir().getAbsolutePath();

		delAllFile(path1);
		delAllFile(mActivity.getCacheDir().getAbsolutePath());
		// Sets "0 KB" at once instead of recounting, because delAllFile deletes on background
		// threads that may still be running.
		tv_size.setText("0 KB");
		
		QcttGlobal.clear(context, "qctt_settings");//clear the QcttGlobal
		ScreenUtils.showtoast_OK(mActivity, "清除缓存成功");

		CacheUtils.putString("username", myId);
		CacheUtils.putString("headlogo", myheadlogo);
		CacheUtils.putString("nickname", mynickname);
	}

	/**
	 * Opens LoginActivity only when the network is available; otherwise shows the network error
	 * toast.
	 */
	private void myLogin() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			Intent intent1 = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent1);
		} else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}
	}

	/**
	 * Needs both the network and a logged-in user. When userID is "0", the row plays the shake
	 * animation, keeps its end state because fillAfter is true, and a toast asks the user to log
	 * in.
	 */
	private void myDrive() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			if (BaseApplication.userID.equals("0")) {
				Animation shake = AnimationUtils.loadAnimation(mActivity,
						R.anim.shake); // 加载动画资源文件

				shake.setFillAfter(true); // 保持动画 true 动画保持 false 动画不保持
				rl_mydriver.startAnimation(shake); // 给组件播放动画效果
				Toast.makeText(getActivity(), "请登录后查看预约!", Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent intentdriver = new Intent(mActivity, MyDriveActivity.class);
				startActivity(intentdriver);
			}
		}else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}

	}

	
	/**
	 * Same guards and shake feedback as myDrive, then opens the attention list.
	 */
	private void myConnection() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			if (BaseApplication.userID.equals("0")) {
				Animation shake = AnimationUtils.loadAnimation(mActivity,
						R.anim.shake); // 加载动画资源文件

				shake.setFillAfter(true); // 保持动画 true 动画保持 false 动画不保持
				rl_connection.startAnimation(shake); // 给组件播放动画效果
				Toast.makeText(getActivity(), "请登录后查看关注!", Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent intentdriver = new Intent(mActivity, AttentionListActivity.class);
				startActivity(intentdriver);
			}
		}else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}

	}

	/**
	 * Opens feedback with no network or login check.
	 */
	private void openFeedBack() {
		Intent intent2 = new Intent(getActivity(), FeedbackActivity.class);
		startActivity(intent2);

	}

	/**
	 * Same guards and shake feedback as myDrive, then opens the collection list.
	 */
	private void myCollection() {
		if (QcttGlobal.isNetworkAvailable(context)) {
			if (BaseApplication.userID.equals("0")) {
				Animation shake = AnimationUtils.loadAnimation(mActivity,
						R.anim.shake); // 加载动画资源文件

				shake.setFillAfter(true); // 保持动画 true 动画保持 false 动画不保持
				myCollection.startAnimation(shake); // 给组件播放动画效果
				Toast.makeText(getActivity(), "请登录后查看收藏!", Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent intentCollection = new Intent(mActivity,
						MyCollectionActivity.class);
				startActivity(intentCollection);
			}
		}else {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}
		
	}

	/**
	 * Checks only the login state, not the network, before opening the gold screen.
	 */
	private void openMyGold() {
		if(BaseApplication.userID.equals("0")){
			QcttGlobal.showToast(mActivity, "请先登录！");
		}else{
			Intent intentMygold = new Intent(getActivity(), MyGoldActivity.class);
			startActivity(intentMygold);
		}
	}

	/**
	 * Passes the nickname field unless it is blank or "0"; in that case it passes the cached
	 * nickname, which defaults to "0". Request code 1211 is what onActivityResult matches to
	 * update the name.
	 */
	private void changeUserInfo() {
		Intent intentNick = new Intent(getActivity(), ChangeUserInfoActivity.class);
		if (StringUtils.isBlank(nickname) || nickname.equals("0")) {
			intentNick.putExtra("nickname",
					CacheUtils.getString("nickname", "0"));


		} else {
			intentNick.putExtra("nickname", nickname);
		}
		startActivityForResult(intentNick,
				1211);

	}

	@SuppressWarnings("deprecation")
	private void openChangeHead() {
		Intent intentHead = new Intent(getActivity(), CurPicActivity.class);
		intentHead.putExtra("tag", 1);
		startActivityForResult(intentHead, 0);
	}

	private void openGoldTask() {
		Intent intentTaskGold = new Intent(getActivity(), TaskGoldActivity.class);
		startActivity(intentTaskGold);
	}

	/**
	 * Uses the built-in address unless "qctt_url_settings" holds a non-blank "submissionURL", and
	 * passes the page title as "tvName".
	 */
	private void openSubmittion() {
		Intent intentSubmit = new Intent(getActivity(), MySubmittion.class);
		String submissionURL = "https://m.news.example/index/login";
		
		String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "submissionURL");
		if(!StringUtils.isBlank(tempInfo)){
			submissionURL = tempInfo;
		}

		
		intentSubmit.putExtra("url", submissionURL);
		intentSubmit.putExtra("tvName", "投稿");
		startActivity(intentSubmit);
	}

	private void openPublicTest() {
		if(BaseApplication.userID.equals("0")){
			QcttGlobal.showToast(mActivity, "请先登录！");
		}else{
			Intent intentPublicTest = new Intent(getActivity(), MyPublicTestActivity.class);
			startActivity(intentPublicTest);
		}
		
	}

	/**
	 * Same override pattern as openSubmittion, with key "aboutusURL", shown in MySubmittionOther.
	 */
	private void openAboutUs() {
		Intent intentAboutUs = new Intent(getActivity(), MySubmittionOther.class);
		String aboutUsUrl = "http://m.news.example/html/mobile/about";
		
		String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "aboutusURL");
		if(!StringUtils.isBlank(tempInfo)){
			aboutUsUrl = tempInfo;
		}

		intentAboutUs.putExtra("url", aboutUsUrl);
		intentAboutUs.putExtra("tvName", "关于我们");
		startActivity(intentAboutUs);
	}

	/**
	 * Same override pattern, with key "disclaimerURL".
	 */
	private void openDisclaimer() {
		Intent intentDisclaimer = new Intent(getActivity(),
				MySubmittionOther.class);
		
		String disclaimerURL = "http://m.news.example/html/mobile/disclaimer";
		
		String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "disclaimerURL");
		if(!StringUtils.isBlank(tempInfo)){
			disclaimerURL = tempInfo;
		}
		
		intentDisclaimer.putExtra("url", disclaimerURL);
		intentDisclaimer.putExtra("tvName", "免责声明");
		startActivity(intentDisclaimer);
	}

	/**
	 * Called from the touch listener after a short press; a logged-out user gets a toast instead
	 * of the sign-up screen.
	 */
	private void openSign(){
		if(BaseApplication.userID.equals("0")){
			QcttGlobal.showToast(mActivity, "请先登录！");
		}else{
			Intent intentSign = new Intent(getActivity(), SignUpActivity.class);
			startActivity(intentSign);
		}
	}

	private void openMyLevel() {
		Intent myLevelintent = new Intent(mActivity, MyLevelActivity.class);
		startActivity(myLevelintent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 1211:
			if (data != null) {
				String str = data.getStringExtra("nickname");
				if (!TextUtils.isEmpty(str)) {
					tv_userId.setVisibility(View.VISIBLE);
					tv_userId.setText(str);
				}else {
					tv_userId.setVisibility(View.GONE);
				}
			}
			break;
		}
		if (resultCode == 2000) {
			String iv_head = data.getStringExtra("iv_head");

			CacheUtils.putString("headlogo", iv_head);
			initPic(iv_head);
		}
		if(resultCode == 1212){
			goUnlogin();
		}

	}


	/**
	 * Writes the logged-out state ("0" and empty strings) to the cache, BaseApplication and
	 * userId, restores the logged-out views, and re-arms isGetUserInfo so that the next login
	 * fetches the profile.
	 */
	private void goUnlogin() {
		// 修改sharePreference
		CacheUtils.putString("username", "0");
		CacheUtils.putString("headlogo", "");
		CacheUtils.putString("nickname", "");
		BaseApplication.userID = "0";
		userId = "0";
		ll_logoinIcon.setVisibility(View.VISIBLE);
		iv_head_logoin.setVisibility(View.INVISIBLE);
		tv_tag.setVisibility(View.INVISIBLE);
		ivChangeUserInfo.setVisibility(View.INVISIBLE);
		tv_userId.setVisibility(View.GONE);
		isGetUserInfo = true;

	}

	/**
	 * 初始化并写入头像
	 */
	private void initPic(String iv_head2) {

		if (!TextUtils.isEmpty(iv_head2)) {

			ImageLoader instance = ImageLoader.getInstance();
			ImageLoaderConfig config = new ImageLoaderConfig(getActivity());
			instance.init(config.imgconfig);
			instance.displayImage(iv_head2, iv_head_logoin, config.options_fag);
		} else {

			res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.wode_head);
			iv_head_logoin.setImageBitmap(ImageHelper.toRoundBitmap(bmp));

		}
	}

	/**
	 * Raw screen coordinates of the last touch point, updated on each move so that each drag step
	 * uses only the change since the previous event.
	 */
	private int lastX;
	private int lastY;

	// 签到按钮可拖动，短按打开签到
	private OnTouchListener onTouchListener = new OnTouchListener() {
		boolean isClick = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int ea = event.getAction();
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				lastY = (int) event.getRawY();
				isClick = false;
				startTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int l = v.getLeft() + dx;
				int b = v.getBottom() + dy;
				int r = v.getRight() + dx;
				int t = v.getTop() + dy;
				// 下面判断移动是否超出屏幕
				if (l < 0) {
					l = 0;
					r = l + v.getWidth();
				}
				if (r > screenWidth) {
					r = screenWidth;
					l = r - v.getWidth();
				}
				if (t < 0) {
					t = 0;
					b = t + v.getHeight();
				}
				if (b > screenHeight) {
					b = screenHeight;
					t = b - v.getHeight();
				}
				v.layout(l, t, r, b);
				Log.i("", "position：" + l + ", " + t + ", " + r + ", " + b);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				isClick = true;
				break;
			case MotionEvent.ACTION_UP:
				long endtime = System.currentTimeMillis();
				long time = endtime - startTime;
				// Only elapsed time is checked, so a quick drag that ends within 300 ms still
				// opens sign-in.
				if (time < 300) {
					openSign();
				}
				break;
			default:
				return false;
			}
			return isClick;
		};
	};



	@Override
	public void onCancel(Platform plat, int action) {
		// 授权登录取消
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.cancel();
		}
		
	}

	@SuppressLint("HandlerLeak")
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!TextUtils.isEmpty(PLATFORM)) {
				switch (msg.what) {
				case 0:
					QcttGlobal.showToast(mActivity, "获取数据成功!");
					break;
				case 1:
					QcttGlobal.showToast(mActivity, "登陆失败!");
					break;
				case 2:
					QcttGlobal.showToast(mActivity, "客户端没有安装！!");
					break;
				}
			}
		}
	};
	/**
	 * Static fields written by the login methods and onComplete, so they are shared by every
	 * instance of this fragment.
	 */
	public static String openUserId;
	public static Platform qq;
	public static Platform sina;
	public static Platform wechat;
	
	/**
	 * Platform name ("weixin", "qq" or "sina") set by the login method and sent to the backend as
	 * "platform".
	 */
	private String PLATFORM = null;

	/**
	 * Time of the last ACTION_DOWN, used to detect a short press.
	 */
	private long startTime;

	/**
	 * Callback passed to setAliasAndTags in loginFromOther; it ignores the result.
	 */
	private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
		}
	};


	/**
	 * Clamp bounds for the draggable button, set in initData.
	 */
	private int screenWidth;
	private int screenHeight;


	public static String headpic;
	public static String sex;

	/**
	 * Sets this fragment as listener, turns SSO off with false and requests the user profile,
	 * which completes through the listener callbacks.
	 */
	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> data) {

		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		if (processDialog != null && processDialog.isShowing()) {
			processDialog.cancel();
		}
		boolean ISTH = true;
		CacheUtils.putBoolean("ISTH", ISTH);
		openUserId = plat.getDb().getUserId();
		nickname = plat.getDb().get("nickname");// 名字
		sex = plat.getDb().getUserGender();// 性别
		headpic = plat.getDb().getUserIcon();// 头像

		System.out.println("onComplete++++" + openUserId + "++++" + nickname
				+ "+++++++" + sex + "++++++++" + headpic + "+++");

		// 第三方登陆调用后台
		String deviceid = DeviceUtil.getMacAddress(mActivity);
		sendThirdPartyLogin(deviceid, openUserId, PLATFORM, nickname, headpic,
				sex);

	}

	@Override
	public void onError(Platform plat, int action, final Throwable t) {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.cancel();
		}
		String expName = t.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(expName)
				|| "WechatTimelineNotSupportedException".equals(expName)
				|| "WechatFavoriteNotSupportedException".equals(expName)) {
			System.out.println("客户端没有安装！");

			Message msg = new Message();
			msg.what = 2;
			msgHandler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 1;
			msgHandler.sendMessage(msg);
		}

	}

	// 第三方登陆
	private void sendThirdPartyLogin(final String deviceid,
			final String openUid, final String platformName, final String nick,
			final String headpicUrl, final String sexValue) {

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("oauth_uid", openUid);
				hashMap.put("platform", platformName);
				hashMap.put("nickname", nick);
				hashMap.put("headpic", headpicUrl);
				hashMap.put("sex", sexValue);

				System.out.println("----sendThirdPartyLogin---nickname2----------" + nick +"------headpic2------" + headpicUrl);
				final String clientPost = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL + "/Users/getThirdLoginMessage",
						hashMap);
				System.out.println("___-----------clientPost-----------__"
						+ clientPost);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						boolean judgementStatusCode = JsonJudger.JsonJudger(
								clientPost, "statusCode", "400");
						if (judgementStatusCode) {
							loginFromOther(clientPost, nick, headpicUrl);
						} else {
							Toast.makeText(context, "请重新操作 ",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

			}
		});

	}

	// =========================================================================
	// 解析用户名信息
	private void loginFromOther(String str, String nick,
			final String headlogo2) {
		userInfo = JsonUtils.parser(str, UserInfoBean.class);
		System.out.println("loginFromOther ++====" + userInfo);

		CacheUtils.putString("username", userInfo.getUserid());

		BaseApplication.userID = userInfo.getUserid() + "";

		changNick(userInfo.getUserid(), nick);
		getask(userInfo.getUserid(), "headlogo", headlogo2);
		getUserInfo(userInfo.getUserid());

		userId = CacheUtils.getString("username", "0");// 修改fragment的数据
		BaseApplication.userID = userId;

		// The push alias is the user id and the tag set holds only BaseApplication.province.
		Set<String> info = new HashSet<String>();
		info.add(BaseApplication.province);
		JPushInterface.setAliasAndTags(context, BaseApplication.userID, info,
				tagAliasCallback);
		httpClientDao = new HttpClientDao();
		
		if (!userId.equals("0")) {
			// 更改界面
			ll_logoinIcon.setVisibility(View.INVISIBLE);

			iv_head_logoin.setVisibility(View.VISIBLE);

			tv_tag.setVisibility(View.VISIBLE);
			ivChangeUserInfo.setVisibility(View.VISIBLE);
			// These cache writes use the platform values; the profile fetch started above can
			// later replace them in setData with non-blank server values.
			CacheUtils.putString("headlogo", headlogo2);
			CacheUtils.putString("nickname", nick);
			// Reward request for login: type "1", score "10", add gold "1", gold amount "5".
			setReward("1", "10", "1", "5");
		} else {
			ivChangeUserInfo.setVisibility(View.INVISIBLE);
		}

		System.out.println("---loginFromOther-----nickname-----=--------" + CacheUtils.getString("nickname", ""));
		System.out.println("--------headlogo-----=--------" + CacheUtils.getString("headlogo", ""));


	}

	// ==========第一次第三方登录修改昵称
	private void changNick(final String userid, final String nickStr) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", userid);
		hashMap.put("nickname", nickStr);
		System.out.println("-------------" + hashMap.get("userid"));
		System.out.println("-------------" + hashMap.get("nickname"));
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final boolean judgementStatusCode = JsonJudger.JsonJudger(HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Users/updateUserNikename", hashMap), "statusCode",
						"400");
				if (judgementStatusCode) {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {

						}
					});

				} else {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {

						}
					});
				}

			}
		});
	}

	// 刷新头像
	private void getask(final String id, final String name, final String value) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", id);
		hashMap.put(name, value);
		System.out.println("=======userid=======" + id);
		System.out.println("---------name--" + name + "---params--" + value);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final boolean judgementStatusCode = JsonJudger.JsonJudger(HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Users/updateUserheadlogo", hashMap), "statusCode", "400");
				if (judgementStatusCode) {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {

						}
					});

				} else {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {

						}
					});
				}

			}
		});
	}

	@Override
	public void onPause() {
		// Closes the analytics page session opened in onResume.
		super.onPause();
		MobclickAgent.onPageEnd("MyFrangment");
	}

	/**
	 * Shows the nickname unless it is blank or "0"; otherwise shows user_login from
	 * userInfoDetail, which needs setData to have run. The null checks cover calls made before the
	 * views are bound.
	 */
	public void setNameInfo() {
		if (!StringUtils.isBlank(nickname)&&!nickname.equals("0")) {// 有昵称
			if (tv_userId != null) {
				tv_userId.setVisibility(View.VISIBLE);
				tv_userId.setText(nickname);
			}
		} else {// 否则显示用户名
			if (tv_userId != null) {
				tv_userId.setVisibility(View.VISIBLE);
				tv_userId.setText(userInfoDetail.data.user_login);
			}
		}
	}



	/**
	 * A logged-out user gets the shake feedback and a toast. Otherwise the mall address saved
	 * under "integral" gets the user id appended; for example, id 123 adds "?userId=123".
	 * CreditActivity is then opened and its static listener set. A blank address shows a toast
	 * instead.
	 */
	private void openMall() {
		if(BaseApplication.userID.equals("0")){
			Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake); // 加载动画资源文件
			shake.setFillAfter(true); // 保持动画 true 动画保持 false 动画不保持
			rl_mall.startAnimation(shake); // 给组件播放动画效果
			Toast.makeText(getActivity(), "请登录后查看商城!", Toast.LENGTH_SHORT).show();
			return;
		}else{
			String url = QcttGlobal.read(mActivity, "qctt_url_settings", "integral");
			if(!StringUtils.isBlank(url)){
				if(!StringUtils.isBlank(BaseApplication.userID)){
					url = url + "?userId=" + BaseApplication.userID;
				}else{
					url = url + "?userId=" + 0;
				}
				Intent intent = new Intent();
				intent.setClass(mActivity, CreditActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				// The static listener is assigned after startActivity. The share callback lists
				// the title, subtitle, thumbnail and link in a dialog; the login callback shows a
				// yes/no dialog whose buttons have no actions.
				CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

					@Override
					public void onShareClick(WebView webView, String shareUrl,
							String shareThumbnail, String shareTitle, String shareSubtitle) {
						new AlertDialog.Builder(webView.getContext())
								.setTitle("分享信息")
								.setItems(new String[]{"标题："+shareTitle,"副标题："+shareSubtitle,"缩略图地址："+shareThumbnail,"链接："+shareUrl}, null)
								.setNegativeButton("确定", null)
								.show();
					}

					@Override
					public void onLoginClick(WebView webView, String currentUrl) {
						new AlertDialog.Builder(webView.getContext())
								.setTitle("跳转登录")
								.setMessage("跳转到登录页面？")
								.setPositiveButton("是",null)
								.setNegativeButton("否",null)
								.show();
					}
				};
			}else{
				Toast.makeText(getActivity(), "商城地址为空!", Toast.LENGTH_SHORT).show();
			}
		}
    }

	//积分任务添加
	private void setReward(final String type, final String score, final String isAddGoldCoin, final String goldScore) {
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("userId", BaseApplication.userID);
		upParamsMap.put("type", type);
		upParamsMap.put("score",score);//用户积分
		upParamsMap.put("isAddGoldCoin", isAddGoldCoin);//是否添加金币
		upParamsMap.put("goldScore", goldScore);//金币数量
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String info = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Integralmall/setReward", upParamsMap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						//解析
						boolean jsonJudger = JsonJudger.JsonJudger(info,"statusCode","200");
						if(jsonJudger){
							try {
								GoldScoreBean goldScoreBean = JsonUtils.parser(info, GoldScoreBean.class);
								if (!StringUtils.isBlank(goldScoreBean.gold)) {
									if(Integer.valueOf(goldScoreBean.gold)>0){
										String hintInfo = "+" + goldScoreBean.gold;
										showScoreHint(hintInfo);

									}

								}
							} catch (Exception e) {
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Shows the hint text, plays the loaded animation and hides the view 500 ms later. The null
	 * check guards against the view being gone when the delayed runnable fires.
	 */
	private void showScoreHint(String info) {

		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if(tv_score_hint!=null){
					tv_score_hint.setVisibility(View.GONE);
				}
    		} 
         }, 500);
	}

}
