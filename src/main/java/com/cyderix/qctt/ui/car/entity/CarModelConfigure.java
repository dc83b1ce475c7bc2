/*
 * One configuration line of a series: a name paired with its value, both strings.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车系配置项
 */
public class CarModelConfigure {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
