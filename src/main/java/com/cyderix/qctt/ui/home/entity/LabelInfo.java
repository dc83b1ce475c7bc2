package com.cyderix.qctt.ui.home.entity;

/**
 * The label of a news item; groupName is its kind ("brand", "original", "person", or empty for a
 * car model).
 */
public class LabelInfo {

    private String labelId;
    private String labelName;
    private String groupName;

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getGroupName() {
        return groupName;
    }
}
