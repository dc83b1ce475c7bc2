/*
 * Passes the raw response text to onSuccess(String) when it is a JSON object, without checking its
 * status. Anything else, or a network failure, goes through onFailure(String, String).
 */
package com.ixtanex.qctt.net;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public abstract class TypeStringHttpHandler extends TypeBaseHttpHandler {
    private boolean showToast = false;

    public TypeStringHttpHandler() {

    }

    public TypeStringHttpHandler(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onBaseSuccess(String s) {
        Object json = checkResponse(s);
        if (json instanceof JSONObject) {
            // The caller receives the unparsed string and does its own parsing.
            this.onSuccess(s);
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

    public abstract void onSuccess(String data);
}
