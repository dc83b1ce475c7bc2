/*
 * Carries an author id and a follow flag for sendFollowState. The flag stays false until setFollow
 * runs.
 */
package com.cyderix.qctt.bus.event;

public class FollowEvent {
    private String authorId;
    private boolean isFollow;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
