/*
 * Serializable editor state for a car model, its id, style id, title and label list, plus a
 * dataChange flag. Setting the model name or the title marks the state as changed. Setting the
 * model id clears the flag, and the style id and label list leave it untouched.
 */
package com.cyderix.qctt.ui.community.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditorIndexBean implements Serializable {
    private String carModel;
    private String carModelId;
    private String title;
    private String carStyleId;
    private List<EditorIndexItem> labelList = new ArrayList<>();
    private boolean dataChange;

    /**
     * Resets every string to empty, swaps in a fresh label list and clears the change flag.
     */
    public void clearData() {
        labelList = new ArrayList<>();
        carModel = "";
        carModelId = "";
        carStyleId ="";
        title = "";
        dataChange = false;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
        dataChange = false;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
        dataChange = true;
    }

    public String getCarStyleId() {
        return carStyleId;
    }

    public void setCarStyleId(String carStyleId) {
        this.carStyleId = carStyleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        dataChange = true;
        this.title = title;
    }

    public boolean isDataChange() {
        return dataChange;
    }

    public void setDataChange(boolean dataChange) {
        this.dataChange = dataChange;
    }

    public List<EditorIndexItem> getLabelList() {
        return labelList;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list. A null
     * argument is ignored.
     */
    public void setLabelList(List<EditorIndexItem> indexList) {
        if (indexList != null && labelList != null) {
            this.labelList.clear();
            this.labelList.addAll(indexList);
        }
    }
}
