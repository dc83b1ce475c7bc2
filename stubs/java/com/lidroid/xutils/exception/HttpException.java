// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils.exception;

/** A failed request; the message tells the HTTP status or the cause. */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
