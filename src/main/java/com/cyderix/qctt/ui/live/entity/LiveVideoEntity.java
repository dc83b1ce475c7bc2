/*
 * Holds the full detail of one broadcast. It carries separate addresses for live pull, replay and
 * preview image, a status taken from the LiveStatus constants, the chat server host and port, and
 * the linked car models. Each integer flag becomes a boolean by comparing it with 1, so 0 and any
 * other value read as false.
 */
package com.cyderix.qctt.ui.live.entity;

import com.cyderix.qctt.ui.car.entity.CarModelEntity;

import java.util.List;

/**
 * 直播详情
 */
public class LiveVideoEntity {

    private String title;
    private String anchorName;
    private String intro;
    private String startTime;
    private String liveUrl;// 拉流地址
    private String replayUrl;// 回放地址
    private String preUrl;// 预告图
    private String playCount;
    private int status;// LiveStatus 中的值
    /**
     * Only 0 is documented, as portrait, so callers must decide what any other value means.
     */
    private int orientation;// 0 竖屏
    private int isReminder;// 1 已预约
    private int isShowChat;// 1 显示聊天
    private String host;// 聊天服务
    /**
     * Used together with host to reach the chat service, so the two must come from the same
     * response.
     */
    private int port;
    private List<CarModelEntity> models;

    public String getTitle() {
        return title;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getIntro() {
        return intro;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getPreUrl() {
        return preUrl;
    }

    public String getPlayCount() {
        return playCount;
    }

    public int getStatus() {
        return status;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * True only when the flag is exactly 1.
     */
    public boolean isReminder() {
        return isReminder == 1;
    }

    public boolean showChatView() {
        return isShowChat == 1;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public List<CarModelEntity> getModels() {
        return models;
    }

    /**
     * A trial counts as living.
     */
    public boolean isLiving() {
        // Same rule as LiveStatus.isLiving: LIVING and TEST count, while END, PRE and VIEW do not.
        return status == LiveStatus.LIVING || status == LiveStatus.TEST;
    }
}
