/*
 * Holds a report category with a selection flag. The flag starts from the constructor and changes
 * through setSelect, so a list can mark the chosen row in place.
 */
package com.cyderix.qctt.ui.me.entity;

/**
 * 举报类型
 */
public class ReportType {

    private String name;
    private boolean select;

    public ReportType(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
