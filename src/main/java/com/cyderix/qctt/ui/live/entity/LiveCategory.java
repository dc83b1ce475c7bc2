package com.cyderix.qctt.ui.live.entity;

/**
 * 直播分类（频道）
 */
public class LiveCategory {

    private int p_id;
    private String name;

    public int getP_id() {
        return p_id;
    }

    public String getName() {
        return name;
    }

    /**
     * The picker shows an item's text form.
     */
    @Override
    public String toString() {
        return name;
    }
}
