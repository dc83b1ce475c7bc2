/*
 * Read-only new-energy figures for a series detail page: range, battery capacity, motor power and
 * fast and slow charge times, all kept as strings.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车系详情 新能源信息
 */
public class CarDetailEnergy {
    private String endurance;    //续航（km）
    private String capacity;    //电池容量（kwh）
    private String power;    //电机功率（kw）
    private String fast;    //快充时间（h）
    private String normal;    //慢充时间（h）

    public String getEndurance() {
        return endurance;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getPower() {
        return power;
    }

    public String getFast() {
        return fast;
    }

    public String getNormal() {
        return normal;
    }
}
