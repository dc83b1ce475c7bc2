package com.cyderix.qctt.ui.community.entity;

import java.io.Serializable;

/**
 * The publishing data of a public-test post, handed to the editor to edit it. themeId "10" is a
 * car evaluation (carModel, carModelId, carStyleId set). jsonContent is the body as the editors
 * encode it: [{"content":[blocks]}] for a topic, one {"num","label_id","status","content"} per label
 * for an evaluation. canEdit 1 means the author may still edit it.
 */
public class PublicTestInfo implements Serializable {

    private String id;
    private String title;
    private String themeId;
    private String themeName;
    private String activityId;
    private String activityName;
    private String carModel;
    private String carModelId;
    private String carStyleId;
    private String jsonContent;
    private int canEdit;

    public boolean canEdit() {
        return canEdit == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getCarStyleId() {
        return carStyleId;
    }

    public String getJsonContent() {
        return jsonContent;
    }
}
