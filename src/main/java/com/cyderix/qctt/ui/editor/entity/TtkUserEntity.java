/*
 * Bean for one applicant in a list. It holds the author's id, name, profile, avatar, apply time
 * and a review status code, plus a method that turns that code into a label.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 申请用户实体
 */
public class TtkUserEntity {

    /**
     * date is a separate field from applyTime; neither is filled from the other.
     */
    private String date;

    private String authorId;
    private String profile;
    private String authorName;
    private int status;
    private String applyTime;
    private String avatar;

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Maps the status code to a label: 1 passed, 3 pending review, 4 rejected; any other code,
     * such as 2 or the default 0, gives an empty string.
     */
    public String getStatusStr() {
        String statusL = "";

        switch (status) {
            case 1:
                statusL = "已通过";
                break;
            case 3:
                statusL = "待审核";
                break;
            case 4:
                statusL = "未通过";
                break;
        }
        return statusL;
    }
}
