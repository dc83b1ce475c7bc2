package com.cyderix.qctt.ui.video.entity;

/**
 * A video column (栏目): num is the number of episodes; hasNew 1 means a new episode.
 */
public class VideoColumnEntity {

    private String id;
    private String title;
    private String cover;
    private String intro;
    private String num;
    private String updateTime;
    private int hasNew;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public String getNum() {
        return num;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean hasNew() {
        return hasNew == 1;
    }
}
