/*
 * Plain bean that pairs a model's exterior and interior colour lists with its list of car styles.
 * Each part stays null until it is set.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车型颜色bean
 */
public class CarModelColorEntity {

    private CarColorList colorList;     //外观颜色、内饰颜色bean
    private List<CarStyleListEntity> styleList;     //车型列表

    public CarColorList getColorList() {
        return colorList;
    }

    public void setColorList(CarColorList colorList) {
        this.colorList = colorList;
    }

    public List<CarStyleListEntity> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<CarStyleListEntity> styleList) {
        this.styleList = styleList;
    }
}
