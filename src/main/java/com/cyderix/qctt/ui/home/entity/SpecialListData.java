package com.cyderix.qctt.ui.home.entity;

/**
 * A special (专题) in the list of specials; newsNum is the number of news it holds.
 */
public class SpecialListData {

    private String id;
    private String title;
    private String imageUrl;
    private String newsNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNewsNum() {
        return newsNum;
    }
}
