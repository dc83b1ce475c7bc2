/*
 * Callback a car-selection screen uses to ask its host to close it.
 */
package com.cyderix.qctt.ui.car.listener;

/**
 * 车型基础功能操作
 */

public interface OnSelectCarBaseListener {

    void onCloseSelf();
}
