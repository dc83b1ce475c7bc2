/*
 * Reads statusCode straight from the JSON object instead of from DataResult. Responses with 200
 * and 400 are mapped with Gson to the class's type argument. Other statuses are reported with the
 * server's message field, while bodies without statusCode and network failures are reported with
 * code "9999".
 */
package com.ixtanex.qctt.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class TypeRootHttpHandler<T> extends TypeBaseHttpHandler {
    private boolean showToast = false;

    public TypeRootHttpHandler() {

    }

    public TypeRootHttpHandler(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onBaseSuccess(String s) {
        Object json = checkResponse(s);
        T mData = null;
        if (json instanceof JSONObject) {
            JSONObject resultJson = (JSONObject) json;
            // A JSON object without statusCode is reported as a server error instead of being
            // passed to onSuccess.
            if (resultJson.has("statusCode")) {
                String statusCode = resultJson.optString("statusCode");

                if (statusCode.equals(ServerCode.CODE_200) || statusCode.equals(ServerCode.CODE_400)) {

                    // 处理正常逻辑
                    Gson gson = new Gson();
                    try {
                        // The whole body is mapped to T; a mapping error leaves mData null, and
                        // the token refresh in TypeBaseHttpHandler treats that null as a failure.
                        mData = gson.fromJson(s, getGenericType());
                    } catch (Exception e) {
                        // 解析失败时以 null 回调
                    }
                    onSuccess(mData);
                } else {
                    // 统一处理错误逻辑
                    String message = resultJson.optString("message");
                    if (TextUtils.isEmpty(message)) {
                        message = "";
                    }
                    onError(statusCode, message);
                }
            } else {
                onError("9999", "服务器错误");
            }

        } else {
            onError("9999", "服务器错误");
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        String msg = "连接服务器失败，请检查网络是否正常";
        onError("9999", msg);
    }

    private void onError(String code, String message) {
        if (showToast) {

        }
        onFailure(code, message);
    }

    /**
     * Same lookup as in TypeModelHttpHandler, e.g. Map<String, String> for the anonymous handler
     * that TypeBaseHttpHandler creates for the token refresh.
     */
    public Type getGenericType() {
        Type type = null;
        Class<?> subclass = this.getClass();
        Type superType = subclass.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superType;
            type = parameterizedType.getActualTypeArguments()[0];
        }
        return type;
    }

    public abstract void onSuccess(T data);
}
