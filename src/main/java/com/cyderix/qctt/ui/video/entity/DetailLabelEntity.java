/*
 * Describes a label users can subscribe to, with the follow state stored as an int. hasFollow
 * reads 1 as followed. updateFollowStatus writes back 1 or 0, so a screen can flip the state
 * locally after a follow request. setIs_follow stores any raw value unchanged.
 */
package com.cyderix.qctt.ui.video.entity;

/**
 * A label users can subscribe to. type: 1 brand, 2 car model, 3 content category. is_follow 1
 * means subscribed.
 */
public class DetailLabelEntity {

    private String id;
    private String name;
    private String logo;
    private int type;
    private int is_follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as not followed.
     */
    public boolean hasFollow() {
        return is_follow == 1;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void updateFollowStatus(boolean follow) {
        // A boolean maps to 1 for true and 0 for false, so hasFollow returns exactly what was
        // passed in.
        is_follow = follow ? 1 : 0;
    }
}
