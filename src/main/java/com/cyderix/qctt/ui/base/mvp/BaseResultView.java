/*
 * View callbacks that report a request's success or failure, keyed by its request code.
 */
package com.cyderix.qctt.ui.base.mvp;

public interface BaseResultView {
    void onResultSuccess(int requestCode, String message);

    void onResultFailure(int requestCode, String message);
}
