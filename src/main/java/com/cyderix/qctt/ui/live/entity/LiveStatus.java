package com.cyderix.qctt.ui.live.entity;

/**
 * 直播状态：接口返回的状态，也是各页面传递的状态值
 */
public class LiveStatus {

    public static final int END = 0;// 直播结束
    public static final int LIVING = 1;// 直播中
    public static final int PRE = 2;// 直播预告
    public static final int VIEW = 3;// 未开播，推流前预览
    public static final int TEST = 4;// 试播中

    private int status;

    /**
     * A trial counts as living.
     */
    public boolean isLiving() {
        return status == LIVING || status == TEST;
    }
}
