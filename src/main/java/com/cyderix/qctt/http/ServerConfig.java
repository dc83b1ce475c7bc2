/*
 * Builds server URLs from the server_host resource, the fixed version 9.2.0, a slash, and then the
 * given path; an empty path gives the base URL.
 */
package com.cyderix.qctt.http;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;

public class ServerConfig {

    public static boolean DEBUG;

    public static String getServerUrl(String context) {
        return App.getContext().getString(R.string.server_host) + ServerConfig.getApiVersion() + "/" + context;
    }

    /**
     * 获取接口版本号
     */
    public static String getApiVersion() {
        return "9.2.0";
    }
}
