package com.cyderix.qctt.ui.community.entity;

/**
 * A theme a topic post can be published under.
 */
public class TopicTemplateModel {

    private String id;
    private String title;
    private String imgurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
