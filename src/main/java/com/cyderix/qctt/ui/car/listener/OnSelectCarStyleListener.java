/*
 * Adds to the close callback one that hands back the chosen car style info.
 */
package com.cyderix.qctt.ui.car.listener;

import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

/**
 * 车型选择相关杂项操作回调
 */

public interface OnSelectCarStyleListener extends OnSelectCarBaseListener{

    void onSelCarInfo(CarStyleListBean.CarStyleInfo carInfo);
}
