/*
 * Holds a series' sale status code; isOnLine is true only for 1.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车型状态（扫码）
 */
public class CarStatusEntity {
    private int status;    //1 在售

    public boolean isOnLine() {
        return status == 1;
    }
}
