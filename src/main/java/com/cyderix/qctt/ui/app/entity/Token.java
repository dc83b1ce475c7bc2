package com.cyderix.qctt.ui.app.entity;

/**
 * A token from the server: the sync token with its temporary user id, or the Qiniu upload token.
 */
public class Token {

    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
