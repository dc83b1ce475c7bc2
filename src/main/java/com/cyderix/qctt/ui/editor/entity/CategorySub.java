/*
 * A child category made of an id and a title; toString returns the title, so pickers list it by
 * name.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 文章子分类
 */
public class CategorySub {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
