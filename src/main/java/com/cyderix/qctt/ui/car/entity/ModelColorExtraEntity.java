/*
 * Collects the filter state passed between color and gallery screens: series ID and name, chosen
 * style, exterior and interior color IDs, and a video-only flag. Every field has a setter, so a
 * screen can change its part before passing the object on as a Serializable extra. Fields never
 * set stay null, or 0 for the flag.
 */
package com.cyderix.qctt.ui.car.entity;

import java.io.Serializable;

/**
 * 颜色/图库页面间传递的筛选条件
 */
public class ModelColorExtraEntity implements Serializable {
    /**
     * A fixed ID keeps an instance written by one screen readable by another after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private String carId;
    private String modelName;
    private String styleId;
    private String styleName;
    private String faceColorId;
    private String innerColorId;
    private int isVideoStyle;    //1 只看有视频的车款

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getFaceColorId() {
        return faceColorId;
    }

    public void setFaceColorId(String faceColorId) {
        this.faceColorId = faceColorId;
    }

    public String getInnerColorId() {
        return innerColorId;
    }

    public void setInnerColorId(String innerColorId) {
        this.innerColorId = innerColorId;
    }

    public int getIsVideoStyle() {
        return isVideoStyle;
    }

    /**
     * Stored unchecked; 1 is the only value given a meaning.
     */
    public void setIsVideoStyle(int isVideoStyle) {
        this.isVideoStyle = isVideoStyle;
    }
}
