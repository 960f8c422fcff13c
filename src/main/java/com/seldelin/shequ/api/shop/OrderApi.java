package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * Only loadOrders is paged; the other calls take no parameters besides the listeners.
 */
public interface OrderApi {
    void loadOrders(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadOrderSummary(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadOrderStats(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadOrderHistory(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
