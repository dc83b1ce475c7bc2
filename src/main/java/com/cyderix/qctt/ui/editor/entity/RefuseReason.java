/*
 * A rejection reason with a title and a select flag. It defines no equals, so two instances match
 * only when they are the same object.
 */
package com.cyderix.qctt.ui.editor.entity;

/**
 * 审核拒绝理由
 */
public class RefuseReason {

    private String title;
    private boolean select;

    public RefuseReason(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
