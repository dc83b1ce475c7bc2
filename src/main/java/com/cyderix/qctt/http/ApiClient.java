/*
 * Runs file downloads over OkHttp and connects Retrofit Flowable requests to subscribers. The raw
 * download builds a client whose network interceptor wraps each response body in a
 * ProgressResponseBody built with the given listener. The file download builds on that with two
 * parts: a callback that writes the body to disk, and a ProgressListener that throttles updates.
 * Every DownLoadListener call is posted to the main looper. The request methods first apply an
 * RxTransformer to unwrap Result, then may bind the stream to an activity or fragment lifecycle so
 * it ends at DESTROY or PAUSE, and then subscribe.
 */
package com.cyderix.qctt.http;

import android.os.Handler;
import android.os.Looper;

import com.cyderix.qctt.http.download.DownLoadListener;
import com.cyderix.qctt.http.download.ProgressListener;
import com.cyderix.qctt.http.download.ProgressResponseBody;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.http.parser.RxTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * Builds a fresh client on each call and enqueues a GET, so the callback runs on an OkHttp
     * worker thread. Because the interceptor replaces the body, the response the callback receives
     * carries the wrapped body, not the original.
     */
    public static void download(String url, final Callback callback, final ProgressListener listener) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), listener))
                                .build();
                    }
                })
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Downloads url into the file at cachePath. Start, progress and finish, or failure, are
     * reported to the listener on the main thread.
     */
    public static void download(String url, final String cachePath, final DownLoadListener listener) {

        download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp only logs what onResponse throws, so failures here are reported through
                // onFailure.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }
                // Copies the body in 2048-byte chunks. Opening the FileOutputStream truncates any
                // file already at cachePath.
                int len;
                byte[] buff = new byte[2048];
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(cachePath);
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A partial file would pass for a finished download.
                    new File(cachePath).delete();
                    onFailure(call, e);
                } finally {
                    // Closes both streams on every path: after a full copy, after a write error,
                    // or when opening the file fails.
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
            }
        }, new ProgressListener() {
            // Last percentage reported to onProgress. It starts at 0 and only moves up in steps
            // larger than 10 points.
            int progress;

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing keeps integer precision: 120 of 1000 bytes gives 12.
                // An unknown or zero length (contentLength <= 0) gives 0, so no progress is posted
                // then.
                long loading = contentLength > 0 ? bytesRead * 100 / contentLength : 0;
                // A report needs a gain of more than 10 points. Starting from 0, a reading of 12
                // is posted; after that nothing is posted until 23 (23 - 12 = 11).
                if (loading - progress > 10) {
                    progress = (int) loading;
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
                // onFinish depends only on done, not on the last percentage that was posted.
                if (done) {
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Unwraps Result with modelTransform and subscribes without any lifecycle binding, so the
     * request runs until it completes or fails.
     */
    public static <T> void request(Flowable<Result<T>> flowable, final RxModelSubscriber<T> subscriber) {
        flowable.compose(RxTransformer.<T>modelTransform()).subscribe(subscriber);
    }

    /**
     * Binding comes after the transform, so the stream ends when the activity reaches DESTROY and
     * the subscriber gets no callbacks after that.
     */
    public static <T> void request(RxAppCompatActivity activity, Flowable<Result<T>> flowable, final RxModelSubscriber<T> subscriber) {
        flowable.compose(RxTransformer.<T>modelTransform()).compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(subscriber);
    }

    /**
     * Same as the activity request, but the stream ends at PAUSE, so a paused screen gets no
     * callback.
     */
    public static <T> void requestPause(RxAppCompatActivity activity, Flowable<Result<T>> flowable, final RxModelSubscriber<T> subscriber) {
        flowable.compose(RxTransformer.<T>modelTransform()).compose(activity.<T>bindUntilEvent(ActivityEvent.PAUSE)).subscribe(subscriber);
    }

    /**
     * The fragment variants mirror the activity ones: this one ends at FragmentEvent.DESTROY, and
     * requestPause ends at FragmentEvent.PAUSE.
     */
    public static <T> void request(RxFragment fragment, Flowable<Result<T>> flowable, final RxModelSubscriber<T> subscriber) {
        flowable.compose(RxTransformer.<T>modelTransform()).compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(subscriber);
    }

    public static <T> void requestPause(RxFragment fragment, Flowable<Result<T>> flowable, final RxModelSubscriber<T> subscriber) {
        flowable.compose(RxTransformer.<T>modelTransform()).compose(fragment.<T>bindUntilEvent(FragmentEvent.PAUSE)).subscribe(subscriber);
    }

    /**
     * For raw Result streams: resultTransform is applied, and the RxResultSubscriber receives only
     * a code and a message.
     */
    public static void requestResult(Flowable<Result> flowable, final RxResultSubscriber subscriber) {
        flowable.compose(RxTransformer.resultTransform()).subscribe(subscriber);
    }

    /**
     * DESTROY-bound result variants for an activity and a fragment; result requests have no PAUSE
     * variant.
     */
    public static void requestResult(RxAppCompatActivity activity, Flowable<Result> flowable, final RxResultSubscriber subscriber) {
        flowable.compose(RxTransformer.resultTransform()).compose(activity.<Result>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(subscriber);
    }

    public static void requestResult(RxFragment fragment, Flowable<Result> flowable, final RxResultSubscriber subscriber) {
        flowable.compose(RxTransformer.resultTransform()).compose(fragment.<Result>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(subscriber);
    }

}
