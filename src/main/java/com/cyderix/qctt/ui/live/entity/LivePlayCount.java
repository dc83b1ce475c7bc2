/*
 * Holds a live room's head-count snapshot: the viewer count as a string, viewer avatar addresses,
 * the broadcast status and the chat switch.
 */
package com.cyderix.qctt.ui.live.entity;

import java.util.List;

/**
 * 直播间人数：观看人数、观众头像和直播状态
 */
public class LivePlayCount {

    private String playCount;
    private List<String> fans;// 观众头像
    private int status;// LiveStatus 中的值，0 无直播信号
    private int isShowChat;// 1 显示聊天

    public String getPlayCount() {
        return playCount;
    }

    public List<String> getFans() {
        return fans;
    }

    public int getStatus() {
        return status;
    }

    /**
     * TEST counts as on air, the same as LIVING. END, PRE and VIEW return false.
     */
    public boolean isLive() {
        return status == LiveStatus.LIVING || status == LiveStatus.TEST;
    }

    /**
     * Only 1 shows the chat. The default 0, or any other value, hides it.
     */
    public boolean showChatView() {
        return isShowChat == 1;
    }
}
