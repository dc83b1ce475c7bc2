/*
 * Holds one shared OkHttpClient, built once in the static block, and builds Retrofit services and
 * plain GET calls on top of it. Every request passes through ParamsInterceptor and then a
 * body-level logger, with 20-second timeouts and no automatic retry after a connection failure.
 */
package com.cyderix.qctt.http;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.interceptor.ParamsInterceptor;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {
    public static String TAG = "ApiFactory";

    private static OkHttpClient sHttpClient;

    static {
        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (StringUtils.isNeedLog(message)) {
                    // Lines that contain = but no : are treated as form bodies and logged as JSON;
                    // header lines contain : and are logged unchanged. For example, a=1&b=2
                    // becomes {"a":"1","b":"2"}, because both replacements act on every match.
                    if (message.contains("=") && !message.contains(":")) {
                        LogUtils.d("ApiFactory", "{\"" + message.replaceAll("&", "\",\"").replace("=", "\":\"") + "\"}");
                    } else {
                        LogUtils.d("ApiFactory", message);
                    }
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // ParamsInterceptor is added first, so the logger sees the request in the form
        // ParamsInterceptor passes on.
        sHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * 返回对应接口的api服务
     *
     * @param clazz api接口类
     * @param <T>   api接口类
     * @return api服务
     */
    public static <T> T create(Class<T> clazz) {
        // A new Retrofit is built on every call, but all of them share sHttpClient. The base URL
        // is host + version + "/"; the trailing slash is what lets Retrofit resolve relative paths
        // under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl(""))
                .client(sHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * 创建config页面服务
     */
    public static <T> T createConfig(Class<T> clazz) {
        // Builds the same base URL as create, host + version + "/", by writing it out directly.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.server_host) + ServerConfig.getApiVersion() + "/")
                .client(sHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    public static void loadUrl(String url){
        Request request = new Request.Builder().url(url).get().build();
        // Fire-and-forget GET. Closing the response releases its connection.
        sHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public static void loadUrl(String url,Callback callback){
        Request request = new Request.Builder().url(url).get().build();
        // The caller's callback is responsible for closing the response.
        sHttpClient.newCall(request).enqueue(callback);
    }
}
