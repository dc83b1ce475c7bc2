/*
 * Shares a text, an image URL and a link to five social platforms through ShareSDK. Each method
 * fills a ShareParams with the same fixed title and the given arguments, then hands it to the
 * platform object's share call. Every method except ShareToWeiChat initialises the SDK with the
 * application context first, so ShareToWeiChat relies on an initialisation done earlier.
 */
package com.ixtanex.qctt.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.base.BaseApplication;

public class ShareSdkUtils {
	public static void ShareToSina(String text, String url_pic, String url){
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		sp.setTitleUrl(url);
		sp.setTitle("汽车头条");
		sp.setImageUrl(url_pic);
		// The platform is looked up by its NAME constant; it is fetched again on every call and
		// never cached.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.share(sp);
	}
	public static void ShareToMoments(String text, String url_pic, String url){
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		wechatMoments.setTitle("汽车头条");
		wechatMoments.setText(text);
		wechatMoments.setTitleUrl(url);
		wechatMoments.setImageUrl(url_pic);
		// Marks the share as a web page rather than plain text or an image.
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(BaseApplication.getApplication(),WechatMoments.NAME);
		weixin.share(wechatMoments);
		
	}
	public static void ShareToWeiChat(String text, String url_pic, String url){
		// No initSDK call here, unlike the other methods, so the SDK must already be initialised
		// before this runs.
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle("汽车头条");
		wechat.setText(text);
		wechat.setTitleUrl(url);
		wechat.setImageUrl(url_pic);
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(BaseApplication.getApplication(),Wechat.NAME);
		weixin.share(wechat);
		
	}
	public static void ShareToQQ(String text, String url_pic, String url){
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams qq=new Platform.ShareParams();
		qq.setTitle("汽车头条");
		qq.setTitleUrl(url);
		qq.setText(text);
		qq.setImageUrl(url_pic);
		// Adds the same fixed audio link to every QQ share, whatever arguments are passed.
		qq.setMusicUrl("http://www.zhlongyin.com/UploadFiles/xrxz/2011/5/201105051307513619.mp3");
		Platform qqq=ShareSDK.getPlatform(BaseApplication.getApplication(),QQ.NAME);
		qqq.share(qq);
		
	}
	public static void ShareQZone(String text, String url_pic, String url){
		ShareSDK.initSDK(BaseApplication.getApplication());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle("汽车头条");
		sp.setTitleUrl(url); // 标题的超链接
		// A null text is replaced with an empty string, so QZone always gets a non-null text.
		if(text != null){
			sp.setText(text);
		}else {
			sp.setText("");
		}
		// Writes the link to standard output only, for tracing.
		System.out.println("------url--+++---"+url);
		
		sp.setImageUrl(url_pic);
	
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.share(sp);
		
		
	}
}
