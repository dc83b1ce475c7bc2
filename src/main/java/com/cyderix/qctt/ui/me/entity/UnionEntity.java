/*
 * Holds account data from a third-party login: union id, provider user id, nickname and avatar,
 * all readable and writable strings. It implements Serializable, so the whole object can travel in
 * an Intent extra to another screen.
 */
package com.cyderix.qctt.ui.me.entity;

import java.io.Serializable;

/**
 * 第三方登录的账号信息，未绑定手机时交给 BindMobileActivity
 */
public class UnionEntity implements Serializable {

    private String unionId;
    private String oauth_uid;
    private String nickname;
    private String avatar;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOauth_uid() {
        return oauth_uid;
    }

    public void setOauth_uid(String oauth_uid) {
        this.oauth_uid = oauth_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
