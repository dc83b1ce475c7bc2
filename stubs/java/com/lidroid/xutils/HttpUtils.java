// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request (with OkHttp) off the main thread and reports on the main thread: onSuccess
 * with the body as text for a 2xx answer, else onFailure.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Unlike xUtils, which returns an HttpHandler for the request, this gives nothing back, so a
     * request can't be cancelled, and a POST goes with an empty body.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                Throwable cause = null;
                try {
                    Request.Builder request = new Request.Builder().url(url);
                    if (method == HttpRequest.HttpMethod.POST) {
                        request.post(RequestBody.create(null, new byte[0]));
                    }
                    try (Response response = CLIENT.newCall(request.build()).execute()) {
                        if (response.isSuccessful()) {
                            body = response.body() == null ? "" : response.body().string();
                        } else {
                            error = "HTTP " + response.code();
                        }
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                    cause = e;
                }
                deliver(callBack, body, error, cause);
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final RequestCallBack<T> callBack, final String body, final String error, final Throwable cause) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(new ResponseInfo<>((T) body));
                } else {
                    callBack.onFailure(new HttpException(error, cause), error);
                }
            }
        });
    }
}
