/*
 * Stand-in for xUtils' com.lidroid.xutils.http.ResponseInfo, written from its callers: what a
 * successful HttpUtils call gives back.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
