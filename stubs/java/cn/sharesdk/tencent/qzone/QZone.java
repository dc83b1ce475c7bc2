// Plain stand-in for ShareSDK (MobTech share and sign-in, a share/sign-in service, not rebuilt here).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
