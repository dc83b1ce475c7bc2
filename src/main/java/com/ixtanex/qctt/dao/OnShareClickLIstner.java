/*
 * Handles taps in a dialog list that either shares a link or starts a third-party login, chosen by
 * the type given to the constructor. For login, onItemClick records the platform name in PLATFORM
 * and asks ShareSDK for the user. onComplete then reads the profile, and sendThirdPartyLogin posts
 * it on a worker thread. A successful reply reaches loginFromOther, which caches the user, sets a
 * JPush alias and, depending on logintype, sends a collection or car-focus request whose result
 * goes to a static handler.
 */
package com.ixtanex.qctt.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtanex.qctt.CartypeActivity;
import com.ixtanex.qctt.ui.activity.LoginActivity;
import com.ixtanex.qctt.ui.activity.NewsNormalActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.UserInfoBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ShareSdkUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as both the list listener and the ShareSDK callback, so one instance carries the chosen
 * platform through to the login result.
 */
public class OnShareClickLIstner implements AdapterView.OnItemClickListener, PlatformActionListener {
	private int types;
	private Context coxt;
	private Dialog dialog;
	private String url;
	private String title;
	private HttpClientDao httpClientDao;
	private UserInfoBean userInfo;
	/**
	 * These are static, so every onComplete on any instance overwrites them, along with headpic
	 * and sex.
	 */
	public static String openUserId;
	private String nickname;
	public static String headpic;
	public static String sex;
	/**
	 * Written by onItemClick and read by onComplete; share clicks and phone login leave it
	 * unchanged.
	 */
	private String PLATFORM = null;
	/**
	 * A value of 1 follows login with a collection request and 2 with a car-focus request; any
	 * other value stops after login.
	 */
	private int logintype = -1;
	private String picUrl;

	public OnShareClickLIstner(int type, Context coxt, Dialog dialog, String url, String title, String picUrl, int logintype) {
		this.types = type;
		this.coxt = coxt;
		this.dialog = dialog;
		this.url = url;
		this.title = title;
		this.picUrl = picUrl;
		this.logintype = logintype;
		// Runs on each construction, before onItemClick looks up any platform.
		ShareSDK.initSDK(BaseApplication.getApplication());
		
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A types value of 1 is the share menu (0 Sina Weibo, 1 WeChat, 2 Moments, 3 QQ, 4 QZone,
		// 5 copy link); any other value is the login menu. Positions without a case do nothing and
		// leave the dialog open.
		if (types == 1) {
			switch (position) {
			case 0:
				ShareSdkUtils.ShareToSina(title, picUrl, url);
				dialog.dismiss();
				break;
			case 1:
				 
				ShareSdkUtils.ShareToWeiChat(title, picUrl,url);
				dialog.dismiss();
				break;
			case 2:
				 
				ShareSdkUtils.ShareToMoments(title, picUrl,url);
				dialog.dismiss();
				break;
			case 3:
				 
				ShareSdkUtils.ShareToQQ(title, picUrl,url);
				dialog.dismiss();
				break;
			case 4:
				ShareSdkUtils.ShareQZone(title, picUrl,url);
				dialog.dismiss();
				break;
			case 5:
				ClipboardManager clip = (ClipboardManager) BaseApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(url);
				ScreenUtils.showtoast_OK(BaseApplication.getApplication(), "链接已复制");
				dialog.dismiss();
				break;
			}
		}else{
			switch (position) {
			case 0://sina
				PLATFORM = "sina";
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				// Drops any stored account before showUser so each tap starts from a cleared
				// account; WeChat and QQ below do the same.
				sina.removeAccount();
				sina.setPlatformActionListener(this);
				// Sina passes true here, whereas WeChat and QQ pass false through authorize.
				sina.SSOSetting(true);
				sina.showUser(null);
				dialog.dismiss();
				break;
			case 1:// WeChat
				PLATFORM = "weixin";
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.removeAccount();
				authorize(wechat);
				dialog.dismiss();
				
				break;
			case 2://Phone register-login
				Intent intent = new Intent(coxt, LoginActivity.class);
				coxt.startActivity(intent);
				dialog.dismiss();
				break;
			case 3:
				PLATFORM = "qq";
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.removeAccount();
				authorize(qq);
				dialog.dismiss();
				break;
			}
			
			
		}

	}

	// WeChat / QQ login
	private void authorize(Platform plat) {
		// The listener must be set before showUser so the result reaches onComplete.
		plat.setPlatformActionListener(this);
		// false: authorize through the installed client
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
 
	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		// Set to true as soon as the platform completes, before the server request is sent or
		// judged.
		CacheUtils.putBoolean("ISTH", true);
		openUserId = platform.getDb().getUserId();
		nickname = platform.getDb().get("nickname");
		sex = platform.getDb().getUserGender();
		headpic = platform.getDb().getUserIcon();
		
 
		System.out.println("++++" + openUserId + "++++" + nickname + "+++++++" + sex + "++++++++" + headpic + "+++");

		String deviceid = DeviceUtil.getMacAddress(coxt);
 
		sendThirdPartyLogin(deviceid, openUserId, PLATFORM, nickname, headpic, sex);
		
	}
	
	 
	private void sendThirdPartyLogin(final String deviceid, final String uid, final String platform, final String nickname, final String headpic, final String sex) {
		// The request runs on a thread from ThreadUtils.newCachedThreadPool; both outcomes are
		// handed back through ThreadUtils.post.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("oauth_uid", uid);
				hashMap.put("platform", platform);
				hashMap.put("nickname", nickname);
				hashMap.put("headpic", headpic);
				hashMap.put("sex", sex);
				System.out.println("-------nickname2----------" + nickname + "------headpic2------" + headpic);
				httpClientDao = new HttpClientDao();
				final String clientPost = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Users/getThirdLoginMessage", hashMap);
				System.out.println("___-----------clientPost-----------__" + clientPost);
				// A statusCode of 400, as judged by JsonJudger, counts as success and passes the
				// raw json to loginFromOther; any other reply only shows a retry toast.
				boolean judger = JsonJudger.JsonJudger(clientPost, "statusCode", "400");
				if (judger) {
					ThreadUtils.post(new Runnable() {
						public void run() {
							loginFromOther(clientPost, nickname, headpic);
						}
					});
				} else {
					ThreadUtils.post(new Runnable() {
						public void run() {
							Toast.makeText(coxt, "请重新操作 ", 0).show();
							
						}
					});
				}
			}
		});
	}
	
	private void loginFromOther(String json, String nickname, String headlogo) {

		userInfo = JsonUtils.parser(json, UserInfoBean.class);
		System.out.println("++====" + userInfo);
		// The returned user id is stored under the cache key username and in
		// BaseApplication.userID, which the alias and the follow-up requests use.
		CacheUtils.putString("username", userInfo.getUserid());
		BaseApplication.userID = userInfo.getUserid() + "";

		Set<String> info = new HashSet<String>();
		info.add(BaseApplication.province);// 设置省份
		// Uses the user id as the JPush alias and the current BaseApplication.province as its only
		// tag; the callback ignores the result.
		JPushInterface.setAliasAndTags(coxt, BaseApplication.userID, info, tagAliasCallback);

		CacheUtils.putString("headlogo", headlogo);
		CacheUtils.putString("nickname", nickname);

		final String userID = BaseApplication.userID;

		switch (logintype) {
		case 1:
			// Falls back to "0" when no newsID is cached; carid below does the same.
			collection(userID, CacheUtils.getString("newsID", "0"));
			break;

		case 2:
			getCarType(userID, CacheUtils.getString("carid", "0"));
			break;
		}

	}
	
	private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {

		}
	};
	
	
	
	private void getCarType(String userID, String carid) {
		httpClientDao = new HttpClientDao(); 
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userID);
		params.put("carid", carid);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String clientPost = HttpClientDao.getListHttpClientPost("http://carapi.example/index.php/Index/addfocus", params);
				// A statuses_code of 10001 sends message 500 to the static
				// CartypeActivity.carTypeHandler directly from this worker thread.
				boolean judger = JsonJudger.JsonJudger(clientPost, "statuses_code", "10001");
				if (judger) {

					Message msg = new Message();
					msg.what = 500;
					CartypeActivity.carTypeHandler.sendMessage(msg);

				} else {
					ThreadUtils.post(new Runnable() {
						public void run() {
							
							
						}
					});
				}

			}
		});
	}
	
	private void collection(String userID, String newsID) {
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsID);
		upParamsMap.put("userId", userID);
		upParamsMap.put("collectionType", "1");
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				String clientPost = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Comment/Addcollection", upParamsMap);
				// A statusCode of 400 sends message 6 to NewsNormalActivity.newsHandler; any other
				// reply is dropped without notice.
				boolean judger = JsonJudger.JsonJudger(clientPost, "statusCode", "400");
				if (judger) {
					Message msg = new Message();
					msg.what = 6;
					NewsNormalActivity.newsHandler.sendMessage(msg);
				}

			}
		});
	}
	
	 
}
