/*
 * Holds a car model id and its live-stream price, both as strings and both set through setters.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播关联的车型及直播价
 */
public class LiveCarModel {

    private String model;// 车型id
    private String price;

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
