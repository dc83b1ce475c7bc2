package com.cyderix.qctt.ui.car.entity;

/**
 * 经销商低价
 */
public class CarLowPriceEntity {
    public String name;    //经销商名称
    public String address;    //地址
    public String minPrice;    //最低价（万）
    public String tell;    //电话
}
