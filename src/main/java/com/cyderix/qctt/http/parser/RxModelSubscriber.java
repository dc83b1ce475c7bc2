/*
 * Base subscriber for API streams. It shows a loading dialog on start when given a context and
 * showLoading, and passes each item to onSuccess. On completion or error it dismisses the dialog.
 * On error it maps the throwable to a code and message for onFailure: no connectivity gives
 * NET_DISCONNECT, ServerException gives its own code and message, JsonParseException gives
 * PARSE_ERROR, and anything else gives NET_ERROR.
 */
package com.cyderix.qctt.http.parser;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.exception.ServerException;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class RxModelSubscriber<T> extends ResourceSubscriber<T> {

    protected static String TAG = ApiFactory.TAG;

    protected Context mContext;

    protected boolean showLoading = false;
    protected boolean showToast = false;


    public RxModelSubscriber() {
        this(null);
    }

    public RxModelSubscriber(Context context) {
        this(context, false);
    }

    public RxModelSubscriber(Context context, boolean showLoading) {
        this(context, showLoading, false);
    }

    public RxModelSubscriber(Context context, boolean showLoading, boolean showToast) {
        this.mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int code, String msg);

    @Override
    protected void onStart() {
        super.onStart();
        if (mContext != null) {
            if (showLoading) {
                DialogUtils.showDefaultLoadingDialog(mContext);
            }
        }
    }

    @Override
    public void onNext(T data) {
        // With streams from RxTransformer there is exactly one item before completion, so
        // onSuccess runs once per request.
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading) {
            DialogUtils.dismissLoadingDialog();
        }
        String message;
        int errorCode;
        // Connectivity is checked before the error type, so a ServerException raised while offline
        // is still reported as NET_DISCONNECT (8888) with the disconnect text.
        if (!NetUtils.isConnected(App.getContext())) {
            errorCode = ServerCode.NET_DISCONNECT;
            message = App.getContext().getString(R.string.net_disconnect);
            LogUtils.e(TAG, message);
            onFailure(errorCode, message);
        } else if (e instanceof ServerException) {
            message = ((ServerException) e).getErrorMsg();
            // Only server errors are toasted. The other branches leave any message to the
            // subclass.
            if (showToast) {
                ToastUtils.showShort(message);
            }
            LogUtils.e(TAG, ((ServerException) e).getErrorCode() + ":" + message);
            onFailure(((ServerException) e).getErrorCode(), message);
        } else if (e instanceof JsonParseException) {
            errorCode = ServerCode.PARSE_ERROR;
            message = App.getContext().getString(R.string.parse_error);
            LogUtils.e(TAG, message + ":" + e.getMessage());
            onFailure(errorCode, message);
        } else {
            errorCode = ServerCode.NET_ERROR;
            message = App.getContext().getString(R.string.net_error);
            LogUtils.e(TAG, message + ":" + e.getMessage());
            onFailure(errorCode, message);
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            DialogUtils.dismissLoadingDialog();
        }
    }
}
