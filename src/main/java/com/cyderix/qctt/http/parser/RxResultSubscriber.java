/*
 * Subscriber for calls whose outcome matters but whose payload does not, typically paired with
 * RxTransformer.resultTransform, which emits the whole Result. When the item is a Result, its code
 * and message go to onSuccess(int, String). Items of any other type are ignored without a
 * callback.
 */
package com.cyderix.qctt.http.parser;

import android.content.Context;

public abstract class RxResultSubscriber<T> extends RxModelSubscriber<T> {

    public RxResultSubscriber() {
    }

    public RxResultSubscriber(Context context) {
        super(context);
    }

    public RxResultSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    public RxResultSubscriber(Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
    }

    protected abstract void onSuccess(int code, String message);

    @Override
    protected abstract void onFailure(int code, String msg);

    @Override
    protected void onSuccess(T data) {
        if (data instanceof Result) {
            Result model = (Result) data;
            onSuccess(model.getCode(), model.getMsg());
        }
    }
}
