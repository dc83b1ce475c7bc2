/*
 * Starts account binding through ShareSDK for Sina Weibo, WeChat or QQ. Each public method looks
 * up the platform by its name and passes it to authorize. authorize wraps the caller's listener in
 * an AuthBindResultListener, applies the SSO setting, asks for the user profile with
 * showUser(null), and then removes a stored authorization if it is still valid.
 */
package com.cyderix.qctt.ui.widget.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyderix.qctt.ui.widget.share.listener.AuthBindResultListener;
import com.cyderix.qctt.ui.widget.share.listener.BaseBindResultListener;

public class MobBindUtil {


    public static void bindBySina(BaseBindResultListener bindResultListener){
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(plat,bindResultListener);
    }

    public static void bindByWechat(BaseBindResultListener bindResultListener){
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(plat,bindResultListener);
    }

    public static void bindByQQ(BaseBindResultListener bindResultListener){
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        authorize(plat,bindResultListener);
    }

    private static void authorize(Platform plat,BaseBindResultListener bindResultListener){
        // The listener is attached before showUser, so the profile request's results go through
        // the bind wrapper to the caller.
        plat.setPlatformActionListener(new AuthBindResultListener(bindResultListener));
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }
}
