// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request (with OkHttp) off the main thread and reports on the main thread: onSuccess
 * with the body as text for a 2xx answer, else onFailure with the status (0 when none came).
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body;
                Exception error = null;
                try {
                    Request.Builder request = new Request.Builder().url(url);
                    if (method == HttpRequest.HttpMethod.POST) {
                        request.post(RequestBody.create(null, new byte[0]));
                    }
                    try (Response response = CLIENT.newCall(request.build()).execute()) {
                        code = response.code();
                        body = response.body() == null ? "" : response.body().string();
                    }
                    if (!(code >= 200 && code < 300)) {
                        error = new IOException("HTTP " + code);
                    }
                } catch (Exception e) {
                    body = null;
                    error = e;
                }
                deliver(callBack, code, body, error);
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final RequestCallBack<T> callBack, final int code, final String body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (error == null) {
                    callBack.onSuccess(new ResponseInfo<>(code, (T) body));
                } else {
                    callBack.onFailure(new HttpException(code, error.getMessage(), error), error.getMessage());
                }
            }
        });
    }
}
