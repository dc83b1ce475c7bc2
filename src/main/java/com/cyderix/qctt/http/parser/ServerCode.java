/*
 * HTTP-style server codes, plus three client-side codes that RxModelSubscriber passes to onFailure
 * for no network, parse errors and other failures.
 */
package com.cyderix.qctt.http.parser;

public interface ServerCode {

    /*************************服务端错误码****************************/
    int CODE_400 = 400;
    int CODE_401 = 401;
    int CODE_402 = 402;
    int CODE_403 = 403;
    int CODE_404 = 404;
    int CODE_405 = 405;
    int CODE_406 = 406;
    int CODE_407 = 407;
    int CODE_4001 = 4001;
    int NET_DISCONNECT = 8888;//没有网络
    int NET_ERROR = 9999;//网络异常
    int PARSE_ERROR = 7777;//解析错误
}
