/*
 * Serializable state of a topic being published: theme, title, activity and the body items. Every
 * string setter marks dataChange true, setItemData leaves it unchanged, and only setDataChange can
 * clear it.
 */
package com.cyderix.qctt.ui.community.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishTopicBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 49846510566039043L;
    private String themeName;
    private String themeId;
    private String title;
    private String activityName;
    private String activityId;
    private boolean dataChange;

    /**
     * 正文内容
     */
    private List<EditorDragItem> itemData = new ArrayList<>();

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
        dataChange = true;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
        dataChange = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        dataChange = true;
    }

    public String getActivityName() {

        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
        dataChange = true;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
        dataChange = true;
    }

    public List<EditorDragItem> getItemData() {
        return itemData;
    }

    /**
     * Replaces the body items in place, so a list obtained earlier from getItemData sees the new
     * items. A null argument leaves the current items as they are.
     */
    public void setItemData(List<EditorDragItem> itemData) {
        if (itemData != null) {
            this.itemData.clear();
            this.itemData.addAll(itemData);
        }
    }

    public boolean isDataChange() {
        return dataChange;
    }

    public void setDataChange(boolean dataChange) {
        this.dataChange = dataChange;
    }
}
