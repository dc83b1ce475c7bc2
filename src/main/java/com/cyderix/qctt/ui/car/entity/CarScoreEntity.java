/*
 * One review shown under a series, with author, text, like count and whether the current user
 * liked it. updateZanState flips the like flag and adjusts the count on the object itself.
 */
package com.cyderix.qctt.ui.car.entity;

import java.io.Serializable;

/**
 * 车系评车
 */
public class CarScoreEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;    //评车ID
    private String avatar;
    private String nickName;
    private String des;    //用户简介
    private String content;
    private String praiseCount;    //点赞数
    private int isPraise;    //1 已点赞

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * Only exactly 1 counts as liked; any other value reads as not liked.
     */
    public boolean hasZan() {
        return isPraise == 1;
    }

    /**
     * 点赞/取消点赞成功后更新状态与点赞数
     */
    public void updateZanState() {
        // Starts at 0 so a null or non-numeric praiseCount, on which parseInt throws
        // NumberFormatException, is treated as zero.
        int count = 0;
        try {
            count = Integer.parseInt(praiseCount);
        } catch (NumberFormatException e) {
        }
        if (hasZan()) {
            isPraise = 0;
            // Unliking "5" gives "4"; the floor of 0 keeps "0" at "0" instead of going negative.
            count = Math.max(0, count - 1);
        } else {
            isPraise = 1;
            // Liking "5" gives "6" and sets isPraise to 1.
            count++;
        }
        // Written back as a plain number string, so a non-numeric original is replaced by the
        // computed value.
        praiseCount = String.valueOf(count);
    }
}
