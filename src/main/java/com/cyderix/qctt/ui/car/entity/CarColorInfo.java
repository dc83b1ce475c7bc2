/*
 * Read-only holder for one color, exterior or interior, with its ID, display name and a list of
 * color values.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车身颜色（外观、内饰）
 */
public class CarColorInfo {
    private String colorId;    //颜色ID
    private String colorName;    //颜色名称
    private List<String> colorValue;    //色值，双色车有两个

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public List<String> getColorValue() {
        return colorValue;
    }
}
