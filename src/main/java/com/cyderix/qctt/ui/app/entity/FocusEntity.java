package com.cyderix.qctt.ui.app.entity;

/**
 * 焦点图/广告: a banner or splash ad that opens its target through JumpAgent.
 */
public class FocusEntity extends BaseJumpEntity {

    private int playTime;       //展示秒数
    private String authorName;

    public int getPlayTime() {
        return playTime;
    }

    public String getAuthorName() {
        return authorName;
    }
}
