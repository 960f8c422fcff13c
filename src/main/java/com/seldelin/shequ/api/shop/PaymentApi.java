/*
 * Declares home-page and payment-report requests, each returning void and delivering its outcome
 * only through the ResultCallback or the Response.ErrorListener it is given. Five of them, all
 * starting with fetchHome, take no data beyond the Context.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface PaymentApi {
    /**
     * The paging ints come before the coordinates, and longitude precedes latitude; both
     * coordinates are doubles.
     */
    void fetchNearbyItems(Context context, int page, int pageSize, double lng, double lat, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchFeedBacks(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHome(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHomeByKey(Context context, String orderNumber, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * orderNumber and payType are both Strings, so a call with them swapped still compiles.
     * fetchHomeByKey takes the same orderNumber on its own.
     */
    void report(Context context, String orderNumber, String payType, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHomeBanners(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHomeNotices(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHomeTopics(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchHomeAd(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
