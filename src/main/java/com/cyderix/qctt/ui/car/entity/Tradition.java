/*
 * Holds several display strings and an integer fuel-type code for a car, each with a getter and
 * setter; getFuelTypeStr turns the code into a Chinese fuel label for display.
 */
package com.cyderix.qctt.ui.car.entity;

public class Tradition {
    private String Perf_AccelerateTime;
    private String power;
    private String Perf_ZongHeYouHao;
    /**
     * Fuel code read by getFuelTypeStr; it is 0 until set, and 0 maps to an empty label.
     */
    private int fuelType;
    private String motor;

    public String getPerf_AccelerateTime() {
        return Perf_AccelerateTime;
    }

    public void setPerf_AccelerateTime(String Perf_AccelerateTime) {
        this.Perf_AccelerateTime = Perf_AccelerateTime;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPerf_ZongHeYouHao() {
        return Perf_ZongHeYouHao;
    }

    public void setPerf_ZongHeYouHao(String Perf_ZongHeYouHao) {
        this.Perf_ZongHeYouHao = Perf_ZongHeYouHao;
    }

    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    /**
     * Codes 1 to 5 map to pure electric, plug-in hybrid, hybrid, petrol and diesel labels, so 4
     * gives 汽油; any other value, including the default 0, gives an empty string.
     */
    public String getFuelTypeStr() {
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
            default:
                return "";
        }
    }
}
