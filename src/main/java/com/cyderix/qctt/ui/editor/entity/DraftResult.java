/*
 * Carries the result of saving a draft and is Serializable, so it can be passed between screens in
 * an Intent. The id is fixed at construction, and url is set only by the second constructor. The
 * picture, reason, short-video flag and the 0/1 recommend and home flags are filled in afterwards
 * through their setters. Status has a setter as well, so a holder can update it in place.
 */
package com.cyderix.qctt.ui.editor.entity;

import java.io.Serializable;

/**
 * 保存草稿的结果，也是预览页的参数
 */
public class DraftResult implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String url;
    private int status;
    private String picUrl;
    private String reason;
    private boolean shortVideo;
    private int isRecommend;
    private int isToHome;

    /**
     * This constructor leaves url null.
     */
    public DraftResult(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public DraftResult(String id, String url, int status) {
        this.id = id;
        this.url = url;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isShortVideo() {
        return shortVideo;
    }

    public void setShortVideo(boolean shortVideo) {
        this.shortVideo = shortVideo;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsToHome() {
        return isToHome;
    }

    public void setIsToHome(int isToHome) {
        this.isToHome = isToHome;
    }
}
