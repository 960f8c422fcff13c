/*
 * Adapts HomeApi calls to the ShopApi contract. Each overridden method forwards its arguments to a
 * HomeApi method and wraps the caller's ResultCallback in an anonymous Response.Listener that
 * passes the response Object through untouched. The errorListener is handed over directly, so
 * failures reach the caller without passing through the callback. One HomeApi instance is created
 * in the private constructor, and every call shares it.
 */
package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.api.HomeApi;
import com.seldelin.shequ.api.impl.WalletRemoteImpl;
import com.seldelin.shequ.api.shop.ShopApi;

/**
 * Singleton that forwards requests to HomeApi (WalletRemoteImpl) and hands
 * each response to the caller's ResultCallback.
 */
public class RemoteRepository implements ShopApi {

    /**
     * Set once in the constructor and never reassigned in this class; all four methods send their
     * requests through it.
     */
    private HomeApi api;

    /**
     * Uses the holder idiom: the JVM initialises InstanceHolder, and so builds the single
     * RemoteRepository, on the first getInstance call. Class initialisation runs once even when
     * several threads make that first call together, so no lock is needed.
     */
    private static class InstanceHolder {
        private static RemoteRepository instance = new RemoteRepository();
    }

    private RemoteRepository() {
        this.api = new WalletRemoteImpl();
    }

    public static RemoteRepository getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void getReturnProfits(Context context, int page, int pageSize,
                             final ResultCallback callback, Response.ErrorListener errorListener) {
        // getReturnProfits is served by the home banners call, passing page and pageSize through
        // unchanged; only the callback is wrapped.
        api.loadHomeBanners(context, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // callback must not be null. It is only dereferenced when a response arrives, so a
                // null callback fails at that point with a NullPointerException rather than at
                // call time.
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getHexinCardRecords(Context context, int page, int pageSize,
                                    final ResultCallback callback, Response.ErrorListener errorListener) {
        // Forwards exactly as getReturnProfits does, to loadHomeBanners with the same page and
        // pageSize, so the two methods differ only in name.
        api.loadHomeBanners(context, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void loadShopInfo(Context context, final ResultCallback callback,
                             Response.ErrorListener errorListener) {
        // Only the Context and the listeners go to loadHomeSections, and the response reaches
        // callback.onResult as the raw Object without being parsed here.
        api.loadHomeSections(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void loadShopCategories(Context context, final ResultCallback callback,
                                   Response.ErrorListener errorListener) {
        // Forwards to loadHomeRecommendations with the same wrapping, and errorListener again
        // bypasses the callback.
        api.loadHomeRecommendations(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }
}
