/*
 * Read-only holder for one car brand: ID, name, logo, first letter and number of series, all
 * strings with getters and no setters.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车品牌
 */
public class CarBrandEntity {
    private String bid;    //品牌ID
    private String name;    //品牌名称
    private String logo;    //品牌logo
    private String AZ;    //首字母
    private String num;    //车系数量

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAZ() {
        return AZ;
    }

    public String getNum() {
        return num;
    }
}
