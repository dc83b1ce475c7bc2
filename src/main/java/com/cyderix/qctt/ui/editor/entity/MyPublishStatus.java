/*
 * One status tag holding a name, an integer value and a select flag; only the flag can be changed.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 我发布的状态标签
 */
public class MyPublishStatus {

    private String name;
    private int value;
    private boolean select;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
