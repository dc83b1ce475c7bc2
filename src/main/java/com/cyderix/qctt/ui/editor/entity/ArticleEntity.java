/*
 * Holds one manuscript row, which is either an article or a video. Most fields have only getters;
 * setters exist just for the owner name, title, status and star count. The integer flags count as
 * true only when they equal 1, as hasRecommend and isShortVideo show. getStatusStr turns the
 * numeric status into a label and asks DateTimeUtil whether a published item's time has already
 * come.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.util.DateTimeUtil;

/**
 * 稿件列表项（文章或视频）
 */
public class ArticleEntity {

    private String id;
    private int articleType;// 1 文章，2 视频
    private String authorId;
    private String editorName;
    private String ownerName;
    private String title;
    private String url;
    private String date;
    private String publishTime;
    private int status;
    private int realStatus;
    private String reason;
    private String categoryStr;
    private int starNum;
    private int isRecommend;
    private int isToHome;
    private int isMicroVideo;// 是否是短视频 1 - 是
    private VideoInfo videoInfo;

    public String getId() {
        return id;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsToHome() {
        return isToHome;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Only the value 1 counts as recommended; 0 or any other number gives false.
     */
    public boolean hasRecommend() {
        return isRecommend == 1;
    }

    public boolean isShortVideo() {
        return isMicroVideo == 1;
    }

    /**
     * Same labels as TtkVideoEntity: 1 online once publishTime has passed, else awaiting launch;
     * 2 draft; 3 pending review; 4 rejected; 5 offline; 8 transcoding.
     */
    public String getStatusStr() {
        switch (status) {
            case 1:
                // Status 1 is split by time: a publishTime already in the past gives 已上线, while a
                // time still ahead, such as tomorrow, gives 待上线.
                return DateTimeUtil.isBeforeNow(publishTime) ? "已上线" : "待上线";
            case 2:
                return "草稿";
            case 3:
                return "待审核";
            case 4:
                return "未通过";
            case 5:
                return "已下线";
            case 8:
                return "转码中";
            // Codes with no label, such as 6 or 7, return an empty string rather than null, so the
            // result can be set as text directly.
            default:
                return "";
        }
    }
}
