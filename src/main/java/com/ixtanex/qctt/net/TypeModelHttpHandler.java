/*
 * Turns a success response into a typed object. It parses the body again with parseResponse,
 * treats status 200 and 400 as success and maps the whole body with Gson to the class's type
 * argument. Other statuses and network failures go to onFailure(String, String).
 */
package com.ixtanex.qctt.net;

import android.text.TextUtils;

import com.ixtanex.qctt.net.parser.DataResult;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @描述 访问服务器返回值处理类
 */
public abstract class TypeModelHttpHandler<T> extends TypeBaseHttpHandler {
    private boolean showToast = false;

    public TypeModelHttpHandler() {

    }

    /**
     * @param showToast 是否当错误时当吐司显示服务器返回值错误信息
     */
    public TypeModelHttpHandler(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onBaseSuccess(String s) {
        DataResult mResult = parseResponse(s);
        T mData = null;
        if (mResult != null) {
            String statusCode = mResult.getStatusCode();

            // 400 takes the success path too, so callers receive the mapped body for both codes.
            if (statusCode.equals(ServerCode.CODE_200) || statusCode.equals(ServerCode.CODE_400)) {
                if (!TextUtils.isEmpty(s)) {
                    // 处理正常逻辑
                    Gson gson = new Gson();
                    try {
                        // Gson maps the full response, not a data sub-field, so T must mirror the
                        // top-level JSON, e.g. a class shaped like VideoInfoModel with statusCode
                        // and data.
                        mData = gson.fromJson(s, getGenericType());
                    } catch (Exception e) {
                        // 解析失败时以 null 回调
                    }
                    onSuccess(mData);
                } else {
                    onSuccess(null);
                }
            } else {
                // 统一处理错误逻辑
                String message = "";
                // The message is always empty here, while TypeRootHttpHandler forwards the
                // server's message field.
                onError(mResult.getStatusCode(), message);
            }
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
     * Reads the first type argument of the runtime class's direct superclass, so it works for an
     * anonymous subclass such as new TypeModelHttpHandler<VersionBean>(){}; one more level of
     * non-generic subclassing yields null.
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
