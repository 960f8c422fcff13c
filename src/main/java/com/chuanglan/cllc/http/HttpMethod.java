/*
 * An enum of two HTTP request methods with no other state.
 */
package com.chuanglan.cllc.http;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET,
    POST
}
