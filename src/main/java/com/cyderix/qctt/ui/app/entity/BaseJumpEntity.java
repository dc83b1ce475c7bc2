/*
 * Holds the fields a page opener reads: jump type, source id, url, video data, model and style
 * ids, picture list, audio address and status values. Most fields have getters only. Just title,
 * isSearch, rewardType and currentPosition can also be set through this class's own methods.
 */
package com.cyderix.qctt.ui.app.entity;

import com.cyderix.qctt.ui.video.entity.VideoInfo;

/**
 * What JumpAgent needs to open a page: jump type, source id, title and url, plus the extras some
 * targets read. Feed items (CommonNewsEntity) and banners (FocusEntity) extend it.
 */
public class BaseJumpEntity {

    /**
     * The only protected field, so subclasses can read and write the title directly as well as
     * through the accessors.
     */
    protected String title;
    private int jumpType;
    private String sourceId;
    private String url;
    private String adUrl;          //广告点击统计链接
    private String isSearch;
    private String rewardType;
    private long currentPosition;  //视频播放位置
    private VideoInfo videoInfo;
    private String modelId;
    private String styleId;
    private int liveStatus;
    private int status;
    private String reason;
    private int isRecommend;
    private String[] picUrlList;
    private int isTuiGuang;        //1 推广
    private int articleType;       //文章类型，决定列表角标
    private String audioUrl;       //语音播报地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUrl() {
        return url;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(String isSearch) {
        this.isSearch = isSearch;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getModelId() {
        return modelId;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this entity.
     */
    public String[] getPicUrlList() {
        return picUrlList;
    }

    /**
     * Only the exact value 1 counts as promoted; 0 or any other number reads as false.
     */
    public boolean isTuiGuang() {
        return isTuiGuang == 1;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
