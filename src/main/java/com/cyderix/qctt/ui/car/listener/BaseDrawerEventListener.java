/*
 * Callbacks for closing a drawer, either on its own or together with its sibling drawers.
 */
package com.cyderix.qctt.ui.car.listener;

public interface BaseDrawerEventListener {
    /**
     * 关闭车型抽屉及同级抽屉
     */
    void onCloseTotal();

    /**
     * 只关闭车型抽屉
     */
    void onCloseSelf();
}
