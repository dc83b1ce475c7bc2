/*
 * A category with an id, a title and CategorySub children. toString returns the title, which is
 * null when the title is unset.
 */
package com.cyderix.qctt.ui.editor.entity;

import java.util.List;

/**
 * 文章分类（频道），sub 为子分类
 */
public class Category {

    private int id;
    private String title;
    private List<CategorySub> sub;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<CategorySub> getSub() {
        return sub;
    }

    /**
     * The picker shows an item's text form.
     */
    @Override
    public String toString() {
        return title;
    }
}
