/*
 * A model-year group: a name and the styles listed under it, both read-only.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 年款分组
 */
public class CarStyleListEntity {
    private String name;
    private List<CarStyleEntity> value;

    public String getName() {
        return name;
    }

    public List<CarStyleEntity> getValue() {
        return value;
    }
}
