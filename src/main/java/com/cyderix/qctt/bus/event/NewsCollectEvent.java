package com.cyderix.qctt.bus.event;

/**
 * newsId stays null and collect false unless set before posting.
 */
public class NewsCollectEvent {
    private String newsId;
    private boolean collect;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
