/*
 * Keeps one shared Volley RequestQueue behind a lazily created singleton. Each add method builds a
 * MyRequest for one response type, tags it with the caller's Context, attaches the network-mode
 * string and enqueues it. Because the requests are tagged, cancelAllVolley can drop everything a
 * given Context started. initQueue must run before most add methods, since only addRequestGetList
 * creates the queue when it is missing.
 */
package com.seldelin.shequ.common.utils.http;

import android.content.Context;

import com.android.myVolley.RequestQueue;
import com.android.myVolley.Response;
import com.android.myVolley.toolbox.Volley;

public class VolleyUtils {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * object.
	 */
	private static volatile VolleyUtils instance = null;
	private RequestQueue mQueue;
	private Context context;

	private VolleyUtils() {
	}

	/**
	 * The first check skips locking once the instance exists. The second check, inside the lock,
	 * stops two racing threads from each creating one.
	 */
	public static VolleyUtils getInstance() {
		if (instance == null) {
			synchronized (VolleyUtils.class) {
				if (instance == null) {
					instance = new VolleyUtils();
				}
			}
		}
		return instance;
	}
	
	public void addRequestGetBean(Context context,String url,Class cls,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url,cls, MyRequest.Type.BEAN,listener, errorListener);
		// The Context becomes the tag that cancelAllVolley matches on.
		request.setTag(context);
		request.setParam(netWorkMode);
		mQueue.add(request);
	}
	
	public void addRequestGetList(Context context,String url,Class cls,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url, cls, MyRequest.Type.LIST,listener, errorListener);
		request.setTag(context);
		request.setParam(netWorkMode);
		// This is the only add method that falls back to creating the queue itself.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		mQueue.add(request);
	}
	
	public void addRequestGetSuccess(Context context,String url,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url, listener, errorListener);
		request.setTag(context);
		request.setParam(netWorkMode);
		mQueue.add(request);
	}
	
	public void addRequestGetString(Context context,String url,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url,String.class,MyRequest.Type.STRING,listener, errorListener);
		request.setTag(context);
		request.setParam(netWorkMode);
		mQueue.add(request);
	}
	
	public void addRequestGetJson(Context context,String url,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url,null,MyRequest.Type.DEFAULT,listener,errorListener);
		request.setTag(context);
		request.setParam(netWorkMode);
		mQueue.add(request);
	}
	public void addRequestGetUser(Context context,String url,Response.Listener listener,Response.ErrorListener errorListener,String netWorkMode){
		MyRequest request = new MyRequest(url,null,MyRequest.Type.ACCOUNT,listener,errorListener);
		request.setTag(context);
		request.setParam(netWorkMode);
		mQueue.add(request);
	}

	public void initQueue(Context context) {
		this.context = context;
		// Calling this again replaces the queue, so cancelAllVolley then reaches only requests
		// added afterwards.
		mQueue = Volley.newRequestQueue(context);
	}
	
	/**
	 * Passing the same Context given to the add methods cancels every request tagged with it.
	 */
	public void cancelAllVolley(Object obj){
		mQueue.cancelAll(obj);
	}
}
