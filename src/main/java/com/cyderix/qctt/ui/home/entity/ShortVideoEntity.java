/*
 * Subclass for short videos. Its own praiseCount field hides the parent's, so the overriding
 * getter returns the raw value without blanking "0". canComment defaults to 1, so canReply is true
 * until it is changed.
 */
package com.cyderix.qctt.ui.home.entity;

/**
 * 短视频数据源
 */
public class ShortVideoEntity extends CommonNewsEntity {

    private String praiseCount;     //好评数
    private int canComment=1;

    @Override
    public String getPraiseCount() {
        return praiseCount;
    }

    @Override
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public boolean canReply(){
        return canComment==1;
    }
}
