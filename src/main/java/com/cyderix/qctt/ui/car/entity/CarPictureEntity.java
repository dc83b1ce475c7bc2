/*
 * Wraps a car gallery as a list of picture groups.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车型图库
 */
public class CarPictureEntity {
    private List<CarPictureGroupEntity> list;

    public List<CarPictureGroupEntity> getList() {
        return list;
    }
}
