package com.cyderix.qctt.cache.db.entity;

/**
 * 搜索记录. Field names are the property names in SearchHistoryEntity_ and MyObjectBox; the store
 * reads rows back into them by name. saveTime starts at creation time, so a new row sorts first.
 */
public class SearchHistoryEntity {

    private long id;
    private long saveTime = System.currentTimeMillis();
    private int type;
    private String content;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
