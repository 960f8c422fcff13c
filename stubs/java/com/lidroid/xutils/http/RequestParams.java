/*
 * Stand-in for xUtils' com.lidroid.xutils.http.RequestParams, written from its callers: the body of
 * an HttpUtils request, text fields and streamed file parts.
 */
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<Object[]> parts = new ArrayList<Object[]>();

    /** Read by HttpUtils: {name, value} for text fields; {name, stream, length, fileName} for file parts. */
    public List<Object[]> getParts() {
        return parts;
    }

    public void addBodyParameter(String name, String value) {
        parts.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
        parts.add(new Object[]{name, stream, length, fileName});
    }
}
