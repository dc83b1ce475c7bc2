/*
 * Static wrappers around one shared AsyncHttpClient that send GET and POST calls to module URLs
 * resolved by ServerConfig, plus plain GETs for downloads and GIF images. get and post build their
 * parameters through getRequestData, then attach an OnCheckTokenListener to the handler. When
 * TypeBaseHttpHandler sees status 4001 and refreshes the token, onSuccess resends the same request
 * and onFailure reports a fixed error code through the handler.
 */
package com.ixtanex.qctt.net;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QcttHttpClient {
    public static String TAG = "QcttHttpClient";
    /**
     * Shared by every call in this class, so all requests go through one client instance.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * 下载文件
     *
     * @param requestUrl
     * @param responseHandler
     */
    public static void download(String requestUrl, RangeFileAsyncHttpResponseHandler responseHandler) {
        LogUtil.d(TAG, "RequestUrl:------>" + requestUrl);
        // With null params the URL is requested as given, without the platform, user or token
        // fields that getRequestData adds.
        httpClient.get(requestUrl, null, responseHandler);
    }

    /**
     * 网络请求封装Get
     *
     * @param module          接口名
     * @param hashMap         请求参数
     * @param responseHandler
     */
    public static void get(final String module, final HashMap<String, String> hashMap, final TypeBaseHttpHandler responseHandler) {
        final String requestUrl = ServerConfig.getServerUrl(module);
        LogUtil.d(TAG, "RequestUrl:------>" + requestUrl);
        final RequestParams params = getRequestData(hashMap);
        httpClient.get(requestUrl, params, responseHandler);
        // TypeBaseHttpHandler consults this listener only after a 4001 response and the token
        // request that follows it, so one handler instance serves both the first request and the
        // retry.
        responseHandler.setOnCheckTokenListener(new OnCheckTokenListener() {
            @Override
            public void onSuccess() {
                // The parameters are rebuilt instead of reusing params, so the retry carries the
                // new QcttGlobal.token stored by the refresh.
                RequestParams params1 = getRequestData(hashMap);
                LogUtil.d(TAG, "获取Token成功，重新请求接口:" + module);
                httpClient.get(requestUrl, params1, responseHandler);
            }

            @Override
            public void onFailure() {
                // Calls the handler's two-argument onFailure directly, not the transport-failure
                // overload.
                responseHandler.onFailure("8888", "获取Token失败");
            }
        });
    }

    /**
     * 网络请求封装 Post
     *
     * @param module          接口名
     * @param hashMap         参数
     * @param responseHandler
     */
    public static void post(final String module, final Map<String, String> hashMap, final TypeBaseHttpHandler responseHandler) {
        final String requestUrl = ServerConfig.getServerUrl(module);
        LogUtil.d(TAG, "RequestUrl:------>" + requestUrl);
        final RequestParams params = getRequestData(hashMap);
        httpClient.post(requestUrl, params, responseHandler);
        responseHandler.setOnCheckTokenListener(new OnCheckTokenListener() {
            @Override
            public void onSuccess() {
                RequestParams params1 = getRequestData(hashMap);
                LogUtil.d(TAG, "获取Token成功，重新请求接口:\n" + module);
                httpClient.post(requestUrl, params1, responseHandler);
            }

            @Override
            public void onFailure() {
                responseHandler.onFailure("8888", "获取Token失败");
            }
        });
    }

    /**
     * 获取gif动画图
     */
    public static void getGifImage(final String url,
                                   final AsyncHttpResponseHandler responseHandler) {

        LogUtil.d(TAG, "getGifImage:------>" + url);
        httpClient.get(url, null, responseHandler);
    }

    /**
     * Copies each entry's key and value as strings into a new RequestParams; a null map yields
     * only the fixed fields added below.
     */
    private static RequestParams getRequestData(Map hashMap) {
        RequestParams params = new RequestParams();
        if (hashMap != null) {
            Iterator iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                String key_str = key.toString();
                String val_str = "";
                try {
                    // A null value throws here and is caught, so the key is still sent with an
                    // empty string, e.g. a null "page" entry becomes page="".
                    val_str = val.toString();
                } catch (Exception e) {
                }
                params.put(key_str, val_str);
            }
        }
        // platform and token are put after the caller's entries, so they replace any caller value
        // under the same key; the user id goes out under both userid and userId.
        String userid = UserInfoHelper.getUserId();
        params.put("platform", "android");
        params.add("userid", userid);
        params.add("userId", userid);
        params.put("token", QcttGlobal.token);
        // deviceid is sent only when the MAC address is neither null nor empty.
        if (!(BaseApplication.macAddress == null || "".equals(BaseApplication.macAddress))) {
            params.put("deviceid", BaseApplication.macAddress);
        }
        return params;
    }
}
