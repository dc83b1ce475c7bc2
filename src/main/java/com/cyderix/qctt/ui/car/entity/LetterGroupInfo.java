/*
 * Mutable pair of a brand initial and a count; both have setters so a caller can build and update
 * the groups itself.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 字母分组
 */
public class LetterGroupInfo {
    private String brand_AZ;
    private int count;

    public String getBrand_AZ() {
        return brand_AZ;
    }

    public void setBrand_AZ(String brand_AZ) {
        this.brand_AZ = brand_AZ;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
