/*
 * One review record for an application, with getters only: the result type, the reason, the
 * creation time as a string, and the operator's nickname.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 头条客申请的审核记录
 */
public class TtkUserReason {

    private int type;// 1 审核通过，其余为审核拒绝
    private String reason;
    private String created_at;
    private String nickname;// 操作人

    public int getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getNickname() {
        return nickname;
    }
}
