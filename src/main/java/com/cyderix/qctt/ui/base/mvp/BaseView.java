package com.cyderix.qctt.ui.base.mvp;

/**
 * MVP BaseView
 */

public interface BaseView {
}
