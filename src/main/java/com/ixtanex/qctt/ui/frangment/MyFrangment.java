/*
 * Drives the "我的" tab of the main screen. It shows the logged-in user's nickname, grade and
 * avatar, shows the size of the app's cache folders, and sends each row tap to a screen or an
 * action. Third-party login runs through ShareSDK: a platform button sets PLATFORM and asks that
 * platform for the user. onComplete then sends the profile to the server, and loginFromOther
 * stores the returned id, pushes the nickname and avatar, refetches the profile and updates the
 * views. Profile data lives in UserInfoHelper, which setButtonView, setData and goUnlogin read or
 * change. isGetUserInfo stops repeated profile fetches once one has succeeded. initView must run
 * before initData, because initData binds listeners to the views initView found.
 */
package com.ixtanex.qctt.ui.frangment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.UserInfo;
import com.ixtanex.qctt.model.UserInfoBean;
import com.ixtanex.qctt.model.UserInfoDetailBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.receiver.LoginReceiver;
import com.ixtanex.qctt.ui.activity.ChangeUserInfoActivity;
import com.ixtanex.qctt.ui.activity.CurPicActivity;
import com.ixtanex.qctt.ui.activity.FeedbackActivity;
import com.ixtanex.qctt.ui.activity.LoginActivity;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.cyderix.qctt.ui.me.activity.MyCollectionActivity;
import com.ixtanex.qctt.ui.activity.MyGoldActivity;
import com.cyderix.qctt.ui.me.activity.MyLevelActivity;
import com.ixtanex.qctt.ui.activity.MyPublicTestActivity;
import com.ixtanex.qctt.MySubmittion;
import com.ixtanex.qctt.MySubmittionOther;
import com.ixtanex.qctt.ui.activity.SignUpActivity;
import com.ixtanex.qctt.ui.activity.SubscribeActivity;
import com.ixtanex.qctt.ui.activity.TaskGoldActivity;
import com.ixtanex.qctt.ui.view.CreditActivity;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the click listener for the rows and as the ShareSDK callback for the QQ, WeChat and
 * Weibo logins. All three platforms report back to the same onComplete, onError and onCancel, so
 * PLATFORM records which one was started.
 */
public class MyFrangment extends BaseFragment implements View.OnClickListener,
			PlatformActionListener {
		private TextView tv_title;
		private RelativeLayout myCollection;
		private TextView tv_size;
		private Button btn_clear;
		private LinearLayout layout_name;
		private LinearLayout layout_right;
		private ImageView iv_back;
		private RelativeLayout layout_my_info;
		private Button my_gold;
		private Button gold_task;
		private LinearLayout ll_logoinIcon;// image 和icon是重叠的控件，因此需要在登陆和没登陆的时候处理用户头像的显示问题
		private ImageView iv_head_logoin;
		private TextView tv_tag;
		private RelativeLayout rl_sina;// 新浪
		private RelativeLayout rl_weixin;// 微信
		private RelativeLayout rl_qq;// qq账号分享登录
		private RelativeLayout lv_login;
		private RelativeLayout rl_mall;
		private RelativeLayout rl_mydriver;
		private TextView tv_userId;
		private Button tv_my_feedback;
		/**
		 * Set to the host activity in initData and null before that, so the toast and network
		 * checks in the click handlers depend on initData having run.
		 */
		private Context context;
		private Button my_about_us;
		private ImageView ivChangeUserInfo;
		private RelativeLayout layout_public_test;// 参与公测
		private RelativeLayout layout_submition;
		private Button my_disclaimer;
		private Button btnSign;
		private Resources res;
		/**
		 * Cancelled in each ShareSDK callback, but only when it is non-null and showing.
		 */
		private Dialog processDialog = null;
		/**
		 * True while the profile still needs fetching from the server. It becomes false after a
		 * fetch that JsonJudger accepts, and true again after a rejected fetch, in initData and on
		 * logout.
		 */
		private boolean isGetUserInfo = true;
		/**
		 * Platform key ("qq", "weixin" or "sina") sent to the server with a third-party login. It
		 * stays null until a platform button is pressed, and while it is empty msgHandler shows no
		 * toasts.
		 */
		private String PLATFORM = null;
		private UserInfoBean userInfo;
		private UserInfoDetailBean userInfoDetail;
		private TextView tv_score_hint;
		private Animation animation;
		/**
		 * Raw screen coordinates of the previous touch event on the sign button, used to turn each
		 * move into a delta.
		 */
		private int lastX, lastY;
		private int screenWidth;// 屏幕宽
		private int screenHeight;// 屏幕高（除去底部栏）
		/**
		 * Time of ACTION_DOWN on the sign button; a release within 300 ms of it opens the sign-in
		 * screen.
		 */
		private long startTime;

		@Override
		public View initView() {
			/* 初始化View界面 */
			View view = View.inflate(mActivity, R.layout.my_fragment, null);
			layout_right = (LinearLayout) view.findViewById(R.id.layout_right);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			iv_back = (ImageView) view.findViewById(R.id.iv_back);
			layout_name = (LinearLayout) view.findViewById(R.id.layout_name);
			tv_size = (TextView) view.findViewById(R.id.tv_size);
			btn_clear = (Button) view.findViewById(R.id.btn_clear);
			tv_my_feedback = (Button) view.findViewById(R.id.tv_my_feedback);
			layout_my_info = (RelativeLayout) view
					.findViewById(R.id.layout_my_info);
			iv_head_logoin = (ImageView) view.findViewById(R.id.iv_head_logoin);// 找到头像图片
			tv_tag = (TextView) view.findViewById(R.id.tv_tag);
			ll_logoinIcon = (LinearLayout) view.findViewById(R.id.ll_logoinIcon);// 找到登陆时的icon部分
			rl_sina = (RelativeLayout) view.findViewById(R.id.rl_sina);
			rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
			rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
			lv_login = (RelativeLayout) view.findViewById(R.id.lv_login);
			rl_mall = (RelativeLayout) view.findViewById(R.id.rl_mall);// 商城
			rl_mydriver = (RelativeLayout) view.findViewById(R.id.rl_mydriver);
			tv_userId = (TextView) view.findViewById(R.id.tv_username);
			// 我的收藏
			myCollection = (RelativeLayout) view
					.findViewById(R.id.rl_my_collection);
			ivChangeUserInfo = (ImageView) view
					.findViewById(R.id.iv_change_userinfo);
			// The shared title bar is reused here with its right-hand area and back arrow hidden.
			layout_right.setVisibility(View.GONE);
			iv_back.setVisibility(View.GONE);
			tv_title.setText("我的");
			my_gold = (Button) view.findViewById(R.id.my_gold);
			gold_task = (Button) view.findViewById(R.id.tv_gold_task);
			layout_submition = (RelativeLayout) view
					.findViewById(R.id.layout_submition);
			layout_public_test = (RelativeLayout) view
					.findViewById(R.id.layout_public_test);
			my_about_us = (Button) view.findViewById(R.id.my_about_us);
			my_disclaimer = (Button) view.findViewById(R.id.my_disclaimer);
			btnSign = (Button) view.findViewById(R.id.btn_sign);
			tv_score_hint = (TextView) view.findViewById(R.id.tv_score_hint);
			return view;
		}

		@Override
		public void initData() {
			super.initData();
			context = getActivity();
			// 加载动画
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.score_anim);
			setFileTrueSize();// 显示文件真实大小,换算单位换算
			// ShareSDK is initialised here, before any login method looks up a platform through
			// it.
			ShareSDK.initSDK(mActivity);
			layout_name.setOnClickListener(this);
			btn_clear.setOnClickListener(this);
			rl_sina.setOnClickListener(this);
			rl_weixin.setOnClickListener(this);
			lv_login.setOnClickListener(this);// 登陆
			rl_mydriver.setOnClickListener(this);
			rl_mall.setOnClickListener(this);// 商城
			tv_my_feedback.setOnClickListener(this);// 意见反馈页面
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
			// 监听签到按钮
			btnSign.setOnTouchListener(onTouchListener);
			isGetUserInfo = true;

			screenWidth = ScreenUtils.getWindowswidth();
			// The cast requires the host to be MainActivity. Its bottom bar height is subtracted
			// to get the drag limit; for example, a 1920 px window with a 150 px bar gives
			// screenHeight 1770.
			MainActivity parentActivity = (MainActivity)getActivity();
			screenHeight = ScreenUtils.getWindowsHight() - parentActivity.getBottomHeight();
		}

		/**
		 * Called with isResume true when the tab comes back. It does nothing until onResume has
		 * cleared isFirstLoad, then refreshes the views and refetches the profile only if logged
		 * in and no fetch has yet succeeded.
		 */
		public void onMyResumeOrPause(boolean isResume) {
			if (isResume && !isFirstLoad) {
				setButtonView();
				if (UserInfoHelper.isLogin() && isGetUserInfo) {
					getUserInfo();
				}
			}
		}

		@Override
		public void onResume() {
			// Clearing isFirstLoad here is what lets later onMyResumeOrPause calls refresh the
			// page.
			isFirstLoad = false;
			setButtonView();
			if(UserInfoHelper.isLogin() && isGetUserInfo){
				getUserInfo();
			}
			super.onResume();
			// Umeng page tracking, paired with onPageEnd in onPause.
			MobclickAgent.onPageStart("MyFrangment");
		}

		/**
		 * Refreshes the header from the cached UserInfo. When logged in, it loads the avatar,
		 * fills in nickname and grade if the nickname isn't blank, and then makes the info block,
		 * avatar, grade and edit icon visible in every case. When logged out it only hides the
		 * edit icon.
		 */
		public void setButtonView() {
			if (UserInfoHelper.isLogin()) {
				initPic();
				UserInfo tempUserInfo = UserInfoHelper.getUserInfo();
				String nickname = tempUserInfo.getNickName();
				String usergGade = tempUserInfo.getGrade();
				tempUserInfo.getUser_registered();
					if (!StringUtils.isBlank(nickname)) {
						tv_userId.setVisibility(View.VISIBLE);
						layout_my_info.setVisibility(View.VISIBLE);
						tv_userId.setText(nickname);// 设置用户昵称
						tv_tag.setText(usergGade);
						tv_tag.setVisibility(View.VISIBLE);
					} else {
						tv_userId.setText("");
						tv_userId.setVisibility(View.INVISIBLE);
						layout_my_info.setVisibility(View.INVISIBLE);
					}
					layout_my_info.setVisibility(View.VISIBLE);
					ll_logoinIcon.setVisibility(View.INVISIBLE);
					iv_head_logoin.setVisibility(View.VISIBLE);
					tv_tag.setVisibility(View.VISIBLE);
					ivChangeUserInfo.setVisibility(View.VISIBLE);
			} else {
				ivChangeUserInfo.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Posts with no parameters. onFailure does nothing, so isGetUserInfo keeps its value and
		 * the next resume retries if it was true.
		 */
		private void getUserInfo() {
			// 网络获取用户信息
			HashMap<String, String> params = new HashMap<String, String>();
			QcttHttpClient.post("/Users/getUserMessage", params,
					new TypeStringHttpHandler() {
						@Override
						public void onSuccess(String result) {
							// The profile is applied, and isGetUserInfo cleared, only when
							// JsonJudger accepts the response for key "statusCode" with "400".
							// Otherwise isGetUserInfo stays true so the next resume fetches again.
							boolean judger = JsonJudger.JsonJudger(result,
									"statusCode", "400");
							if (judger) {
								isGetUserInfo = false;
								setData(result);
							} else {
								isGetUserInfo = true;
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {

						}
					});
		}

		/**
		 * Parses the profile JSON and copies avatar, nickname, grade and the registration value
		 * into the stored UserInfo, then writes it back and updates the views. It reads data
		 * without a null check.
		 */
		private void setData(String getUserInfoService) {
			userInfoDetail = JsonUtils.parser(getUserInfoService,
					UserInfoDetailBean.class);
			UserInfo userInfo = UserInfoHelper.getUserInfo();
			userInfo.setHeadLogo(userInfoDetail.data.headlogo);
			userInfo.setNickName(userInfoDetail.data.nickname);
			userInfo.setGrade(userInfoDetail.data.grade);
			userInfo.setUser_registered(userInfoDetail.data.user_registered);
			UserInfoHelper.setUserInfo(userInfo);
			// Only a non-blank avatar is cached under "headlogo", so a blank one in the response
			// leaves the earlier cached value in place.
			if (!StringUtils.isBlank(userInfoDetail.data.headlogo)) {
				CacheUtils.putString("headlogo", userInfoDetail.data.headlogo);
			}
				layout_my_info.setVisibility(View.VISIBLE);
				tv_userId.setVisibility(View.VISIBLE);
				tv_tag.setVisibility(View.VISIBLE);
			// setNameInfo reads the nickname just stored above and falls back to the login name
			// held in userInfoDetail.
			setNameInfo();
				tv_tag.setText(userInfoDetail.data.grade);
			initPic();
		}

		/**
		 * 显示文件真实大小,换算单位换算
		 */
		public void setFileTrueSize() {
			// Sums three folders: the app's PATH folder, the cache directory and the internal
			// files directory. Any exception is printed and leaves the label unchanged.
			File path = new File(BaseActivity.PATH);
			String sumSizeString = "";
			try {
				Long sumSizeLong = getFolderSize(path);
				File path1 = new File(mActivity.getCacheDir()
						.getAbsolutePath());
				sumSizeLong += getFolderSize(path1);
				// 内部存储文件夹大小
				File path2 = new File(mActivity.getFilesDir()
						.getAbsolutePath());
				sumSizeLong += getFolderSize(path2);
				sumSizeString = setFileSize(sumSizeLong);
				tv_size.setText(sumSizeString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 换算单位换算
		 * 
		 * @param l
		 * @return
		 */
		public static String setFileSize(long l) {
			// Shows bytes as KB below 1 MB and as MB from 1 MB up, with at most two decimals. For
			// example, 524288 bytes gives f = 0.5, so 524288 / 1024 = 512 and the result is "512
			// KB"; 1572864 bytes gives "1.5 MB"; 0 gives "0 KB".
			String sumSizeString;
			DecimalFormat df = new DecimalFormat("###.##");
			float f = ((float) l / (float) (1024 * 1024));
			if (f < 1.0) {
				float f2 = (float) l / (float) 1024;
				sumSizeString = df.format((double) f2) + " KB";
			} else {
				sumSizeString = df.format((double) f) + " MB";
			}
			return sumSizeString;
		}

		// 取得文件夹大小
		public static long getFolderSize(java.io.File file) throws Exception {
			// Recursively adds the length of every plain file under file. listFiles returns null
			// for a non-directory or unreadable folder, which counts as 0. For example, a
			// 1000-byte file plus a subfolder holding a 24-byte file gives 1024.
			long size = 0;
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						size = size + getFolderSize(fileList[i]);

					} else {
						size = size + fileList[i].length();

					}
				}
			}
			return size;
		}

		/**
		 * Deletes the plain files under path on a new thread and returns at once. Each subfolder
		 * is handled by another call, and so by another thread, and the folders themselves are
		 * kept. A missing path, or a path to a file, does nothing.
		 */
		public void delAllFile(final String path) {
			// 在后台线程中删除目录下的文件
			new Thread(new Runnable() {
				public void run() {
					String path1 = path;
					File file = new File(path1);
					if (!file.exists()) {
						return;
					}
					if (!file.isDirectory()) {
						return;
					}
					String[] tempList = file.list();
					File temp = null;
					for (int i = 0; i < tempList.length; i++) {
						// Avoids a doubled separator when path already ends with one.
						if (path1.endsWith(File.separator)) {
							temp = new File(path1 + tempList[i]);
						} else {
							temp = new File(path1 + File.separator + tempList[i]);
						}
						if (temp.isFile()) {
							temp.delete();
						}
						if (temp.isDirectory()) {
							delAllFile(path1 + "/" + tempList[i]);// 删除子文件夹里面的文件
						}
					}
				}
			}).start();
		}

		@Override
		public void onClick(View v) {
			// Every listener registered in initData lands here. layout_name and the edit icon
			// share one action, and btnSign is handled by its touch listener instead.
			switch (v.getId()) {
				case R.id.iv_head_logoin:
					openChangeHead();
					break;
				case R.id.layout_name:
				case R.id.iv_change_userinfo:
					changeUserInfo();
					break;
				case R.id.tv_tag:
					openMyLevel();
					break;
				case R.id.lv_login:
					MyLogin();
					break;
				case R.id.rl_qq:
					QQLogin();
					break;
				case R.id.rl_weixin:
					weixinLogin();
					break;
				case R.id.rl_sina:
					sinaLogin();
					break;
				case R.id.rl_mydriver:
					Mysubscribe();
					break;
				case R.id.rl_my_collection:
					openMyCollection();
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
				case R.id.my_about_us:
					openAboutUs();
					break;
				case R.id.tv_my_feedback:
					openFeedBack();
					break;
				case R.id.my_disclaimer:
					openDisclaimer();
					break;
				default:
					break;
			}
		}

		/**
		 * 微信登录.
		 */
		private void weixinLogin() {
			// Each login method first checks the network, then clears the platform's stored
			// authorization with removeAccount so the platform asks again, and then requests the
			// user profile. The answer comes back through onComplete, onError or onCancel.
			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				PLATFORM = "weixin";
				wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this);
				wechat.removeAccount();
				Log.i("qctt", "get wechat info ++++++++++++++");
				authorize(wechat);
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		/**
		 * QQ登录.
		 */
		private void QQLogin() {
			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				PLATFORM = "qq";
				// QQ follows the same steps as WeChat: set PLATFORM, fetch the platform, clear its
				// account, then go through authorize.
				qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(this);
				qq.removeAccount();// 删除授权，这时再次用此平台登录，需要验证用户名和密码。有些应用需要用户每次登录时都要验证，而有些是直接登录。
				Log.i("qctt", "get qq info ++++++++++++++");
				authorize(qq);
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		/**
		 * 新浪微博登录.
		 */
		private void sinaLogin() {

			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				// Weibo sets its listener and SSO mode itself rather than going through authorize,
				// and turns SSO on where QQ and WeChat turn it off.
				PLATFORM = "sina";
				sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.removeAccount();
				sina.setPlatformActionListener(this);
				sina.SSOSetting(true);
				sina.showUser(null);
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		/**
		 * 清除信息.
		 */
		private void clearInfo() {
			// The UserInfo is read before the "qctt_settings" store is cleared, then written back
			// afterwards together with the user id, so clearing the cache keeps the login.
			UserInfo tempUserInfo = UserInfoHelper.getUserInfo();
			delAllFile(BaseActivity.PATH);
			String path = mActivity.getFilesDir().getAbsolutePath();
			delAllFile(path);
			delAllFile(mActivity.getCacheDir().getAbsolutePath());
			// delAllFile returns before the deletion finishes, so the label is set to zero
			// directly rather than recomputed with setFileTrueSize.
			tv_size.setText("0 KB");// 设置默认文件大小
			QcttGlobal.clear(context, "qctt_settings");
			ScreenUtils.showtoast_OK(mActivity, "清除缓存成功");
			UserInfoHelper.setUserInfo(tempUserInfo);
			UserInfoHelper.setUserId(tempUserInfo.getUserId());
		}

		private void MyLogin() {
			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				mActivity.startActivity(intent1);
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		private void Mysubscribe() {
			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				// The network check comes first. Without a login, the row plays the shake
				// animation and setFillAfter keeps its final frame, and a toast asks the user to
				// log in.
				if (!UserInfoHelper.isLogin()) {
					Animation shake = AnimationUtils.loadAnimation(mActivity,
							R.anim.shake);
					shake.setFillAfter(true);
					rl_mydriver.startAnimation(shake);
					QcttGlobal.showToast(context, "请登录后查看订阅!");
				} else {
					Intent subIntent = new Intent(mActivity,
							SubscribeActivity.class);
					mActivity.startActivity(subIntent);
				}
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		/**
		 * 意见反馈页面.
		 */
		private void openFeedBack() {
			Intent intent2 = new Intent(getActivity(), FeedbackActivity.class);
			mActivity.startActivity(intent2);
		}

		/**
		 * 我的收藏.
		 */
		private void openMyCollection() {
			boolean isNetworkAvailable = QcttGlobal
					.isNetworkAvailable(context);
			if (isNetworkAvailable) {
				if (!UserInfoHelper.isLogin()) {
					Animation shake = AnimationUtils.loadAnimation(mActivity,
							R.anim.shake);
					shake.setFillAfter(true);
					myCollection.startAnimation(shake);
					QcttGlobal.showToast(context, "请登录后查看收藏!");
				} else {
					Intent intentCollection = new Intent(mActivity,
							MyCollectionActivity.class);
					mActivity.startActivity(intentCollection);
				}
			} else {
				QcttGlobal.showToast(context, getResources().getString(
						R.string.networkerror));
			}
		}

		/**
		 * 我的金币.
		 */
		private void openMyGold() {
			if (!UserInfoHelper.isLogin()) {
				QcttGlobal.showToast(mActivity, "请先登录！");
			} else {
				Intent intentMygold = new Intent(getActivity(),
						MyGoldActivity.class);
				mActivity.startActivity(intentMygold);
			}
		}

		/**
		 * 修改用户信息.
		 */
		private void changeUserInfo() {
			// Request code 1211 is matched in onActivityResult to read back the new nickname.
			Intent intentNick = new Intent(getActivity(),
					ChangeUserInfoActivity.class);
			startActivityForResult(intentNick, 1211);
		}

		private void openChangeHead() {
			Intent intentHead = new Intent(getActivity(), CurPicActivity.class);
			intentHead.putExtra("tag", 1);
			// Sent with request code 0 and tag 1; the new avatar comes back through result code
			// 2000 in onActivityResult.
			startActivityForResult(intentHead, 0);
		}

		/**
		 * 金币任务.
		 */
		private void openGoldTask() {
			Intent intentTaskGold = new Intent(getActivity(),
					TaskGoldActivity.class);
			mActivity.startActivity(intentTaskGold);

		}

		/**
		 * 我的投稿.
		 */
		private void openSubmittion() {
			Intent intentSubmit = new Intent(getActivity(), MySubmittion.class);
			// The built-in address is replaced by a non-blank "submissionURL" from the
			// qctt_url_settings store. openAboutUs and openDisclaimer follow the same pattern with
			// their own keys.
			String submissionURL = "https://m.news.example/index/login";
			String tempInfo = QcttGlobal.read(mActivity,
					"qctt_url_settings", "submissionURL");
			if (!StringUtils.isBlank(tempInfo)) {
				submissionURL = tempInfo;
			}
			intentSubmit.putExtra("url", submissionURL);
			intentSubmit.putExtra("tvName", "投稿");
			mActivity.startActivity(intentSubmit);
		}

		/**
		 * 参与公测.
		 */
		private void openPublicTest() {
			if (!UserInfoHelper.isLogin()) {
				QcttGlobal.showToast(mActivity, "请先登录！");
			} else {
				Intent intentPublicTest = new Intent(getActivity(),
						MyPublicTestActivity.class);
				mActivity.startActivity(intentPublicTest);
			}
		}

		/**
		 * 关于我们.
		 */
		private void openAboutUs() {
			Intent intentAboutUs = new Intent(getActivity(),
					MySubmittionOther.class);
			String aboutUsUrl = "http://m.news.example/html/mobile/about";
			String tempInfo = QcttGlobal.read(mActivity,
					"qctt_url_settings", "aboutusURL");
			if (!StringUtils.isBlank(tempInfo)) {
				aboutUsUrl = tempInfo;
			}
			intentAboutUs.putExtra("url", aboutUsUrl);
			intentAboutUs.putExtra("tvName", "关于我们");
			mActivity.startActivity(intentAboutUs);
		}

		/**
		 * 免责声明.
		 */
		private void openDisclaimer() {
			Intent intentDisclaimer = new Intent(getActivity(),
					MySubmittionOther.class);
			String disclaimerURL = "http://m.news.example/html/mobile/disclaimer";
			String tempInfo = QcttGlobal.read(mActivity,
					"qctt_url_settings", "disclaimerURL");
			if (!StringUtils.isBlank(tempInfo)) {
				disclaimerURL = tempInfo;
			}
			intentDisclaimer.putExtra("url", disclaimerURL);
			intentDisclaimer.putExtra("tvName", "免责声明");
			mActivity.startActivity(intentDisclaimer);
		}

		/**
		 * 签到.
		 */
		private void openSign() {
			// Reached only from the sign button's touch listener, on a quick release.
			if (!UserInfoHelper.isLogin()) {
				QcttGlobal.showToast(mActivity, "请先登录！");
			} else {
				Intent intentSign = new Intent(getActivity(),
						SignUpActivity.class);
				mActivity.startActivity(intentSign);
			}
		}

		/**
		 * 我的等级{打开我的等级界面}
		 */
		private void openMyLevel() {
			Intent myLevelintent = new Intent(mActivity, MyLevelActivity.class);
			mActivity.startActivity(myLevelintent);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,
									 Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only the nickname branch checks the request code; the result code 2000 and 1212
			// checks below apply to any request.
			if (requestCode == 1211) {
				if (data != null) {
					String nickname = data.getStringExtra("nickname");
					// A non-empty nickname shows the name and the stored grade; an empty or
					// missing one hides both views.
					if (nickname != null && !nickname.equals("")) {
						{
							tv_userId.setVisibility(View.VISIBLE);
							tv_userId.setText(nickname);
							tv_tag.setVisibility(View.VISIBLE);
							tv_tag.setText(UserInfoHelper.getUserGrade());
						}
					} else {
						tv_userId.setVisibility(View.GONE);
						tv_tag.setVisibility(View.GONE);
					}
				}
			}

			if (resultCode == 2000) {
				// Result 2000 carries the new avatar address under "iv_head", which is stored and
				// then reloaded into the avatar view.
				String iv_head = data.getStringExtra("iv_head");
				UserInfoHelper.setHeadLogo(iv_head);
				initPic();
			}
			if (resultCode == 1212) {
				// Result 1212 logs the user out locally through goUnlogin.
				goUnlogin();
			}
		}

		/**
		 * 退出登录
		 */
		private void goUnlogin() {
			// 退出登录需要将用户信息置空
			UserInfoHelper.clearUserInfo();
			// 退出登录需要更换登录按钮状态
			ll_logoinIcon.setVisibility(View.VISIBLE);
			// After the stored user is cleared, the login icon replaces the avatar, and grade,
			// edit icon and name are hidden. isGetUserInfo is set so the next login fetches the
			// profile.
			iv_head_logoin.setVisibility(View.INVISIBLE);
			tv_tag.setVisibility(View.INVISIBLE);
			ivChangeUserInfo.setVisibility(View.INVISIBLE);
			tv_userId.setVisibility(View.GONE);
			isGetUserInfo = true;
		}

		/**
		 * Loads whichever avatar address UserInfoHelper holds into the avatar view with the round
		 * display options from BaseApplication.
		 */
		private void initPic() {
			String iv_head = UserInfoHelper.getHeadLogo();
			ImageLoader.getInstance().displayImage(iv_head, iv_head_logoin,
					BaseApplication.optionsCircle);
		}

		/**
		 * Passed to JPush when alias and tags are set; the result it receives is ignored.
		 */
		private TagAliasCallback tagAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {

			}

		};

		/**
		 * 授权.
		 */
		private void authorize(Platform plat) {
			// Used by QQ and WeChat: turns SSO off and requests the profile of the authorised
			// user, passing null for the account.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);// true为客户端登录，false为网页登录。
			plat.showUser(null);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			if (processDialog != null && processDialog.isShowing()) {
				processDialog.cancel();
			}
		}

		/**
		 * Static, so the latest platform handles and login profile are shared by every instance of
		 * this fragment. onComplete fills the three strings before sending them to the server.
		 */
		public static Platform sina, wechat, qq;
		public static String openUserId, sex, headpic;

		/**
		 * Runs when a platform returns the profile. It clears the WebView cookies, cancels the
		 * dialog, stores the ISTH flag, and reads the user id, nickname, gender and icon from the
		 * platform's local database. The server call is then posted to ThreadUtils together with
		 * the device id.
		 */
		@Override
		public void onComplete(final Platform platform, int action,
							   HashMap<String, Object> data) {

			// 在这里让cookie失效，否则会获取之前登录的用户信息
			CookieSyncManager.createInstance(getActivity());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			if (processDialog != null && processDialog.isShowing()) {
				processDialog.cancel();
			}

			CacheUtils.putBoolean("ISTH", true);
			openUserId = platform.getDb().getUserId();
			final String nickname = platform.getDb().get("nickname");
			sex = platform.getDb().getUserGender();
			headpic = platform.getDb().getUserIcon(); // 获取用户头像
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					String deviceid = DeviceUtil.getDeviceId(mActivity);
					// PLATFORM here is whichever login button was pressed last, since all three
					// platforms share this callback.
					sendThirdPartyLogin(deviceid, openUserId, PLATFORM, nickname,
							headpic, sex);
				}
			});
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			if (processDialog != null && processDialog.isShowing()) {
				processDialog.cancel();
			}
			// Exceptions are matched by simple class name: the three WeChat client errors send
			// message 2, and every other error sends message 1.
			String expName = throwable.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				System.out.println("客户端没有安装！");
				// Sending through msgHandler shows the toast on the thread that created the
				// fragment rather than on the callback's thread.
				Message msg = new Message();
				msg.what = 2;
				msgHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				msgHandler.sendMessage(msg);
			}
		}

		/**
		 * 第三方登陆.
		 */
		private void sendThirdPartyLogin(final String deviceid,
										 final String openUserId, final String platform,
										 final String nickname, final String headpic, final String sex) {
			// Posts the platform user id, platform key, nickname, avatar and gender. A null parsed
			// model is ignored, and any failure shows a retry toast.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("oauth_uid", openUserId);
			hashMap.put("platform", platform);
			hashMap.put("nickname", nickname);
			hashMap.put("headpic", headpic);
			hashMap.put("sex", sex);
			QcttHttpClient.post("/Users/getThirdLoginMessage", hashMap,
					new TypeModelHttpHandler<UserInfoBean>() {
						@Override
						public void onSuccess(UserInfoBean data) {
							if (data != null) {
								// nickname and headpic are passed along so that loginFromOther can
								// overwrite the server's copy with the platform's values.
								loginFromOther(data, nickname, headpic);
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							QcttGlobal.showToast(context, "请重新操作!");
						}
					});
		}

		/**
		 * The server's user id is stored first, because JPush later reads it back through
		 * UserInfoHelper.getUserId as the alias. The nickname and avatar are then pushed to the
		 * server and the profile refetched; each of these requests is asynchronous.
		 */
		private void loginFromOther(UserInfoBean tempInfo, String nickname,
									  String headpic) {
			this.userInfo = tempInfo;
			UserInfoHelper.setUserId(this.userInfo.getUserid());
			changNick(nickname);
			getLogoHead(this.userInfo.getUserid(), headpic);
			getUserInfo();
			Set<String> info = new HashSet<String>();
			// The tag set holds a single value, the province held by BaseApplication.
			info.add(BaseApplication.province);
			JPushInterface.setAliasAndTags(context, UserInfoHelper.getUserId(),
					info, tagAliasCallback);
			// When logged in, the header switches to the avatar view, and the third-party nickname
			// and avatar are stored locally. A login broadcast is then sent and the reward request
			// made.
			if (UserInfoHelper.isLogin()) {
				ll_logoinIcon.setVisibility(View.INVISIBLE);
				iv_head_logoin.setVisibility(View.VISIBLE);
				tv_tag.setVisibility(View.VISIBLE);
				ivChangeUserInfo.setVisibility(View.VISIBLE);
				UserInfoHelper.setHeadLogo(headpic);
				// 登陆之后将登陆用户的昵称设置为第三方的昵称
				UserInfoHelper.setNikeName(nickname);
				LoginReceiver.sendLoginBroadcast(context);
				// The four arguments go to the server as type, score, isAddGoldCoin and goldScore.
				setReward("1", "10", "1", "5");
			} else {
				ivChangeUserInfo.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Sends the nickname update. The JsonJudger result is discarded and failures are ignored.
		 */
		private void changNick(String nickStr) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("nickname", nickStr);
			QcttHttpClient.post("/Users/updateUserNikename", hashMap,
					new TypeStringHttpHandler() {
						@Override
						public void onSuccess(String result) {
							JsonJudger.JsonJudger(result, "statusCode", "400");
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {
						}
					});

		}

		/**
		 * Sends the avatar address with the user id. As with changNick, the response check is
		 * discarded and failures are ignored.
		 */
		private void getLogoHead(String id, String headLogo) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userid", id);
			hashMap.put("headlogo", headLogo);
			QcttHttpClient.post("/Users/updateUserheadlogo", hashMap,
					new TypeStringHttpHandler() {
						@Override
						public void onSuccess(String result) {
							JsonJudger.JsonJudger(result, "statusCode", "400");
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {

						}
					});
		}

		/**
		 * handler处理第三方登录之后的结果.
		 */
		public final Handler msgHandler = new Handler() {
			// Only shows toasts once a third-party login has set PLATFORM. what 0, 1 and 2 show
			// the success, login-failure and client-not-installed messages.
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
		 * 监听onPause()
		 */
		@Override
		public void onPause() {
			// Ends the Umeng page tracking that onResume started.
			super.onPause();
			MobclickAgent.onPageEnd("MyFrangment");
		}

		/**
		 * 设置用户昵称，昵称为空时显示登录名
		 */
		public void setNameInfo() {
			// A blank nickname or the literal "0" counts as missing. In that case the login name
			// from the last parsed profile is shown, which needs userInfoDetail to have been set
			// by setData.
			String nickName = UserInfoHelper.getNikeName();
			if (StringUtils.isBlank(nickName) || nickName.equals("0")) {
				if (tv_userId != null) {
					tv_userId.setVisibility(View.VISIBLE);
					tv_userId.setText(userInfoDetail.data.user_login);
				}
			} else {
				if (tv_userId != null) {
					tv_userId.setVisibility(View.VISIBLE);
					tv_userId.setText(nickName);
				}
			}
		}

		/**
		 * True until the first onResume; until then onMyResumeOrPause does nothing.
		 */
		boolean isFirstLoad = true;

		/**
		 * 打开积分商场
		 */
		private void openMall() {
			// Needs a login and a non-blank "integral" address from qctt_url_settings. The user id
			// is appended as a query string; for example, an address ending in /mall becomes
			// /mall?userId=42 for user 42.
			if (!UserInfoHelper.isLogin()) {
				Animation shake = AnimationUtils.loadAnimation(mActivity,
						R.anim.shake);
				shake.setFillAfter(true);
				rl_mall.startAnimation(shake);
				QcttGlobal.showToast(context, "请登录后查看商城!");
			} else {
				String url = QcttGlobal.read(mActivity,
						"qctt_url_settings", "integral");
				if (StringUtils.isBlank(url)) {
					QcttGlobal.showToast(context, "商城地址为空!");
				} else {
					url += "?userId=" + UserInfoHelper.getUserId();// 需要带上参数
					Intent intent = new Intent();
					intent.setClass(mActivity, CreditActivity.class);
					intent.putExtra("url", url);
					mActivity.startActivity(intent);
					// The listener goes into a static field of CreditActivity after the activity
					// is started. The share callback lists title, subtitle, thumbnail and link in
					// a dialog. The login callback asks whether to go to the login page, and both
					// of its buttons only close the dialog.
					CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
						// WebView向外部抛出分享请求
						@Override
						public void onShareClick(WebView webView,
												 String shareUrl, String shareThumbnail,
												 String shareTitle, String shareSubtitle) {
							new AlertDialog.Builder(webView.getContext())
									.setTitle("分享信息")
									.setItems(
											new String[]
													{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl}, null)
									.setNegativeButton("确定", null).show();
						}

						@Override
						public void onLoginClick(WebView webView,
												 String currentUrl) {
							new AlertDialog.Builder(webView.getContext())
									.setTitle("跳转登录").setMessage("跳转到登录页面？")
									.setPositiveButton("是", null)
									.setNegativeButton("否", null).show();
						}

					};
				}
			}
		}

		/**
		 * 提交奖励，获得金币时显示提示
		 */
		private void setReward(String type, String score,
							   String isAddGoldCoin, String goldScore) {
			// Posts the four reward values. When the returned gold is non-blank and parses to a
			// number above zero, a "+gold" hint is shown; for example, gold "5" shows "+5".
			HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("type", type);
			upParamsMap.put("score", score);
			upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
			upParamsMap.put("goldScore", goldScore);
			QcttHttpClient.post("/Integralmall/setReward", upParamsMap,
					new TypeModelHttpHandler<GoldScoreBean>() {

						@Override
						public void onSuccess(GoldScoreBean data) {
							if ((data != null)
									&& (!StringUtils.isBlank(data.gold))) {
								if (Integer.valueOf(data.gold) > 0) {
									String hintInfo = "+" + data.gold;
									showScoreHint(hintInfo);
								}
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {

						}
					});
		}

		/**
		 * 显示金币变化提示
		 */
		private void showScoreHint(String info) {
			// Plays the score animation loaded in initData. A Handler on the current thread hides
			// the hint 500 ms later, checking the view for null first.
			tv_score_hint.setText(info);
			tv_score_hint.setVisibility(View.VISIBLE);
			tv_score_hint.startAnimation(animation);

			// 设置500毫秒后隐藏提示
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (tv_score_hint != null) {
						tv_score_hint.setVisibility(View.GONE);
					}
				}
			}, 500);
		}


		/**
		 * Lets the sign button be dragged inside the screen area worked out in initData, and
		 * treats a quick press as a tap that opens sign-in.
		 */
		private View.OnTouchListener onTouchListener  = new View.OnTouchListener() {
			/**
			 * 判断是否拖动
			 */
			boolean isClick;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:

						// 获取Touch事件发生的位置
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						// Reset on every press; any move event sets it to true.
						isClick = false;

						// 取得按下时的时间戳
						startTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						isClick = true;

						v.getHeight();
						// Deltas are measured from the previous event, not from the press, because
						// lastX and lastY are updated after each move.
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						int left = v.getLeft() + dx;
						int top = v.getTop() + dy;
						int right = v.getRight() + dx;
						int bottom = v.getBottom() + dy;

						// 控制左侧移动到屏幕
						if (left < 0) {
							left = 0;
							right = left + v.getWidth();
						}

						// 控制右侧移动到屏幕
						if (right > screenWidth) {
							right = screenWidth;
							left = right - v.getWidth();
						}

						// 控制顶部移动到屏幕
						if (top < 0) {
							top = 0;
							bottom = top + v.getHeight();
						}

						// 控制底部移动到屏幕
						if (bottom > screenHeight) {
							bottom = screenHeight;
							top = bottom - v.getHeight();
						}

						// 移动到计算出的位置
						v.layout(left, top, right, bottom);
						Log.i("", "position：" + left + ", " + top + ", " + right + ", "
								+ bottom);

						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						flag = true;
						break;
					case MotionEvent.ACTION_UP:
						long dTime = System.currentTimeMillis() - startTime;
						// Only the elapsed time decides the tap, so a drag released within 300 ms
						// of the press also opens sign-in.
						if (dTime < 300) {
							openSign();
						}
						// Returns true after any move, so the release is consumed. A press with no
						// move returns false and leaves the button's own touch handling in place.
						flag = isClick;
						break;
				}
				return flag;
			}
		};

	}
