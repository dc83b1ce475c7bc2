/*
 * Runs third-party login through ShareSDK for Sina Weibo, WeChat or QQ, using the same call order
 * as binding but reporting through an AuthResultListener. Each public method fetches the platform
 * by name, and authorize attaches the wrapped listener, applies the SSO setting and requests the
 * user profile. A stored authorization that is still valid is then removed with
 * removeAccount(true).
 */
package com.cyderix.qctt.ui.widget.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyderix.qctt.ui.widget.share.listener.AuthResultListener;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;

/**
 * 调用MOB SDK实现第三方登录获取用户信息
 */
public class MobLoginUtil {


    public static void loginBySina(BaseLoginResultListener loginResultListener){
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(plat,loginResultListener);
    }

    public static void loginByWechat(BaseLoginResultListener loginResultListener){
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(plat,loginResultListener);
    }

    public static void loginByQQ(BaseLoginResultListener loginResultListener){
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        authorize(plat,loginResultListener);
    }

    /**
     * 注：
     *      删除账号信息的时候，参数设成true。
     * @param plat
     * @param loginResultListener
     */
    private static void authorize(Platform plat ,BaseLoginResultListener loginResultListener){
        // The wrapper has to be in place before showUser starts the request, or its callbacks
        // would not reach loginResultListener.
        plat.setPlatformActionListener(new AuthResultListener(loginResultListener));
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
        // The account is cleared only after showUser has been called, and only when isAuthValid
        // reports true.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }
}
