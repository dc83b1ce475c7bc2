/*
 * Adds brand-level callbacks to the close callback: onOpenNext with a title, and openMyCollection.
 */
package com.cyderix.qctt.ui.car.listener;

/**
 * 车型选择相关杂项操作回调
 */

public interface OnSelectCarBrandListener extends OnSelectCarBaseListener{

    void onOpenNext(String title);

    void openMyCollection();

}
