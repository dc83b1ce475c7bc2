/*
 * A whitelisted user with ids, nickname, avatar and an exemption type. It is Serializable so it
 * can be passed between screens. Only the type has a setter, so an exemption can be changed in
 * place.
 */
package com.cyderix.qctt.ui.editor.entity;

import java.io.Serializable;

/**
 * 头条客白名单用户
 */
public class WhiteTopper implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String user_id;
    private String nickname;
    private String avatar;
    private int type;// 1 文章免审，2 视频免审，3 都免审

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
