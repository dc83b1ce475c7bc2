package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;

import java.util.List;

/**
 * One comment of a news item with its replies. style 2 is an ad row that shows adNewsInfo;
 * replyIds is the comma list of the reply chain it answers. praiseStatus and canDelete count as set
 * when 1. curShowPos and isExpand are the reply list's display state: three replies show at first.
 */
public class CommentEntity {

    private String commentId;
    private String userName;
    private String userAvatar;
    private String content;
    private String publishTime;
    private String praiseCount;
    private int praiseStatus;
    private int canDelete;
    private int style;
    private String replyIds;
    private List<ReplyEntity> replyList;
    private BaseJumpEntity adNewsInfo;

    public transient int curShowPos = 3;
    public transient boolean isExpand;

    public String getCommentId() {
        return commentId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean hasPraise() {
        return praiseStatus == 1;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public boolean canDelete() {
        return canDelete == 1;
    }

    public int getStyle() {
        return style;
    }

    public String getReplyIds() {
        return replyIds;
    }

    public List<ReplyEntity> getReplyList() {
        return replyList;
    }

    public BaseJumpEntity getAdNewsInfo() {
        return adNewsInfo;
    }
}
