/*
 * Integer codes 0 to 5 for share targets. PosterShareView takes MOMENTS and WECHAT from here for
 * its first two buttons.
 */
package com.cyderix.qctt.ui.widget.share;

public interface SharePlatform {
    /**
     * 朋友圈
     */
    int MOMENTS = 0;
    /**
     * 微信好友
     */
    int WECHAT = 1;
    /**
     * 微博
     */
    int SINA = 2;
    /**
     * QQ
     */
    int QQ = 3;
    /**
     * 存相册
     */
    int PHONE = 4;
    /**
     * QQ空间
     */
    int QZONE = 5;
}
