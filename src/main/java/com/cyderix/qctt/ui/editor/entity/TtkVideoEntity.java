/*
 * Bean for one video in a list, holding its status, review and recommend flags, counters, urls and
 * a VideoInfo, plus helpers that turn these codes into a label or a boolean. For code 1 the status
 * label also depends on whether publishTime is already past, so the same object can show a
 * different label later without any field changing.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.util.DateTimeUtil;

public class TtkVideoEntity {

    private int status;
    private int isRecommend;
    private int isReview;// 是否复审
    private int isMicroVideo;// 是否是短视频 1 - 是
    private String ownerName;
    private String origin;
    private String url;
    /**
     * readCountNum and readCount are set separately; neither is derived from the other.
     */
    private int readCountNum;
    private String publishTime;
    private String readCount;
    private String title;
    private String sourceId;
    /**
     * date is a separate field from publishTime and plays no part in the status label.
     */
    private String date;
    private VideoInfo videoInfo;

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getIsMicroVideo() {
        return isMicroVideo;
    }

    public void setIsMicroVideo(int isMicroVideo) {
        this.isMicroVideo = isMicroVideo;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCountNum(int readCountNum) {
        this.readCountNum = readCountNum;
    }

    public int getReadCountNum() {
        return readCountNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * Maps status to a label: 1 is online if publishTime is before now and waiting to go online
     * otherwise, 2 draft, 3 pending review with a re-review note when isReview is 1, 4 rejected, 5
     * offline; any other code gives an empty string.
     */
    public String getStatusStr() {
        String statusL = "";
        switch (status) {
            case 1:
                if (DateTimeUtil.isBeforeNow(publishTime)) {
                    statusL = "已上线";
                } else {
                    statusL = "待上线";
                }
                break;
            case 2:
                statusL = "草稿";
                break;
            case 3:
                if (isReview == 1) {
                    statusL = "待审核 复审";
                } else {
                    statusL = "待审核";
                }
                break;
            case 4:
                statusL = "未通过";
                break;
            case 5:
                statusL = "已下线";
                break;
        }
        return statusL;
    }

    public boolean hasRecommend() {
        // Only the value 1 counts as true here and in isShortVideo; 0, 2 or any other value gives
        // false.
        return isRecommend == 1;
    }

    public boolean isShortVideo() {
        return isMicroVideo == 1;
    }
}
