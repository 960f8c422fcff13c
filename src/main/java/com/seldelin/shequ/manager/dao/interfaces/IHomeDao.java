package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for home-screen ads, discounts and feedback.
 */
public interface IHomeDao {
    void getAdvertisement(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    void getHomeData(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getListDiscounts(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Paged by page index and size, and also filtered by discount id.
     */
    void getListDiscountsMore(Context context,int pageIndex,int pageSize, int discountId ,Response.Listener listener, Response.ErrorListener errorListener);
    void getDiscountDetail(Context context,int discountId ,Response.Listener listener, Response.ErrorListener errorListener);
    void userChooseOther(Context context ,Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Unlike the discount list, this is paged by a record id and page size.
     */
    void getFeedbackList(Context context,int recordId,int pageSize,Response.Listener listener,Response.ErrorListener errorListener);
}
