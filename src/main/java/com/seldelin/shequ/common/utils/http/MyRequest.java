/*
 * Volley request that posts a UTF-8 text body and turns the server's JSON reply into the
 * listener's result type. The Type given at construction picks the JsonUtils conversion, and clazz
 * is the target class for bean and list results. Parsing runs in parseNetworkResponse. A
 * VolleyError thrown by JsonUtils becomes an error response, and a successful result reaches the
 * listener through deliverResponse.
 */
package com.seldelin.shequ.common.utils.http;

import com.android.myVolley.Request;
import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.model.UserFactory;

import java.nio.charset.StandardCharsets;

/**
 * 应用的请求: 以请求体POST到服务器, 按类型用JsonUtils解析返回的Json
 */
public class MyRequest<T> extends Request<T> {

    /**
     * BEAN: 'results'转为指定的类; LIST: 'results'转为指定类的列表; STRING: 'results'为字符串;
     * USER: 'results'中的'accountInfo'转为User; ACCOUNT: 同USER, 装在UserFactory里交给旧的dao层;
     * DEFAULT: 原样返回服务器的文本
     */
    public enum Type {
        BEAN, LIST, STRING, DEFAULT, USER, ACCOUNT
    }

    /**
     * Raw Class; only BEAN and LIST read it, and it may be null for the other types.
     */
    private final Class clazz;
    /** 为null时只检查返回是否成功, 成功则返回原文 */
    private final Type type;
    private final Response.Listener<T> listener;
    /**
     * Not final: it is set after construction and must be set before the request is sent to be
     * included.
     */
    private String requestBody;

    /**
     * With no class and no type, the reply is only checked for success and then passed on as raw
     * text.
     */
    public MyRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, null, null, listener, errorListener);
    }

    public MyRequest(String url, Class clazz, Type type, Response.Listener<T> listener,
                     Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.clazz = clazz;
        this.type = type;
        this.listener = listener;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * VolleyUtils的旧接口把请求体称作param
     */
    public void setParam(String param) {
        setRequestBody(param);
    }

    @Override
    public byte[] getBody() {
        // A null body means the request is sent without content.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(String reply) {
        try {
            Object result;
            if (type == null) {
                JsonUtils.checkSuccess(reply);
                // The raw reply text is the result, so T should be String here.
                result = reply;
            } else {
                switch (type) {
                    case BEAN:
                        result = JsonUtils.jsonResultToBean(reply, clazz);
                        break;
                    case LIST:
                        result = JsonUtils.jsonToList(reply, clazz);
                        break;
                    case STRING:
                        result = JsonUtils.jsonResultToString(reply);
                        break;
                    case USER:
                        result = JsonUtils.jsonToUser(reply);
                        break;
                    case ACCOUNT:
                        // ACCOUNT wraps the parsed user and copies its account type onto the
                        // wrapper; jsonToUser runs once, so both fields come from the same user
                        // object.
                        UserFactory account = new UserFactory();
                        account.setUser(JsonUtils.jsonToUser(reply));
                        account.setAccountType(account.getUser().getAccountType());
                        result = account;
                        break;
                    // Reached only by DEFAULT, which passes the text through unconverted.
                    default:
                        result = reply;
                        break;
                }
            }
            // The cast is unchecked, so the caller's T must match what the chosen Type produces; a
            // mismatch shows up as a ClassCastException in the listener.
            return Response.success((T) result);
        } catch (VolleyError error) {
            // JsonUtils signals a failed or malformed reply with VolleyError, which goes back as
            // an error response instead of a result.
            return Response.error(error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener is allowed; the parsed result is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
