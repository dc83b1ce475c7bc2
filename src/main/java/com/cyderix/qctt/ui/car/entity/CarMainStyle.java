/*
 * Holds one car trim's id, name, two price strings and emission-standard label, all as plain
 * strings set through setters; isFiveLevel and isSixLevel test that label against fixed text.
 */
package com.cyderix.qctt.ui.car.entity;

import android.text.TextUtils;

/**
 * 车款参数排放标准信息
 */

public class CarMainStyle {
    private String id;
    private String name;
    private String referPrice;
    private String guidancePrice;
    private String envirStandard; //目前是国5和国6

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferPrice() {
        return referPrice;
    }

    public void setReferPrice(String referPrice) {
        this.referPrice = referPrice;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public String getEnvirStandard() {
        return envirStandard;
    }

    public void setEnvirStandard(String envirStandard) {
        this.envirStandard = envirStandard;
    }

    //是否是国五排放标准
    public boolean isFiveLevel() {
        // TextUtils.equals matches exactly, so a null label or any other spelling gives false
        // instead of throwing.
        return TextUtils.equals("国五", envirStandard);
    }

    //是否是国六排放标准
    public boolean isSixLevel() {
        // Same exact match, so a trim is at most one of the two levels and may be neither.
        return TextUtils.equals("国六", envirStandard);
    }
}
