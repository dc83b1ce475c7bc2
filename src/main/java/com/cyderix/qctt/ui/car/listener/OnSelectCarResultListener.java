package com.cyderix.qctt.ui.car.listener;

import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

/**
 * 车型选择相关杂项操作回调
 */

public interface OnSelectCarResultListener {

    /**
     * 选择车型
     * @param model 车型数据实体类
     */
    void onSelectModel(CarModelEntity model);

    /**
     * 选择车款
     * @param info 车款数据实体
     */
    void onSelectInfo(CarStyleListBean.CarStyleInfo info);

    /**
     * 关闭抽屉
     */
    void onCloseDrawer();
}
