/*
 * Carries a model's styles grouped by model year, as the CarStyleYear tree from CarStyleListBean,
 * together with its competing models. Both lists stay null until set.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车型列表、竞品车型列表实体
 */
public class CarStyleDataEntity {

    private List<CarStyleListBean.CarStyleYear> data;

    private List<CarModelEntity> modelCompete;

    public List<CarStyleListBean.CarStyleYear> getData() {
        return data;
    }

    public void setData(List<CarStyleListBean.CarStyleYear> data) {
        this.data = data;
    }

    public List<CarModelEntity> getModelCompete() {
        return modelCompete;
    }

    public void setModelCompete(List<CarModelEntity> modelCompete) {
        this.modelCompete = modelCompete;
    }
}
