package com.cyderix.qctt.cache.db.entity;

/**
 * 视频已读. Field names are the property names in VideoHistoryEntity_ and MyObjectBox; the store
 * reads rows back into them by name. saveTime starts at creation time, so a new row sorts as newest.
 */
public class VideoHistoryEntity {

    private long id;
    private long saveTime = System.currentTimeMillis();
    private String newsId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
