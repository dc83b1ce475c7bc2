/*
 * Bean for the car model detail header. It groups the share URL, the model info, the top quote and
 * dealer data, and the new-energy data for one model. Each part is a separate object that stays
 * null until it is set.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车型详情的头部 实体
 */
public class CarHomeEntity {

    private String shareUrl;            //分享地址
    private CarModelInfo modelInfo;             // 车型信息
    private CarHomeTopEntity top;               // 车型报价，经销商等信息
    private CarDetailEnergy newEnergy;          //新能源


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public CarModelInfo getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(CarModelInfo modelInfo) {
        this.modelInfo = modelInfo;
    }

    public CarHomeTopEntity getTop() {
        return top;
    }

    public void setTop(CarHomeTopEntity top) {
        this.top = top;
    }

    public CarDetailEnergy getNewEnergy() {
        return newEnergy;
    }

    public void setNewEnergy(CarDetailEnergy newEnergy) {
        this.newEnergy = newEnergy;
    }
}
