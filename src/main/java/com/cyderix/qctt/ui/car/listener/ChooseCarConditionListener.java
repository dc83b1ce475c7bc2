package com.cyderix.qctt.ui.car.listener;

/**
 * 车款检索筛选项监听
 */

public interface ChooseCarConditionListener {

    /**
     * 选项变化回调
     * @param groupPosition 属于第几个选项
     * @param optionPosition 选项下标
     */
    void onItemClick(int groupPosition, int optionPosition);
}
