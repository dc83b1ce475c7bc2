/*
 * Holds the personalised push switch. enablePush is true only for type 1, so 2 and the default 0
 * both read as off.
 */
package com.cyderix.qctt.ui.me.entity;

/**
 * 个性化推送设置（pushSetUp/getPersonelPush）
 */
public class PersonelPushEntity {

    private int type; //1:开启 2:关闭

    public boolean enablePush() {
        return type == 1;
    }
}
