/*
 * Decodes the response body into text with the given charset, UTF-8 by default, and passes it to
 * onTextSuccess on the main thread; an unsupported charset name turns the success into an
 * onFailure call carrying the exception text.
 */
package com.chuanglan.cllc.http;

import java.io.UnsupportedEncodingException;

public abstract class StringCallback extends HttpCallback {
    private String charset = null;

    public StringCallback() {
        this("utf-8");
    }

    public abstract void onTextSuccess(String text);

    public StringCallback(String charset) {
        this.charset = charset;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            String text = new String(data, this.charset);
            com.chuanglan.cllc.util.Logger.log("http", "onSuccess: " + text);
            onTextSuccess(text);
        } catch (UnsupportedEncodingException e) {
            com.chuanglan.cllc.util.Logger.log("http", "onFailure: " + e.toString());
            onFailure(e.toString());
        }
    }
}
