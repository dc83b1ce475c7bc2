/*
 * Base text response handler that parses each body into a DataResult and picks one of three paths.
 * A body that is not a JSON object, or that fails to parse, goes to the abstract onFailure with
 * the HTTP status as its code. Status 4001 starts a token request through QcttHttpClient.get,
 * whose result updates QcttGlobal.token and the cache. The listener set by QcttHttpClient then
 * resends or fails the original call. Any other status hands the raw body to onBaseSuccess, where
 * subclasses parse it again.
 */
package com.ixtanex.qctt.net;

import com.ixtanex.qctt.net.parser.DataResult;
import com.ixtanex.qctt.net.parser.DataResultParser;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.LogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class TypeBaseHttpHandler extends TextHttpResponseHandler {
    protected static final String TAG = QcttHttpClient.TAG;
    /**
     * Set by QcttHttpClient.get and post; it stays null when a handler is used directly, and the
     * refresh outcome is then dropped.
     */
    private OnCheckTokenListener listener;

    public TypeBaseHttpHandler() {
    }

    public void setOnCheckTokenListener(OnCheckTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        LogUtil.d(TAG, "Response------>" + s);
        // A response that is not a JSON object, or that fails to parse, gives null. It is then
        // reported through onFailure.
        DataResult mResult = parseResponse(s);
        if (mResult != null) {
            String statusCode = mResult.getStatusCode();

            // Only 4001 is intercepted here; every other status, including error codes, goes to
            // onBaseSuccess for the subclass to judge.
            if (statusCode.equals(ServerCode.CODE_4001)) {
                LogUtil.d(TAG, "Token失效，重新获取");
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("appKey", "qctt");
                hashMap.put("secretKey", "2015");
                QcttHttpClient.get("/Tokenqctt/getVerificationToken", hashMap, new TypeRootHttpHandler<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // A token response that Gson could not map reaches this point as null data
                        // and is treated as a failed refresh.
                        if (data == null) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            return;
                        }
                        String token = data.get("token");
                        // Stored in memory, so the retry's rebuilt parameters pick it up, and in
                        // the cache under VerificationToken.
                        QcttGlobal.token = token;
                        CacheUtils.putString("VerificationToken", token);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorInfo) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            } else {
                onBaseSuccess(s);
            }
        } else {
            // Example: an HTML error page returned with status 200 becomes onFailure("200", page
            // text).
            onFailure(String.valueOf(i), s);
        }
    }

    public abstract void onBaseSuccess(String s);

    public abstract void onFailure(String errorCode, String errorMsg);

    /**
     * 检验返回值是否符合json格式
     *
     * @param response
     * @return
     */
    public static Object checkResponse(String response) {
        // Only a trimmed body starting with "{" is tokenized; "[1,2]" or null returns null, and a
        // malformed object such as "{a" logs the JSONException and returns null.
        if (response != null) {
            response = response.trim();
            if (response.startsWith("{")) {
                Object result = null;
                try {
                    result = new JSONTokener(response).nextValue();
                    return result;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
        return null;
    }

    /**
     * 解析result json字符串
     *
     * @param response
     * @return
     */
    public static DataResult parseResponse(String response) {
        DataResult mResult = null;
        Object json = checkResponse(response);
        // Returns null for anything checkResponse rejects and when DataResultParser throws
        // JSONException.
        if (json instanceof JSONObject) {
            JSONObject resultJson = (JSONObject) json;
            try {
                mResult = DataResultParser.parse(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mResult;
    }
}
