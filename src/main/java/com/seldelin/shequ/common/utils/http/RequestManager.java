/*
 * Holds one app-wide request queue and turns each add call into a request that carries a JSON
 * body, is tagged with the calling Context, and is queued. init must run before any add or cancel
 * call, because the queue stays null until then. The add methods differ only in the MyRequest
 * constructor and the type they pass.
 */
package com.seldelin.shequ.common.utils.http;

import android.content.Context;

import com.android.myVolley.RequestQueue;
import com.android.myVolley.Response;
import com.android.myVolley.toolbox.Volley;

public class RequestManager {
    private Context context;
    private RequestQueue requestQueue;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static RequestManager instance = null;


    private RequestManager() {
    }

    public static RequestManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Calling init again replaces the queue, and requests already on the old queue can no
        // longer be reached by cancelRequests.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();
    }

    public void addRequest(Context context,String url,Response.Listener listener,Response.ErrorListener errorListener,String jsonParame)
    {
        MyRequest<String> request = new MyRequest<>(url,listener,errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }

    public void addBeanRequest(Context context,String url,Class c , Response.Listener listener, Response.ErrorListener errorListener, String jsonParame)
    {
        MyRequest request = new MyRequest(url,c, MyRequest.Type.BEAN,listener,errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }

    public void cancelRequests(Object object){
        // Cancels every queued request whose tag equals object; passing the Context given to the
        // add methods cancels all of its requests.
        requestQueue.cancelAll(object);
    }

    public void addStringRequest(Context context, String url, Response.Listener listener, Response.ErrorListener errorListener, String jsonParame) {
        MyRequest request = new MyRequest(url, String.class, MyRequest.Type.STRING, listener, errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }

    public void addListRequest(Context context,String url,Class c , Response.Listener listener, Response.ErrorListener errorListener, String jsonParame)
    {
        MyRequest request = new MyRequest(url,c, MyRequest.Type.LIST,listener,errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }

    public void addDefaultRequest(Context context,String url,Response.Listener loginListener,Response.ErrorListener errorListener,String jsonParame){
        // DEFAULT and USER requests pass no result class, only the type.
        MyRequest request = new MyRequest(url,null,MyRequest.Type.DEFAULT,loginListener,errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }

    public void addUserRequest(Context context,String url,Response.Listener loginListener,Response.ErrorListener errorListener,String jsonParame)
    {
        MyRequest request = new MyRequest(url,null, MyRequest.Type.USER,loginListener,errorListener);
        request.setTag(context);
        request.setRequestBody(jsonParame);
        requestQueue.add(request);
    }
}
