/*
 * Holds one chat message of a live room: the room, the sender's id, name and type, and the text.
 * isAnchor is true only for userType 1. Any other value, including the default 0, counts as a
 * viewer, and that includes values the field's comment does not list.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播聊天消息
 */
public class LiveChatEntity {

    private String liveId;
    private int userType;// 0 观众，1 主播
    private String userId;
    private String userName;
    private String content;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAnchor() {
        return userType == 1;
    }
}
