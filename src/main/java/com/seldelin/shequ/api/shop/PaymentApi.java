package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * Payment requests are asynchronous and report through the callback or the error listener.
 */
public interface PaymentApi {
    /**
     * Paging comes before the coordinates, and longitude comes before latitude.
     */
    void loadPaymentMethods(Context context, int page, int pageSize, double lng, double lat, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentRecords(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentBalance(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentByNo(Context context, String orderNumber, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The order number and the pay type are both strings, so swapping them still compiles.
     */
    void createPayment(Context context, String orderNumber, String payType, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentSettings(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentCoupons(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentStatus(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPaymentQuote(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
