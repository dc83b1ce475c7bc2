/*
 * Receives JSON messages from page script through an injected Java object, finds the handler
 * registered under the message's name, and sends that handler's result back by evaluating script
 * in the page. Messages arrive off the main thread and are posted to the view's thread before the
 * handler map is read, so handlers run, and reply, on the main thread. The map is a plain HashMap,
 * so registerHandler belongs on that same thread.
 */
package com.cyderix.qctt.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge: the page calls a registered Java handler with
 * window.WVJBInterface.notice(JSON.stringify({handlerName, data, callbackId})); the handler runs
 * on the main thread, and its answer goes back through
 * WebViewJavascriptBridge._handleMessageFromJava({responseId, responseData}).
 */
public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        // Without JavaScript enabled the page could not reach the injected interface at all.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(final String message) {
                // JavascriptInterface methods are called on a WebView background thread; posting
                // moves the work to the main thread, where evaluateJavascript has to run.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(message);
                    }
                });
            }
        }, "WVJBInterface");
    }

    /**
     * A later handler under the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    private void dispatch(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A name with no registered handler drops the message without any reply.
            WVJBHandler handler = handlers.get(json.optString("handlerName"));
            if (handler == null) {
                return;
            }
            // Null when the page sent no callbackId, meaning it expects no answer and onResult
            // does nothing.
            final String callbackId = json.optString("callbackId", null);
            // A message without data passes JSONObject.NULL, so the handler receives an object
            // either way.
            handler.handler(json.has("data") ? json.get("data") : JSONObject.NULL, new WVJBResponseCallback() {
                @Override
                public void onResult(Object data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put("responseId", callbackId);
                        // JSONObject.put with null would remove the key, so null becomes JSON null
                        // and the reply still carries responseData.
                        response.put("responseData", data == null ? JSONObject.NULL : data);
                        // The response's string form is JSON, which is also a valid JavaScript
                        // object literal, e.g. {"responseId":"cb_1","responseData":true}.
                        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + response + ")", null);
                    } catch (JSONException ignored) {
                    }
                }
            });
        } catch (JSONException ignored) {
            // Not a bridge message.
        }
    }
}
