/*
 * OkHttp interceptor that adds shared fields to every POST that has a form or multipart body:
 * platform, user id, token, the selected province (sent as both region and area), device id and
 * app version name. It rebuilds that body with the shared fields first and the request's own
 * fields after them. Requests of any other method or body type pass through unchanged. The values
 * are read again on each call, so a request resent after a token refresh carries whatever
 * AppSpHelper.getToken returns at that moment.
 */
package com.cyderix.qctt.http.interceptor;

import android.text.TextUtils;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        // Rebuilt for every request so that user, token and city changes show up on the next call.
        Map<String, String> paramsMap = new HashMap<>(16);
        String userId = UserHelper.getUserId();
        paramsMap.put("platform", "android");
        paramsMap.put("userId", userId);
        paramsMap.put("token", AppSpHelper.getToken());
        paramsMap.put("region", CitySpHelper.getProVince());//这个是选中的城市
        paramsMap.put("area", CitySpHelper.getProVince());//这个是选中的城市
        paramsMap.put("deviceid", DeviceUtils.getDeviceId());
        paramsMap.put("dataVersion", AppUtils.getVersionName(App.getContext()));//数据版本


        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (TextUtils.equals(request.method(), "POST")) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                if (paramsMap.size() > 0) {
                    // The shared fields go in first, in HashMap order. For a caller form of
                    // page=1, the body becomes the seven shared fields followed by page=1. A
                    // caller field with the same name, such as token, is sent as well rather than
                    // replacing the shared one.
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                FormBody body = (FormBody) request.body();
                int size = body.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        bodyBuilder.add(body.name(i), body.value(i));
                    }
                }
                builder.post(bodyBuilder.build());
                request = builder.build();
            } else if (request.body() instanceof MultipartBody) {
                // The new body is always of type multipart/form-data with a fresh boundary,
                // whatever the original multipart type was. The original parts are appended
                // unchanged after the shared text parts.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        bodyBuilder.addPart(part);
                    }
                }
                builder.post(bodyBuilder.build());
                request = builder.build();
            }
        }
        // Proceeds with the rebuilt request when a body was replaced, otherwise with the original.
        return chain.proceed(request);
    }
}
