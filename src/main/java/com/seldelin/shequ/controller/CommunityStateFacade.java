package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.CouponApi;
import com.seldelin.shequ.api.impl.CommunityApiImpl;
import com.seldelin.shequ.api.shop.CartApi;
import com.seldelin.shequ.model.CommunityState;

public class CommunityStateFacade implements CartApi {

    // Lazily created singleton
    private static class InstanceHolder {
        /**
         * The JVM initializes this field on the first getInstance call, and class initialization
         * makes that happen once even under concurrent access.
         */
        private static CommunityStateFacade instance = new CommunityStateFacade();
    }

    public static CommunityStateFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set only in the private constructor, so every caller of the singleton shares this one
     * CommunityApiImpl.
     */
    private CouponApi service;

    private CommunityStateFacade() {
        service = new CommunityApiImpl();
    }

    @Override
    public void fetchStates(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadCouponList(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchStatesPaged(Context context, String dependentOn, int pageSize, int currentSelection, int pageNum, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // dependentOn, pageSize, currentSelection and pageNum are forwarded in that order; page
        // numbers and sizes are not checked here, so zero or negative values reach the service as
        // given.
        service.loadCouponsByPage(context, dependentOn, pageSize, currentSelection, pageNum, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void deleteCommunity(Context context, String code, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // code is forwarded to loadCouponByCode, and its response is passed on as the result of
        // deleteCommunity.
        service.loadCouponByCode(context, code, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getCommunityState(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The typed listener means the service must deliver a CommunityState; any other type fails
        // the cast before callback is reached.
        service.loadCouponCount(context, new Response.Listener<CommunityState>() {
            @Override
            public void onResponse(CommunityState response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchStateDetail(Context context, String code, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // code is the only argument passed on to claimCoupon.
        service.claimCoupon(context, code, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getLifeBanner(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadExpiredCoupons(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getCommunityList(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadUsableCoupons(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getLifeModels(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadCouponHistory(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }
}
