/*
 * Static helpers that build ShareSDK ShareParams from a ShareInfoBean and share them to Sina
 * Weibo, QQ, QZone, WeChat friends or WeChat Moments, either as a link with text or as an image
 * only. The link methods fill in the title, text, URL and image, falling back to the app name or
 * the configured logo. Each share method attaches a result listener through setShareResult before
 * it calls share. The image methods use a non-empty local image path and otherwise the image URL.
 * Two more helpers report whether a WeChat or QQ/TIM client is installed by scanning the installed
 * packages.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.ui.widget.share.listener.OnShareResultListener;

import java.util.List;

/**
 * 分享默认实现，分享结果监听器{@Link OnShareResultListener}
 */
public class MobShareUtil {

    /**
     * Goes between the bean's title and the app name when isModifyTitle is true. For example,
     * title "New SUV" becomes "New SUV|" followed by the app name.
     */
    private static final String SPLIT = "|";

    /**
     * 分享文本与URL
     * @param context
     * @param bean
     */
    public static void share2Sina(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // By default the Weibo text joins the title, text and URL with single spaces, and the
        // configured logo is the image.
        String text = bean.getTitle() + " " + bean.getText() + " " + bean.getUrl();
        sp.setImageUrl(ConfigHelper.getSysConfig().getLogoUrl());
        // Share type "14" drops the body text and uses the bean's image, falling back to the logo
        // when it is empty. For example, title "A" and URL "u" give the text "A u".
        if(TextUtils.equals(bean.getShareType(),"14")){
            text = bean.getTitle() + " " +bean.getUrl();
            if(TextUtils.isEmpty(bean.getImgUrl())){
                sp.setImageUrl(ConfigHelper.getSysConfig().getLogoUrl());
            }else{
                sp.setImageUrl(bean.getImgUrl());
            }
        }
        sp.setText(text);


        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        setShareResult(sina, bean);
        // true不使用SSO授权，false使用SSO授权
        sina.SSOSetting(false);
        sina.share(sp);
    }

    /**
     * 从本地或网络分享图片,不分享URL
     * @param context
     * @param bean
     */
    public static void shareImage2Sina(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo image shares always carry the app name as their text.
        sp.setText(context.getString(R.string.app_name));
        // A non-empty local path wins. The URL is used only when the path is empty, and it is not
        // checked itself.
        if (!TextUtils.isEmpty(bean.getImagePath())) {
            sp.setImagePath(bean.getImagePath());
        } else {
            sp.setImageUrl(bean.getImgUrl());
        }

        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        setShareResult(sina, bean);
        sina.SSOSetting(false);
        sina.share(sp);
    }


    /**
     * 分享链接类型的消息到QQ
     * @param context
     * @param bean
     */
    public static void share2QQ(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // An empty title is replaced by the app name. Otherwise the SPLIT suffix is added only
        // when isModifyTitle is true, so the app name never appears twice.
        if (TextUtils.isEmpty(bean.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(bean.getTitle() + (bean.isModifyTitle()?SPLIT+ context.getString(R.string.app_name):""));
        }

        if (TextUtils.isEmpty(bean.getText())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(bean.getText());
        }
        // For QQ the link goes in titleUrl, which is a separate field from the url set for WeChat.
        sp.setTitleUrl(bean.getUrl());
        sp.setImageUrl(bean.getImgUrl());
        Platform qqZone = ShareSDK.getPlatform(QQ.NAME);
        setShareResult(qqZone, bean);
        qqZone.share(sp);
    }

    /**
     * 从本地或网络分享图片到QQ
     * @param context
     * @param bean
     */
    public static void shareImage2QQ(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // Only image fields are set here; no title, text or share type is passed to the QQ
        // platform.
        if (!TextUtils.isEmpty(bean.getImagePath())) {
            sp.setImagePath(bean.getImagePath());
        } else {
            sp.setImageUrl(bean.getImgUrl());
        }
        Platform qqZone = ShareSDK.getPlatform(QQ.NAME);
        setShareResult(qqZone, bean);
        qqZone.share(sp);
    }

    /**
     * 分享消息到QQ空间
     * @param context
     * @param bean
     */
    public static void share2QZone(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // Follows the same title and text fallbacks as share2QQ, but the params go to the QZone
        // platform.
        if (TextUtils.isEmpty(bean.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(bean.getTitle() + (bean.isModifyTitle()?SPLIT+ context.getString(R.string.app_name):""));
        }

        if (TextUtils.isEmpty(bean.getText())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(bean.getText());
        }

        sp.setTitleUrl(bean.getUrl());
        sp.setImageUrl(bean.getImgUrl());
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        setShareResult(qZone, bean);
        qZone.share(sp);
    }


    /**
     * 从本地或网络分享图片到QQ空间
     * @param context
     * @param bean
     */
    public static void shareImage2QZone(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(bean.getImagePath())) {
            sp.setImagePath(bean.getImagePath());
        } else {
            sp.setImageUrl(bean.getImgUrl());
        }
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        setShareResult(qZone, bean);
        qZone.share(sp);
    }


    /**
     * 分享图文消息到微信好友
     @param context
     @param bean
     */
    public static void share2WeChat(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        if (TextUtils.isEmpty(bean.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(bean.getTitle() + (bean.isModifyTitle()?SPLIT + context.getString(R.string.app_name):""));
        }

        if (TextUtils.isEmpty(bean.getText())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(bean.getText());
        }

        sp.setUrl(bean.getUrl());
        sp.setImageUrl(bean.getImgUrl());
        // A non-empty mini-program user name switches to share type 11 with the path and program
        // type from the bean. Otherwise the bean's source type selects the share type.
        if (!TextUtils.isEmpty(bean.getWxUserName())) {
            // 微信小程序分享
            sp.setShareType(11);
            sp.setWxUserName(bean.getWxUserName());
            sp.setWxPath(bean.getWxPath());
            sp.setWxMiniProgramType(bean.getWxMiniProgramType());
        } else {
            sp.setShareType(bean.getSourceType());
        }

        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        setShareResult(weChat, bean);
        weChat.share(sp);

    }


    /**
     * 从本地或网络分享图片到微信好友
     @param context
     @param bean
     */
    public static void shareImage2WeChat(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        if (!TextUtils.isEmpty(bean.getImagePath())) {
            sp.setImagePath(bean.getImagePath());
        } else {
            sp.setImageUrl(bean.getImgUrl());
        }
        // Always sends an image message, whatever the bean's source type is.
        sp.setShareType(Platform.SHARE_IMAGE);

        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        setShareResult(weChat, bean);

        weChat.share(sp);

    }

    /**
     * 分享图文消息到微信朋友圈
     * @param context
     * @param bean
     */
    public static void share2Moments(Context context, ShareInfoBean bean) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // ShareSDK's cache is cleared before every Moments share.
        ShareSDK.deleteCache();

        // The Moments title falls back from title to text to app name. Unlike WeChat friends, no
        // SPLIT suffix is added and no text field is set.
        if (TextUtils.isEmpty(bean.getTitle())) {
            if (TextUtils.isEmpty(bean.getText())) {
                sp.setTitle(context.getString(R.string.app_name));
            } else {
                sp.setTitle(bean.getText());
            }

        } else {
            sp.setTitle(bean.getTitle());
        }

        sp.setUrl(bean.getUrl());
        // The logo is the default image. Share type "14" swaps in the bean's image when it is
        // present, the same rule share2Sina uses.
        sp.setImageUrl(ConfigHelper.getSysConfig().getLogoUrl());

        if(TextUtils.equals(bean.getShareType(),"14")){
            if(TextUtils.isEmpty(bean.getImgUrl())){
                sp.setImageUrl(ConfigHelper.getSysConfig().getLogoUrl());
            }else{
                sp.setImageUrl(bean.getImgUrl());
            }
        }
        sp.setShareType(bean.getSourceType());
        Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
        setShareResult(pyq, bean);
        pyq.share(sp);
    }


    /**
     * 从本地或者网络分享图片到朋友圈
     * @param context
     * @param bean
     */
    public static void shareImage2Moments(Context context, ShareInfoBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(bean.getImagePath())) {
            sp.setImagePath(bean.getImagePath());
        } else {
            sp.setImageUrl(bean.getImgUrl());
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        setShareResult(weChat, bean);
        weChat.share(sp);
    }

    private static void setShareResult(Platform platform, ShareInfoBean bean) {
        // A listener carried on the bean takes precedence. Otherwise a default
        // OnShareResultListener built from the bean is used, so every share reports somewhere.
        if (bean.getShareListener() == null) {
            platform.setPlatformActionListener(new OnShareResultListener(bean));
        } else {
            platform.setPlatformActionListener(bean.getShareListener());
        }

    }

    /**
     * 判断微信客户端是否可用
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package and returns true on the first exact match with the WeChat
        // package name. A null list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (TextUtils.equals(pn,  "com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * 判断QQ或TIM客户端是否可用
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);
        if(pinfos != null){
            for (int i = 0; i < pinfos.size(); i++) {
                final String packageName = pinfos.get(i).packageName;
                // Same scan as isWeixinAvilible, but either of two package names counts, which
                // covers the QQ and TIM clients named in the method's doc.
                if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.tim")) {
                    return true;
                }
            }
        }
        return false;
    }
}
