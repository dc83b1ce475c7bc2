/*
 * Holds the detail data for one article or video: title, counts, author entities, media info and
 * status codes. Several int codes are read through boolean helpers, where only 1 counts as true.
 * setCollect and setPraise write those same codes from booleans. canComment starts at 1, so
 * replies are allowed until some other value is set.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.ui.community.entity.PublicTestInfo;
import com.cyderix.qctt.ui.video.entity.VideoInfo;

import java.util.List;

/**
 * 新闻详细信息Info
 */
public class NewsDetailInfo  {

    private String title; //标题
    private String readCount;  //阅读数量
    private String intro;
    private String publishTime;
    private AuthorInfoEntity authorInfo;
    /**
     * A list of AuthorInfoEntity kept beside the single authorInfo; null until set.
     */
    private List<AuthorInfoEntity> ttk;
    private int jumpType;
    /**
     * Defaults to 1 so an item whose data never sets it still allows replies through canReply.
     */
    private int canComment = 1;
    private int collectStatus;
    private int praiseStatus;
    /**
     * Kept as a string and returned unchanged, unlike the blanking praise getter in
     * CommonNewsEntity.
     */
    private String praiseCount;

    /**
     * newsType and articleType are separate raw codes with no helper here; callers compare them
     * directly.
     */
    private int newsType;

    private int articleType;
    private VideoInfo videoInfo;
    /**
     * An array rather than a List; the getter and setter pass the same array reference.
     */
    private String[] picUrlList;

    private String sourceId;

    private int stickType;

    private PublicTestInfo publicTestInfo;


    public String[] getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(String[] picUrlList) {
        this.picUrlList = picUrlList;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AuthorInfoEntity getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoEntity authorInfo) {
        this.authorInfo = authorInfo;
    }

    public List<AuthorInfoEntity> getTtk() {
        return ttk;
    }

    public void setTtk(List<AuthorInfoEntity> ttk) {
        this.ttk = ttk;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public boolean hasCollect() {
        // Only 1 means collected; 0 or any other code gives false.
        return collectStatus == 1;
    }

    public boolean hasPraise() {
        // Same 1-only rule for praiseStatus.
        return praiseStatus == 1;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public boolean canReply() {
        // Any value other than 1, including 0 or 2, disables replies.
        return canComment == 1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setCollect(boolean isCollect) {
        // Maps true to 1 and false to 0, the values hasCollect checks.
        if (isCollect) {
            collectStatus = 1;
        } else {
            collectStatus = 0;
        }
    }

    public void setPraise(boolean isParise) {
        // Same mapping for praiseStatus, read by hasPraise.
        if (isParise) {
            praiseStatus = 1;
        } else {
            praiseStatus = 0;
        }
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getStickType() {
        return stickType;
    }

    public void setStickType(int stickType) {
        this.stickType = stickType;
    }

    public PublicTestInfo getPublicTestInfo() {
        return publicTestInfo;
    }
}
