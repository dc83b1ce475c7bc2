/*
 * Bean for a model's new-energy specs. Range, battery capacity, normal and fast charging, and
 * power are kept as text. An integer fuel type is turned into a label by getFuelTypeStr.
 */
package com.cyderix.qctt.ui.car.entity;

public class NewEnergy {
    private String endurance;//续航
    private String capacity;//电池容量
    private String normal;//普通充电
    private String fast;//快速充电
    private int fuelType;//类型：1纯电动，2插电混动，3油电混动，4汽油，5柴油
    private String power; //动力

    public String getEndurance() {
        return endurance;
    }

    public void setEndurance(String endurance) {
        this.endurance = endurance;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getFast() {
        return fast;
    }

    public void setFast(String fast) {
        this.fast = fast;
    }

    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getFuelTypeStr() {
        // Codes 1 to 5 map to the labels listed on the fuelType field, so 2 gives 插电混动. Any other
        // value, including the default 0 of an unset field, gives an empty string.
        switch (fuelType) {
            case 1:
                return "纯电动";
            case 2:
                return "插电混动";
            case 3:
                return "油电混动";
            case 4:
                return "汽油";
            case 5:
                return "柴油";
        }
        return "";
    }
}
