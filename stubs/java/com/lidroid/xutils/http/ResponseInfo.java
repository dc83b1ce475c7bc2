// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils.http;

/** A successful answer: its body. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
