/*
 * Declares four order and activity requests, each returning void and answering through a
 * ResultCallback or a Response.ErrorListener.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * Only getShopRecords is paged; the other calls take no parameters besides the listeners.
 */
public interface OrderApi {
    /**
     * page and pageSize are ints in this order, matching the paging pair of
     * AccountApi.getCardRecords.
     */
    void getShopRecords(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchActivities(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchActivityStatus(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchActivityDetail(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
