package com.cyderix.qctt.http.exception;

/**
 * Single shared instance. Its tryCount counts token refreshes across all requests and is cleared
 * by a successful result or at the limit.
 */
public class TokenInvalidException extends Exception {

    public static final int MAX_COUNT = 5;//重新请求token的最大次数

    private static TokenInvalidException instance;

    private int tryCount = 0;

    private TokenInvalidException() {

    }

    public static TokenInvalidException getInstance() {
        if (instance == null) {
            instance = new TokenInvalidException();
        }
        return instance;
    }


    public int getTryCount() {
        return tryCount;
    }

    public void addTryCount() {
        this.tryCount++;
    }

    public void clearTryCount() {
        this.tryCount = 0;
    }
}
