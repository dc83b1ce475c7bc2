/*
 * Holds the summary card for a replay or an upcoming broadcast: title, cover, anchor, start time
 * and duration, all strings. No field in the class tells a replay apart from a preview.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播回看或直播预告
 */
public class LiveRewindEntity {

    private String title;
    private String cover;
    private String anchorName;
    private String startTime;
    private String lasting;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLasting() {
        return lasting;
    }
}
