package com.cyderix.qctt.ui.video.entity;

import java.io.Serializable;

/**
 * The video of a news item. JSON: {"videoUrl", "videoUrlLow" (smaller stream for mobile data),
 * "picUrl" (cover), "lasting" (shown as is, e.g. "03:25"), "width", "height", "videoType",
 * "isHasTestDrive" (1: the player offers a test drive)}. currentPosition is where inline playback
 * stopped, kept on the client.
 */
public class VideoInfo implements Serializable {

    private String videoUrl;
    private String videoUrlLow;
    private String picUrl;
    private String lasting;
    private int width;
    private int height;
    private int videoType;
    private int isHasTestDrive;
    private transient long currentPosition;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlLow() {
        return videoUrlLow;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLasting() {
        return lasting;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getIsHasTestDrive() {
        return isHasTestDrive;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }
}
