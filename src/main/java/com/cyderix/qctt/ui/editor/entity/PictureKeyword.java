/*
 * One search suggestion holding only a name, which KeywordListAdapter displays.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 图库搜索关键字
 */
public class PictureKeyword {

    private String name;

    public String getName() {
        return name;
    }
}
