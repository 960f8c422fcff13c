/*
 * Declares home-screen requests for advertisements, home data, discounts and feedback. Each
 * returns void, and results come back only through the raw success and error listeners. The paged
 * calls take a page number and a size as ints.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface IHomeDao {
    void getAdvertisement(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    void getHomeData(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getListDiscounts(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Filtered by class id, and paged by page number and size.
     */
    void getListDiscountsMore(Context context,int classid,int page, int size ,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Takes the discount's int id alone, with no paging.
     */
    void getDiscountDetail(Context context,int id ,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Passes no request values beyond the Context and the two listeners.
     */
    void userChooseOther(Context context ,Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Paged by a page number and page size.
     */
    void getFeedbackList(Context context,int page,int pageSize,Response.Listener listener,Response.ErrorListener errorListener);
}
