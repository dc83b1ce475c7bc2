/*
 * Holds one entry of the user's message list; it has no setters. The public id, title, icon and
 * url sit beside private fields read through getters. OtherUser describes the person who commented
 * or liked. Comment is used both for the user's own comment and for the reply to it.
 */
package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;

/**
 * 消息（系统消息、评论、点赞），messageType 见 MyCommentAdapter
 */
public class CommentEntity {

    public String id;
    public String title;
    public String icon;
    public String url;
    private int messageType;
    private String content;
    private String createDate;
    private OtherUser otherUserInfo;   //评论或点赞的人
    private BaseJumpEntity article;    //相关文章
    private Comment comment;           //我的评论
    private Comment commentReply;      //对我评论的回复

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public OtherUser getOtherUserInfo() {
        return otherUserInfo;
    }

    public BaseJumpEntity getArticle() {
        return article;
    }

    public Comment getComment() {
        return comment;
    }

    public Comment getCommentReply() {
        return commentReply;
    }

    public static class OtherUser {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * type is a string, so a check for a voice comment must compare it with the text "2" rather
     * than a number.
     */
    public static class Comment {
        private String info;    //文字，语音评论时为语音地址
        private String type;    //"2" 语音评论
        private String lasting; //语音秒数

        public String getInfo() {
            return info;
        }

        public String getType() {
            return type;
        }

        public String getLasting() {
            return lasting;
        }
    }
}
