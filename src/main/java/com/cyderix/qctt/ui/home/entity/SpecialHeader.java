package com.cyderix.qctt.ui.home.entity;

/**
 * The head of a special's news list: its excerpt (导语).
 */
public class SpecialHeader {

    private String excerpt;

    public String getExcerpt() {
        return excerpt;
    }
}
