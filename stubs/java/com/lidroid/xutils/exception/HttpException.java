// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status (0 when no answer came) and the cause. */
public class HttpException extends Exception {
    private final int mExceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
