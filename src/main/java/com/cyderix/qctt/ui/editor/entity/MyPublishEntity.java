/*
 * One item in the user's published list, which may be an article, a video or a short post. It has
 * only getters. Unlike ArticleEntity, its status is already a display text, so no code mapping
 * happens here. isRcmd and isShortVideo count only the value 1 as true. picUrlList may be null or
 * empty.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.ui.video.entity.VideoInfo;

/**
 * 我发布的内容（文章、视频、微头条）
 */
public class MyPublishEntity {

    private String sourceId;
    private int articleType;// 1 文章，2 视频，3 微头条
    private String title;
    private String url;
    private String date;
    private String publishTime;
    private String status;// 状态文字：已上线、审核中、未通过、已下线…
    private String reason;
    private String[] picUrlList;
    private int isRecommend;
    private int isMicroVideo;// 是否是短视频 1 - 是
    private VideoInfo videoInfo;

    public String getSourceId() {
        return sourceId;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Shown in place of an empty title.
     */
    public String getEmptyTitle() {
        // Always returns the same fixed text and never looks at the title field, so the caller has
        // to decide when to use it.
        return "无标题";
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

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }

    public boolean isRcmd() {
        return isRecommend == 1;
    }

    public boolean isShortVideo() {
        return isMicroVideo == 1;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
