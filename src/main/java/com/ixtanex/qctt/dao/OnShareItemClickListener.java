/*
 * Handles taps in the share dialog's recycler list, sending the shared link to one of five
 * platforms or copying it. Each share method builds ShareSDK parameters from the fields set in the
 * constructor and registers this object as the platform listener. Cancel, error and completion
 * then close the dialog, and error and completion also report to the optional callback with code
 * 1.
 */
package com.ixtanex.qctt.dao;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.ShareRecyclerAdapter;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

/**
 * 分享对话框的条目点击监听，分享到微博、微信、qq等平台
 * 
 */
public class OnShareItemClickListener implements
		ShareRecyclerAdapter.OnItemClickLitener, PlatformActionListener {

	/**
	 * The text and link come from the ShareLoginEntity; picUrl does not.
	 */
	private String title, shareUrl, picUrl;
	private Dialog dialog;
	private Context context;

	private ShareLoginDialogListener callback;
	private Platform selPlatform;

	public OnShareItemClickListener(Context mContext, Dialog dialog,
			ShareLoginEntity shareLoginInfo, ShareLoginDialogListener callback) {
		this.context = mContext;
		this.dialog = dialog;
		this.shareUrl = shareLoginInfo.shareUrl;
		this.title = shareLoginInfo.title;
		// The image is a fixed address rather than the entity's picUrl, so the blank-image
		// fallbacks below only apply if this value is blank.
		this.picUrl = "http://images.example/applogo512.png";
		this.callback = callback;
		// The SDK is initialised here and again at the start of every share method before a
		// platform is fetched.
		ShareSDK.initSDK(BaseApplication.getApplication());
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions map to Weibo, WeChat, Moments, QQ, QZone, then copy-link; other positions do
		// nothing and leave the dialog open.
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
			// Copy-link closes the dialog directly, since no platform listener will fire for it.
			ClipboardManager clip = (ClipboardManager) BaseApplication
					.getApplication().getSystemService(
							Context.CLIPBOARD_SERVICE);
			clip.setText(shareUrl);
			ScreenUtils.showtoast_OK(BaseApplication.getApplication(), "链接已复制");
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void shareSina() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		String info;
		// The Weibo text joins label, channel and link; title "News", channel "Sports" and link U
		// give "News|Sports U", and a blank title falls back to the app name.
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
		qq.setTitle(context.getString(R.string.app_name) + "|"
				+ QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			qq.setText(context.getString(R.string.app_name));
		} else {
			qq.setText(title);
		}
		qq.setTitleUrl(shareUrl);
		// QQ takes the fixed image address with no local fallback, unlike QZone, WeChat and
		// Moments.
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
		// A blank image address would switch to the local icon file at QcttGlobal.LocalIconPath.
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
		Platform wechatPlateform = ShareSDK.getPlatform(Wechat.NAME);
		wechatPlateform.setPlatformActionListener(this);
		wechatPlateform.share(wechat);
	}

	private void shareToMoments() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		// Unlike WeChat, Moments puts the channel into both text and title; title "News" with
		// channel "Sports" gives "News|Sports" for each.
		if (StringUtils.isBlank(title)) {
			wechatMoments.setText(context.getString(R.string.app_name) + "|"
					+ QcttGlobal.curShowChannel);
			wechatMoments.setTitle(context.getString(R.string.app_name) + "|"
					+ QcttGlobal.curShowChannel);
		} else {
			wechatMoments.setText(title + "|" + QcttGlobal.curShowChannel);
			wechatMoments.setTitle(title + "|" + QcttGlobal.curShowChannel);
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

	/**
	 * Cancelling only closes the dialog and invokes no callback.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		dialog.dismiss();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Failure is reported only when a callback was supplied, always with code 1.
		dialog.dismiss();
		if (callback != null) {
			callback.onFail(arg0, 1);
		}
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Success is reported with code 1, matching the share-mode code used in onError.
		dialog.dismiss();
		if (callback != null) {
			callback.onSucess(arg0, 1);// 分享成功回调
		}
	}

}
