package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.CartApi;
import com.seldelin.shequ.api.impl.HomeApiImpl;
import com.seldelin.shequ.api.shop.PaymentApi;
import com.seldelin.shequ.model.FeedBack;
import com.seldelin.shequ.model.Home;
import com.seldelin.shequ.model.HomeAd;

import java.util.List;

public class HomeFacade implements PaymentApi {

    // Lazily created singleton
    private static class InstanceHolder {
        /**
         * The JVM creates this field when getInstance first touches InstanceHolder, and class
         * initialization runs once even for concurrent first calls.
         */
        private static HomeFacade instance = new HomeFacade();
    }

    public static HomeFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set only in the private constructor and shared by all callers of the singleton.
     */
    private CartApi service;

    private HomeFacade() {
        service = new HomeApiImpl();
    }

    @Override
    public void fetchNearbyItems(Context context, int type, int flag, double orderType, double orderEntity, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The two ints go first and the two doubles after, in that order; an int passed for
        // orderType or orderEntity is widened to double without any warning.
        service.addCartItemAtLocation(context, type, flag, orderType, orderEntity, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchFeedBacks(Context context, int page, int size, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // page and size reach addCartItem unchecked, so zero or negative values are left to the
        // service; the response must be a List of FeedBack to satisfy the typed listener.
        service.addCartItem(context, page, size, new Response.Listener<List<FeedBack>>() {
            @Override
            public void onResponse(List<FeedBack> response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHome(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadCart(context, new Response.Listener<Home>() {
            @Override
            public void onResponse(Home response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHomeByKey(Context context, String accountId, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // accountId is the only value forwarded to removeCartItem.
        service.removeCartItem(context, accountId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void report(Context context, String lat, String lng, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // lat and lng are forwarded as strings, so no numeric parsing or range check happens here.
        service.updateCartItem(context, lat, lng, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHomeBanners(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.clearCart(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHomeNotices(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadCartTotal(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHomeTopics(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.checkoutCart(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    public void fetchHomeExtras(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.validateCart(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchHomeAd(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The typed listener requires a HomeAd on success, and callback receives that object
        // unchanged.
        service.loadCartCount(context, new Response.Listener<HomeAd>() {
            @Override
            public void onResponse(HomeAd response) {
                callback.onResult(response);
            }
        }, errorListener);
    }
}
