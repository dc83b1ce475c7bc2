/*
 * One sort option with a display name, an integer type and a select flag. SortTypeListAdapter
 * shows the name and marks the row from the flag, which is the only value that can change after
 * construction.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 排序方式
 */
public class SortType {

    private String name;
    private int type;
    private boolean select;

    public SortType(String name, int type, boolean select) {
        this.name = name;
        this.type = type;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
