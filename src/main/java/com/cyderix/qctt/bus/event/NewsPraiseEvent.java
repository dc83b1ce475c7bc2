/*
 * Carries a news id and a praise flag for sendNewsPraise. The fields start as null and false until
 * set.
 */
package com.cyderix.qctt.bus.event;

public class NewsPraiseEvent {
    private String newsId;
    private boolean praise;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
