package com.cyderix.qctt.ui.home.entity;

/**
 * A tab of a special (专题).
 */
public class SpecialCategory {

    private String classId;
    private String title;

    public String getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }
}
