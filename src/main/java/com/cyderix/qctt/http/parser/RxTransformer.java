/*
 * Rx transformers that turn Result streams into data or errors. On success both transformers clear
 * the shared token retry count. resultTransform then emits the whole Result, while modelTransform
 * emits only Result.getData. A token-invalid result becomes the TokenInvalidException singleton.
 * retryWhen catches it, refreshes the token synchronously, saves it and resubscribes upstream,
 * which resends the original request. Other failure codes become ServerException. Requests run on
 * the io scheduler and results arrive on the Android main thread.
 */
package com.cyderix.qctt.http.parser;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.exception.ServerException;
import com.cyderix.qctt.http.exception.TokenInvalidException;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.entity.Token;
import com.cyderix.qctt.util.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

public class RxTransformer {

    private final static String TAG = ApiFactory.TAG;

    /**
     * Raw-typed form that emits the Result itself, so subscribers can read its code and message,
     * as RxResultSubscriber does.
     */
    public static FlowableTransformer resultTransform() {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable upstream) {
                return upstream.flatMap(new Function<Result, Publisher>() {
                    @Override
                    public Publisher apply(Result model) {
                        return getSplitData(model, false);
                    }
                }).retryWhen(getRetryFunction()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Typed form that unwraps Result<T> into T for RxModelSubscriber<T>.
     */
    public static <T> FlowableTransformer<Result<T>, T> modelTransform() {
        return new FlowableTransformer<Result<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<Result<T>> upstream) {
                return upstream.flatMap(new Function<Result<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Result<T> result) {
                        return getSplitData(result, true);
                    }
                }).retryWhen(getRetryFunction()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * isGeneric selects between emitting result.getData() (modelTransform) and the Result itself
     * (resultTransform).
     */
    private static Flowable getSplitData(Result result, boolean isGeneric) {
        Flowable ret;
        if (result.isSuccess()) {
            // A success anywhere resets the count that is shared across all requests, so the retry
            // budget only limits back-to-back token failures.
            TokenInvalidException.getInstance().clearTryCount();
            if (isGeneric) {
                ret = createSuccess(result.getData());
            } else {
                ret = createSuccess(result);
            }
        } else if (result.isTokenInvalid()) {
            // tryCount grows with each refresh and is cleared by a successful result.
            // Starting at 0, six refreshes run (counts 0 to 5). At count 6 the stream fails with a
            // ServerException and the count resets.
            if (TokenInvalidException.getInstance().getTryCount() <= TokenInvalidException.MAX_COUNT) {
                LogUtils.d(TAG, "token过期，重新请求token");
                // Emits the shared singleton so that getRetryFunction can recognize this case by
                // type.
                ret = Flowable.error(TokenInvalidException.getInstance());
            } else {
                LogUtils.d(TAG, "token过期，重新次数大于" + TokenInvalidException.MAX_COUNT + "不再继续请求token");
                //token失效且超过重新请求最大次数时，默认为请求失败了，并刷新tryCount次数
                TokenInvalidException.getInstance().clearTryCount();
                Throwable error = new ServerException(result.getCode(), result.getMsg());
                ret = Flowable.error(error);
            }
        } else {
            // Any other code is passed to the subscriber as a ServerException carrying the
            // server's code and message.
            ret = Flowable.error(new ServerException(result.getCode(), result.getMsg()));
        }
        return ret;
    }

    /**
     * 功能描述：若为Token失效，则重新请求token
     *
     * @return
     */
    private static Function getRetryFunction() {
        // Handles every upstream error. For a TokenInvalidException it refreshes the token and
        // emits an item, which resubscribes. For anything else it emits that error, which ends the
        // stream with it.
        return new Function<Flowable<Throwable>, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Flowable<Throwable> f) {
                return f.flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable throwable) throws Exception {
                        if (throwable != null && throwable instanceof TokenInvalidException) {
                            Map<String, String> map = new HashMap<>(16);
                            map.put("appKey", "YOUR_APP_KEY");
                            map.put("secretKey", "YOUR_SECRET_KEY");
                            // execute blocks until the refresh returns. If it throws, for example
                            // an IOException, the exception ends the retry and reaches the
                            // subscriber's onError.
                            retrofit2.Call<Result<Token>> call = ApiFactory.create(AppApi.class).refreshToken(map);
                            // body() is null when the refresh call returns an HTTP error. The null
                            // check below then skips saving the token.
                            Result<Token> tokenResult = call.execute().body();
                            // The count grows whether or not the refresh worked. A failed refresh
                            // still resends the request with the old token, and after enough such
                            // rounds getSplitData gives up.
                            TokenInvalidException.getInstance().addTryCount();
                            if (tokenResult != null && tokenResult.isSuccess()) {
                                Token token = tokenResult.getData();
                                LogUtils.d(TAG, "token请求成功");
                                AppSpHelper.saveToken(token.getToken());
                                //重新获取临时Id
                                AppSpHelper.saveTempUserId(token.getUid());

                                // The push agent is reinitialized with the new token only when the
                                // privacy prompt no longer needs showing.
                                if (!AppSpHelper.isNeedShowPrivate()) {
                                    MultiPushAgent.init(App.getContext());//token过期，更新推送设备token
                                }
                            }
                            // The emitted item's value does not matter; any onNext here makes
                            // retryWhen resubscribe upstream.
                            return Flowable.just(throwable);
                        } else {
                            return Flowable.error(throwable);
                        }
                    }
                });
            }
        };
    }

    /**
     * 功能描述：生成 Flowable
     *
     * @param data 数据
     * @param <T>  范型
     * @return Flowable：内部对象
     */
    private static <T> Flowable<T> createSuccess(final T data) {
        // Emits exactly one item and then completes. If data is null, RxJava 2 signals a
        // NullPointerException instead of emitting it, which RxModelSubscriber reports as
        // NET_ERROR.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> subscriber) {
                try {
                    //通知接口成功
                    subscriber.onNext(data);
                    //通知接口完成
                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST);
    }
}
