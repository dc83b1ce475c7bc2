package com.cyderix.qctt.ui.widget.share;

/**
 * One target of a share grid: its label, icon and the type number its click reports.
 */
public class ShareItemEntity {

    private String name;
    private int imgRes;
    private int type;

    public ShareItemEntity(String name, int imgRes, int type) {
        this.name = name;
        this.imgRes = imgRes;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getType() {
        return type;
    }
}
