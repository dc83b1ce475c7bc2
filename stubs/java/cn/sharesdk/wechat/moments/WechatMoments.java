// Plain stand-in for ShareSDK (MobTech share and sign-in, a share/sign-in service, not rebuilt here).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
