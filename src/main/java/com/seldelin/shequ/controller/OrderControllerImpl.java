/*
 * Gives screens one shared instance whose getHouseNotices call is handed on to a RatingApi.
 */
package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.api.shop.ConfigApi;
import com.seldelin.shequ.api.RatingApi;
import com.seldelin.shequ.api.impl.CommunityNewsApiImpl;

/**
 * Singleton that forwards house notice list requests to CommunityNewsApiImpl and passes the result to the
 * caller's callback.
 */
public class OrderControllerImpl implements ConfigApi {

	/**
	 * Set in the private constructor, so it is never null once getInstance returns.
	 */
	private RatingApi orderService;
	
	/**
	 * Singleton Pattern
	 */
	private static class SingletonHolder {
		private static OrderControllerImpl INSTANCE = new OrderControllerImpl();
	}
	
	private OrderControllerImpl(){
		orderService = new CommunityNewsApiImpl();
	}
	
	
	public static OrderControllerImpl getInstance(){
		return SingletonHolder.INSTANCE;
	}

	
	@Override
	public void getHouseNotices(Context context, int type, int action, int targetId, int userId,
			ResultCallback callback, ErrorListener errorListener) {
		
		// The four ints go to submitRating in the order received (type, action, targetId, userId);
		// all are int, so a swap would still compile.
		orderService.submitRating(context, type, action, targetId, userId, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}

}
