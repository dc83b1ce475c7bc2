/*
 * Adds selection events on top of the two drawer-close callbacks, so one implementer handles both
 * closing the drawers and acting on what the user picked.
 */
package com.cyderix.qctt.ui.car.listener;

import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

public interface SelectCarCallBack extends BaseDrawerEventListener {
    /**
     * 跳转车型对比
     */
    void onCarDetailInfo(String carIds, String priceId, String carName);

    void openMyCollection();

    /**
     * 跳转车系
     */
    void onSelectCarModel(CarModelEntity carStyle);

    void onSelCarInfo(CarStyleListBean.CarStyleInfo item);

    void onCallback(String carInventoryCode);
}
