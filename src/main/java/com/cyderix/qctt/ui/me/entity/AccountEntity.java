package com.cyderix.qctt.ui.me.entity;

/**
 * 手机号下的关联账号（Users/accounts）
 */
public class AccountEntity {

    private String userId;
    private String userName;
    private String avatar;
    /**
     * Set only by the account list screen to mark the tapped row.
     */
    private boolean select;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
