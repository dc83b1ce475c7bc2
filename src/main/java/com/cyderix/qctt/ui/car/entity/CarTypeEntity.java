/*
 * A brand page tab: a numeric type code and a display name.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车型类型（品牌二级页tab）
 */
public class CarTypeEntity {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
