package com.cyderix.qctt.http.parser;

/**
 * Server envelope: {"code": 200, "msg": "ok", "data": payload}. Only code 200 is a success, and
 * code 4001 means the token has expired.
 */
public class Result<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isTokenInvalid() {
        return code == ServerCode.CODE_4001;
    }
}
