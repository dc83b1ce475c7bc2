package com.cyderix.qctt.ui.video.entity;

/**
 * A reason a user can give for not liking a feed item.
 */
public class VideoDislikeEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
