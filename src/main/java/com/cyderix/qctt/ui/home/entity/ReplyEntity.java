package com.cyderix.qctt.ui.home.entity;

/**
 * A reply under a comment. storey is its floor number; comment_id 0 marks a reply whose writer is
 * not shown; commentType "2" is a voice reply lasting `lasting` seconds. isShowAll keeps a long
 * reply expanded.
 */
public class ReplyEntity {

    private int comment_id;
    private String userName;
    private int storey;
    private String content;
    private String commentType;
    private String lasting;

    public transient boolean isShowAll;

    public int getComment_id() {
        return comment_id;
    }

    public String getUserName() {
        return userName;
    }

    public int getStorey() {
        return storey;
    }

    public String getContent() {
        return content;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getLasting() {
        return lasting;
    }
}
