/*
 * Wraps android.util.Log so that each message is written only while ServerConfig.DEBUG is true.
 * Each message is prefixed with the calling class, method and line, which getTraceInfo reads from
 * the stack of a fresh Throwable.
 */
package com.cyderix.qctt.util;

import android.util.Log;

import com.cyderix.qctt.http.ServerConfig;

public class LogUtils {

    public static void i(String TAG, String msg) {
        if (ServerConfig.DEBUG) {
            Log.i(TAG, getTraceInfo() + "  :  " + msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (ServerConfig.DEBUG) {
            Log.w(TAG, getTraceInfo() + "  :  " + msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (ServerConfig.DEBUG) {
            Log.e(TAG, getTraceInfo() + "  :  " + msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (ServerConfig.DEBUG) {
            Log.d(TAG, getTraceInfo() + "  :  " + msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (ServerConfig.DEBUG) {
            Log.v(TAG, getTraceInfo() + "  :  " + msg);
        }
    }

    /**
     * Index 2 is the caller only because index 0 is this method and index 1 is the level wrapper,
     * so this must stay called directly from those wrappers. The package is cut at the last dot,
     * giving for example MainActivity->onCreate()->42; nested classes keep their $ part.
     */
    private static String getTraceInfo() {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] sts = new Throwable().getStackTrace();

        String clsName = sts[2].getClassName();
        int prefix = clsName.lastIndexOf('.');
        if (prefix >= 0) {
            clsName = clsName.substring(prefix + 1, clsName.length());
        }
        String methodName = sts[2].getMethodName();
        int line = sts[2].getLineNumber();
        return sb.append(clsName).append("->").append(methodName).append("()->").append(line).toString();
    }
}
