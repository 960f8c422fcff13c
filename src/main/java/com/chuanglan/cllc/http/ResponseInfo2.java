/*
 * Holds a response's content type and length; the defaults, null and -1, stand for unknown.
 */
package com.chuanglan.cllc.http;

public class ResponseInfo2 {
    private int contentLength = -1;

    private String contentType = null;

    public ResponseInfo2() {
    }

    public ResponseInfo2(String contentType, int contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
