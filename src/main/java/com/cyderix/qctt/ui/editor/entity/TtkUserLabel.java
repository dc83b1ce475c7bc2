/*
 * A user-type label whose identity is its name. equals and hashCode both use the name only, so
 * lookups ignore the select flag, and two labels with null names count as equal. TtkLabelAdapter
 * displays these labels.
 */
package com.cyderix.qctt.ui.editor.entity;

import android.text.TextUtils;

/**
 * 头条客用户类型标签；同名即同一标签
 */
public class TtkUserLabel {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TtkUserLabel && TextUtils.equals(name, ((TtkUserLabel) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
