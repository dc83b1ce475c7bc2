/*
 * A video category made of an id and a name. It is Serializable so it can be passed between
 * screens, and CategoryChooseListAdapter lists it by name.
 */
package com.cyderix.qctt.ui.editor.entity;

import java.io.Serializable;

/**
 * 视频栏目
 */
public class VideoCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
