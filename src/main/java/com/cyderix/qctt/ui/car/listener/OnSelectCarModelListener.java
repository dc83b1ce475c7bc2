package com.cyderix.qctt.ui.car.listener;

import com.cyderix.qctt.ui.car.entity.CarModelEntity;

/**
 * 车型选择相关杂项操作回调
 */

public interface OnSelectCarModelListener extends OnSelectCarBaseListener{

    /**
     * 选择车型
     * @param model 车型数据实体类
     */
    void onSelectCarModel(CarModelEntity model);
}
