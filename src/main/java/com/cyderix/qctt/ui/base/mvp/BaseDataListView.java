/*
 * View callbacks for loaded data of type T, or for a failure code and message.
 */
package com.cyderix.qctt.ui.base.mvp;

public interface BaseDataListView<T>{
    void onGetDataSuccess(T data);

    void onGetDataFailure(int code, String message);
}
