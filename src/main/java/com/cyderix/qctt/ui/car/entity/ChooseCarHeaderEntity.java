/*
 * Plain bean grouping a brand list with two model lists: the user's history and one other list.
 * All three lists stay null until set.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

public class ChooseCarHeaderEntity {

    private List<CarBrandEntity> brandList;


    private List<CarModelEntity> myHistoryList;

    private List<CarModelEntity> otherList;


    public List<CarBrandEntity> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<CarBrandEntity> brandList) {
        this.brandList = brandList;
    }

    public List<CarModelEntity> getMyHistoryList() {
        return myHistoryList;
    }

    public void setMyHistoryList(List<CarModelEntity> myHistoryList) {
        this.myHistoryList = myHistoryList;
    }

    public List<CarModelEntity> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<CarModelEntity> otherList) {
        this.otherList = otherList;
    }
}
