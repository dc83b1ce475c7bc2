/*
 * One rating item: a name and a float score on the 0 to 100 scale.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 单项评分
 */
public class ConfigureScore {
    private String name;
    private float value;    //0-100

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
