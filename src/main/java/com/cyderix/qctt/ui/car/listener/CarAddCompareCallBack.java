package com.cyderix.qctt.ui.car.listener;

import android.widget.ImageView;

import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

public interface CarAddCompareCallBack {
    /**
     * Hands back the add icon together with the car style entry it belongs to.
     */
    void onAddCompareCallback(ImageView ivCarAdd, CarStyleListBean.CarStyleInfo carStyleInfo);

    /** The model list rows also offer the loan calculator and the lowest-price inquiry. */
    default void onBuyCarCallback(CarStyleListBean.CarStyleInfo carStyleInfo) {
    }

    default void onLowPriceCallback(CarStyleListBean.CarStyleInfo carStyleInfo) {
    }
}
