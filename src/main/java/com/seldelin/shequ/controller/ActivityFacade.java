/*
 * Routes four OrderApi calls to one FavoriteApi object, a SwingApiImpl built when the singleton is
 * created. Each method wraps the success path in a Response.Listener that hands the response
 * object unchanged to a BaseActivity.ResultCallback. The error listener is passed straight
 * through, so failures reach the caller only through errorListener, never through callback.
 * Callers get the shared instance from getInstance, and the methods may be called in any order.
 */
package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.FavoriteApi;
import com.seldelin.shequ.api.impl.SwingApiImpl;
import com.seldelin.shequ.api.shop.OrderApi;

public class ActivityFacade implements OrderApi {

    // Lazily created singleton
    private static class InstanceHolder {
        /**
         * The JVM initializes this field when InstanceHolder is first touched, which is the first
         * getInstance call; class initialization guarantees it runs once even with concurrent
         * callers.
         */
        private static ActivityFacade instance = new ActivityFacade();
    }

    public static ActivityFacade getInstance() {
        return InstanceHolder.instance;
    }

    private FavoriteApi service;

    private ActivityFacade() {
        service = new SwingApiImpl();
    }

    @Override
    public void getShopRecords(Context context, int lastPosition, int currentPosition, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Both positions go to addFavorite in the same order, with no range check made here.
        service.addFavorite(context, lastPosition, currentPosition, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchActivities(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadFavorites(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchActivityStatus(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadFavoriteCount(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchActivityDetail(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.clearFavorites(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }
}
