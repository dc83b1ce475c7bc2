/*
 * Holds one deregistration reason with a mutable checked flag. The screen changes the flags and
 * UnregisterReasonAdapter draws them, so keeping only one reason checked is up to the screen.
 */
package com.cyderix.qctt.ui.me.entity;

/**
 * 注销原因
 */
public class UnregisterReason {

    private String text;
    private boolean checked;

    public UnregisterReason(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
