/*
 * One status filter option: a display name, an integer status code, and whether the option is
 * picked. All three values are given to the constructor, and afterwards only the select flag can
 * change. toString returns the bare code.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 文章状态筛选项
 */
public class ArticleStatus {

    private String name;
    private int status;
    private boolean select;

    public ArticleStatus(String name, int status, boolean select) {
        this.name = name;
        this.status = status;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The status code alone: the managers send a selected list's text form, "[3, 1]" becoming
     * "3,1".
     */
    @Override
    public String toString() {
        return String.valueOf(status);
    }
}
