/*
 * Declares the coupon requests: listing coupons, filtering them by type, paging, counting,
 * claiming one by id, and loading the expired, usable and history sets. Each method takes a
 * Context first and returns void, answering only through the listener pair passed last.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface CouponApi {
    void loadCouponList(Context ctx,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The coupon type is passed as a String.
     */
    void loadCouponByCode(Context ctx, String couponType,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * Page, page size and amount are all ints after the String coupon id. The compiler accepts
     * them in any order, so only the declared order keeps them apart.
     */
    void loadCouponsByPage(Context ctx, String couponId, int page, int pageSize,
                           int amount,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void loadCouponCount(Context ctx,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The coupon to claim is named by a String id, the same type loadCouponsByPage uses for it.
     */
    void claimCoupon(Context ctx, String couponId,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    void loadExpiredCoupons(Context ctx,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadUsableCoupons(Context ctx,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void loadCouponHistory(Context ctx,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);
}
