/*
 * Callback for a request outcome that carries no data either way.
 */
package com.cyderix.qctt.http;

public interface OnResultListener {
    /**
     * 结果回调
     */
    void onSuccess();

    /**
     * 错误回调
     */
    void onFailure();
}
