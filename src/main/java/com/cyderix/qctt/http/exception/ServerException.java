package com.cyderix.qctt.http.exception;

/**
 * A Result whose code is not a success, carried to the subscriber with its code and message.
 */
public class ServerException extends Exception {

    private int errorCode;
    private String errorMsg;

    public ServerException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
