/*
 * Sends share requests through ShareSDK to Sina Weibo, WeChat Moments, WeChat friends, QQ and
 * QZone. Each method fills a ShareParams with a fixed title, the caller's text, link and image
 * URL, looks up the platform by name and calls share. Every method except ShareToWeiChat calls
 * initSDK with the application first. ShareToWeiChat therefore depends on the SDK having been
 * initialised before it runs.
 */
package com.ixtanex.qctt.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.app.BaseApplication;

public class ShareSdkUtils {

		// 新浪微博的分享
		public static void ShareToSina(String text,String url_pic ,String url){
			// The SDK is initialised with the application context on every call, before the
			// platform is looked up.
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(text);

			sp.setTitleUrl(url);
			sp.setTitle("汽车头条");
			sp.setImageUrl(url_pic);

			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.share(sp);

		}

	    // 朋友圈
		public static void ShareToMoments(String text, String url_pic, String url) {
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams wechatMoments  = new Platform.ShareParams();
			wechatMoments.setTitle("汽车头条");
			wechatMoments.setText(text);
			wechatMoments.setTitleUrl(url);

			wechatMoments.setImageUrl((url_pic)); // 分享缩略图
			wechatMoments.setShareType(4); // 网页分享

			// This lookup passes the application context, while the Weibo and QZone lookups use
			// the name only.
			Platform weixin = ShareSDK.getPlatform(BaseApplication.getApplication(), WechatMoments.NAME);
			weixin.share(wechatMoments);
		}

		// 微信好友
		public static void ShareToWeiChat( String text,String url_pic ,String url ){
			// No initSDK call is made here, so the SDK must already be initialised when this runs.
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setTitle("汽车头条");
			wechat.setText(text);
			wechat.setTitleUrl(url);

			wechat.setImageUrl(url_pic);// 分享缩略图
			wechat.setShareType(4); // 网页分享
			Platform weixin = ShareSDK.getPlatform(BaseApplication.getApplication(), Wechat.NAME);
			weixin.share(wechat);

		}

		public static void ShareToQQ(String text, String url_pic,	String url) {

			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams qq = new Platform.ShareParams();
			qq.setTitle("汽车头条");
			qq.setTitleUrl(url);
			qq.setText(text);
			qq.setImageUrl(url_pic);
			// The same fixed music URL is attached to every QQ share, whatever the arguments are.
			qq.setMusicUrl("http://www.zhlongyin.com/UploadFiles/xrxz/2011/5/201105051307513619.mp3");
			Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(), QQ.NAME);
			qqq.share(qq);


		}

		// QQ空间
		public static void ShareQZone(String text, String url_pic,	String url) {
			ShareSDK.initSDK(BaseApplication.getApplication());
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("汽车头条");
			sp.setTitleUrl(url);
			// Only QZone turns null text into an empty string. The other methods pass text through
			// unchanged.
			if(text != null){
				sp.setText(text);
			}else {
				sp.setText("");
			}
			System.out.println("------url--+++---"+url);

			sp.setImageUrl(url_pic);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.share(sp);
		}



}
