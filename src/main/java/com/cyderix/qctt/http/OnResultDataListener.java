/*
 * Callback for a request result: typed data on success, nothing on failure.
 */
package com.cyderix.qctt.http;

public interface OnResultDataListener<T> {
    /**
     * 结果回调
     */
    void onSuccess(T data);

    /**
     * 错误回调
     */
    void onFailure();
}
