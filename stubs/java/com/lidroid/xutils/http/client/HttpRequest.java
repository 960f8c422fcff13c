/*
 * Stand-in for xUtils' com.lidroid.xutils.http.client.HttpRequest, written from its callers: only
 * its HttpMethod names are used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only GET and POST exist here; xUtils also has PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
