/*
 * Plain getter/setter bean holding a car model's two colour lists, exterior and interior. Either
 * list stays null until it is set.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 外观颜色、内饰颜色 bean
 */
public class CarColorList {

    private List<CarColorInfo> faceColorList;       //外观颜色
    private List<CarColorInfo> innerColorList;      //内饰颜色

    public List<CarColorInfo> getFaceColorList() {
        return faceColorList;
    }

    public void setFaceColorList(List<CarColorInfo> faceColorList) {
        this.faceColorList = faceColorList;
    }

    public List<CarColorInfo> getInnerColorList() {
        return innerColorList;
    }

    public void setInnerColorList(List<CarColorInfo> innerColorList) {
        this.innerColorList = innerColorList;
    }
}
