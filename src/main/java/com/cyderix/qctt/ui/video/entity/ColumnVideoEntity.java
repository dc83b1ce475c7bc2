package com.cyderix.qctt.ui.video.entity;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

/**
 * A video of a video column; num is its episode label.
 */
public class ColumnVideoEntity extends CommonNewsEntity {

    private String num;

    public String getNum() {
        return num;
    }
}
