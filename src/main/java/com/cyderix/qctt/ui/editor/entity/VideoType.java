/*
 * A video kind with a name, an integer type and a select flag, all fixed by the constructor.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 视频种类
 */
public class VideoType {

    private String name;
    private int type;
    private boolean select;

    public VideoType(String name, int type, boolean select) {
        this.name = name;
        this.type = type;
        this.select = select;
    }
}
