/*
 * Handles taps in a dialog that either shares content or logs in through a third-party account,
 * depending on the mode given to the constructor. In share mode (types 1), each list position
 * builds ShareSDK parameters for one platform or copies the link, and the platform's results come
 * back to this object's PlatformActionListener methods. In login mode, a tap clears the platform's
 * stored account and requests the user profile, and onComplete reads that profile. It then posts
 * it to the server through ThreadUtils, and on success loginFromOther stores the user, broadcasts
 * the login, binds the push alias and notifies the callback.
 */
package com.ixtanex.qctt.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.UserInfo;
import com.ixtanex.qctt.model.UserInfoBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.receiver.LoginReceiver;
import com.ixtanex.qctt.ui.activity.LoginActivity;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录对话框相关的监听事件，微信，微博，qq等相关信息获取
 * 
 */
public class OnLogionClickListener implements
		AdapterView.OnItemClickListener, PlatformActionListener {

	/**
	 * Share text, link and image are copied once from the ShareLoginEntity; the share methods and
	 * the copy-link item read them, and login mode never does.
	 */
	private String title, shareUrl, picUrl;
	private Dialog dialog;
	private Context context;
	/**
	 * 是0、登录界面，1：分享对话框进行分享监听
	 */
	private int types;
	/**
	 * Platform label sent to the server as "platform"; it must be set in onItemClick before
	 * authorization starts, because onComplete reads it later, and it stays null until a login
	 * item is tapped.
	 */
	private String PLATFORM = null;
	private ShareLoginDialogListener callback;
	/**
	 * Platform of the last completed login, saved in onComplete and later passed to
	 * callback.onSucess by loginFromOther.
	 */
	private Platform selPlatform;
	/**
	 * Server reply from the third-party login request; loginFromOther reads the user id from it.
	 */
	private UserInfoBean userInfo;

	public OnLogionClickListener(int type, Context mContext, Dialog dialog,
			ShareLoginEntity shareLoginInfo, ShareLoginDialogListener callback) {
		this.types = type;
		this.context = mContext;
		this.dialog = dialog;
		this.shareUrl = shareLoginInfo.shareUrl;
		this.title = shareLoginInfo.title;
		this.picUrl = shareLoginInfo.picUrl;
		this.callback = callback;
		// The SDK is initialised here and again at the start of each share method, before any
		// platform object is fetched.
		ShareSDK.initSDK(BaseApplication.getApplication());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only 1 selects share mode; every other value, including 0, is treated as login mode.
		if (types == 1) {
			switch (position) {
			case 0:
				shareSina();
				break;
			case 1:
				shareWeChat();
				break;
			case 2:
				shareToMoments();
				break;
			case 3:
				shareToQQ();
				break;
			case 4:
				shareQZone();
				break;
			case 5:
				// Last item copies shareUrl to the clipboard and closes the dialog itself, since
				// no platform callback will run to dismiss it.
				ClipboardManager clip = (ClipboardManager) BaseApplication
						.getApplication().getSystemService(
								Context.CLIPBOARD_SERVICE);
				clip.setText(shareUrl);
				ScreenUtils.showtoast_OK(BaseApplication.getApplication(),
						"链接已复制");
				dialog.dismiss();
				break;
			default:
				break;
			}
		} else {
			switch (position) {
			case 0:
				PLATFORM = "sina";
				// removeAccount drops any saved authorization, so the user authorizes again and
				// the profile is fresh; showUser(null) fetches the authorized user's profile,
				// which arrives in onComplete.
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.removeAccount();
				sina.setPlatformActionListener(this);
				sina.SSOSetting(true);
				sina.showUser(null);
				break;
			case 1:
				PLATFORM = "weixin";
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.removeAccount();
				authorize(wechat);
				break;
			case 2:
				// Position 2 opens the account login screen instead of a platform; the callback is
				// handed over through a static field and is only overwritten when non-null, so an
				// earlier callback can remain.
				Intent intent1 = new Intent(context, LoginActivity.class);
				if (callback != null) {
					LoginActivity.callback = callback;
				}
				context.startActivity(intent1);
				break;
			case 3:
				PLATFORM = "qq";
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.removeAccount();
				authorize(qq);
				break;
			default:
				break;
			}
		}
	}

	private void shareSina() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		String info;
		// Weibo gets one text holding label, channel and link; with title "News", channel "Sports"
		// and link U it becomes "News|Sports U", and a blank title is replaced by the app name.
		if (StringUtils.isBlank(title)) {
			info = context.getString(R.string.app_name) + "|"
					+ QcttGlobal.curShowChannel + " " + shareUrl;
		} else {
			info = title + "|" + QcttGlobal.curShowChannel + " " + shareUrl;
		}
		sp.setText(info);
		sp.setImageUrl(picUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.SSOSetting(true);
		weibo.share(sp);
	}

	private void shareToQQ() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams qq = new Platform.ShareParams();
		// QQ keeps the channel in the title and the plain title (or app name) in the text, with
		// shareUrl as the link behind the title.
		qq.setTitle(context.getString(R.string.app_name) + "|"
				+ QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			qq.setText(context.getString(R.string.app_name));
		} else {
			qq.setText(title);
		}
		qq.setTitleUrl(shareUrl);
		qq.setImageUrl(picUrl);
		Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(),
				QQ.NAME);
		qqq.setPlatformActionListener(this);
		qqq.share(qq);
	}

	private void shareQZone() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(context.getString(R.string.app_name) + "|"
				+ QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			sp.setText(context.getString(R.string.app_name));
		} else {
			sp.setText(title);
		}
		sp.setTitleUrl(shareUrl);
		// Without a remote image the share falls back to the local icon file at
		// QcttGlobal.LocalIconPath.
		if (!StringUtils.isBlank(picUrl)) {
			sp.setImageUrl(picUrl);
		} else {
			sp.setImagePath(QcttGlobal.LocalIconPath);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}
	
	private void shareWeChat() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle(context.getString(R.string.app_name) + "|"
				+ QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			wechat.setText(context.getString(R.string.app_name));
		} else {
			wechat.setText(title);
		}
		wechat.setUrl(shareUrl);
		if (!StringUtils.isBlank(picUrl)) {
			wechat.setImageUrl(picUrl);
		} else {
			wechat.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechat);
	}

	private void shareToMoments() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		wechatMoments.setTitle(context.getString(R.string.app_name) + "|"
				+ QcttGlobal.curShowChannel);
		// The title set just above is replaced here, so Moments shows the title or app name
		// without the channel suffix.
		if (StringUtils.isBlank(title)) {
			wechatMoments.setText(context.getString(R.string.app_name));
			wechatMoments.setTitle(context.getString(R.string.app_name));
		} else {
			wechatMoments.setText(title);
			wechatMoments.setTitle(title);
		}
		wechatMoments.setUrl(shareUrl);
		if (!StringUtils.isBlank(picUrl)) {
			wechatMoments.setImageUrl(picUrl);
		} else {
			wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechatMoments);
	}

	// 开始授权并获取用户信息
	private void authorize(Platform plat) {
		// Shared path for WeChat and QQ login: results go to this listener, SSOSetting is given
		// false where Sina passes true, and showUser starts the profile request.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Cancelling only closes the dialog; no callback is invoked in either mode.
		dialog.dismiss();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Errors always close the dialog, but only share mode reports the failure, with code 1.
		dialog.dismiss();
		if (types == 1) { // 分享界面
			callback.onFail(arg0, 1);
		}
	}

	/**
	 * 发送给服务器信息
	 * 
	 * @param openUserId
	 *            : 第三方账号登陆成功的返回值
	 * @param platformName
	 *            ：登陆平台
	 * @param nickname
	 *            ：昵称
	 * @param headpic
	 *            ：头像
	 * @param sex
	 *            ：性别
	 */
	private void sendThirdPartyLogin(String deviceid, String openUserId,
			String platformName, final String nickname, final String headpic,
			String sex) {

		// Request parameters built from the profile read in onComplete; the deviceid argument is
		// not included in them.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("oauth_uid", openUserId);
		hashMap.put("platform", platformName);
		hashMap.put("nickname", nickname);
		hashMap.put("headpic", headpic);
		hashMap.put("sex", sex);
		// On success the returned user is applied through loginFromOther; on failure only a toast
		// asks the user to retry, and no callback is told.
		QcttHttpClient.post("/Users/getThirdLoginMessage", hashMap, new TypeModelHttpHandler<UserInfoBean>() {

			@Override
			public void onFailure(String error_code, String error_msg) {
				QcttGlobal.showToast(context, "请重新操作 ");
			}

			@Override
			public void onSuccess(UserInfoBean data) {
				loginFromOther(data, nickname, headpic);

			}
		});
	}

	private void loginFromOther(UserInfoBean tempInfo, String nickname,
			String headLogo) {
		// The nickname and avatar come from the third-party profile, not from the server reply;
		// only the user id comes from the server.
		userInfo = tempInfo;
		UserInfo tempUserInfo = UserInfoHelper.getUserInfo();
		tempUserInfo.setUserId(userInfo.getUserid() + "");
		tempUserInfo.setHeadLogo(headLogo);
		tempUserInfo.setNickName(nickname);
		UserInfoHelper.setUserInfo(tempUserInfo);
		UserInfoHelper.setUserId("" + userInfo.getUserid());
		// The tag set holds just the application's province value, bound to the push service
		// together with the user id as alias.
		Set<String> info = new HashSet<String>();// 这里给jpush设置了用户省份
		info.add(BaseApplication.province);
		LoginReceiver.sendLoginBroadcast(context);
		// 设置极光id与用户绑定

		JPushInterface.setAliasAndTags(context, UserInfoHelper.getUserId(),
				info, tagAliasCallback);
		// Login success reports selPlatform and the current mode, which is 0 here because
		// onComplete only takes the login path when types is 0.
		if (callback != null) {
			callback.onSucess(selPlatform, types);// 登录成功回掉
		}
	}

	/**
	 * Alias and tag results are received and ignored.
	 */
	private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {

		}
	};

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		// The dialog is closed before either mode's handling; mode 0 turns the platform profile
		// into a server login, while mode 1 only forwards success.
		dialog.dismiss();
		if (types == 0) {
			selPlatform = platform;
			CacheUtils.putBoolean("ISTH", true);
			// Profile fields are read from the platform's local store, filled by the showUser
			// request started in onItemClick.
			final String openUserId = platform.getDb().getUserId();
			final String nickname = platform.getDb().get("nickname");
			final String sex = platform.getDb().getUserGender();
			final String headpic = platform.getDb().getUserIcon();
			final String deviceid = DeviceUtil.getDeviceId(context);
			// 异步保存到服务器
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					// The server call runs through ThreadUtils.post instead of inside this
					// callback, and PLATFORM is read when the runnable runs, not when it is
					// posted.
					sendThirdPartyLogin(deviceid, openUserId, PLATFORM,
							nickname, headpic, sex);
				}
			});
		} else if (types == 1) {
			// Share success reports mode 1 without a null check on callback.
			callback.onSucess(platform, 1);
		}
	}
}
