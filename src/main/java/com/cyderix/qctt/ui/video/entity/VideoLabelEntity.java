package com.cyderix.qctt.ui.video.entity;

/**
 * A tab of the video page.
 */
public class VideoLabelEntity {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
