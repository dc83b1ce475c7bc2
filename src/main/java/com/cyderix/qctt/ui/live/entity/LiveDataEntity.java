/*
 * Holds read-only statistics of one broadcast: title, anchor, start time, duration, peak online
 * and total viewers. Every value, the counts included, is a string, so callers must parse a count
 * before doing arithmetic with it.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播数据：一场直播的时间、时长和人数
 */
public class LiveDataEntity {

    private String title;
    private String anchorName;
    private String startTime;
    private String lasting;// 时长
    private String top_num;// 最高在线人数
    private String total_num;// 累计观看人数

    public String getTitle() {
        return title;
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

    public String getTop_num() {
        return top_num;
    }

    public String getTotal_num() {
        return total_num;
    }
}
