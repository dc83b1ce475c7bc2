/*
 * Class averages for the six rating items (looks, power, space, handling, configuration, fuel use)
 * as whole numbers; any field not filled stays 0.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 同级车各项平均分
 */
public class CarScoreAvg {
    private int faceScore;
    private int powerScore;
    private int spaceScore;
    private int manipulateScore;
    private int configureScore;
    private int oilConsumptionScore;

    public int getFaceScore() {
        return faceScore;
    }

    public int getPowerScore() {
        return powerScore;
    }

    public int getSpaceScore() {
        return spaceScore;
    }

    public int getManipulateScore() {
        return manipulateScore;
    }

    public int getConfigureScore() {
        return configureScore;
    }

    public int getOilConsumptionScore() {
        return oilConsumptionScore;
    }
}
