/*
 * Holds only the address of a live event's picture-and-text page.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播图文页
 */
public class LiveNewsEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
