package com.cyderix.qctt.ui.car.listener;

import android.widget.ImageView;

import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

public interface CarAddCompareCallBack {
    /**
     * Hands back the add icon together with the car style entry it belongs to.
     */
    void onAddCompareCallback(ImageView ivCarAdd, CarStyleListBean.CarStyleInfo carStyleInfo);
}
