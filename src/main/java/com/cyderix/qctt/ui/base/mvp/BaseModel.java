package com.cyderix.qctt.ui.base.mvp;

/**
 * MVP Model基类
 */

public interface BaseModel {
}
