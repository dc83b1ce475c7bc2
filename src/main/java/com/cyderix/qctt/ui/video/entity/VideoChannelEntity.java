package com.cyderix.qctt.ui.video.entity;

/**
 * A channel of the "go this video" page.
 */
public class VideoChannelEntity {

    private String classId;
    private String name;

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }
}
