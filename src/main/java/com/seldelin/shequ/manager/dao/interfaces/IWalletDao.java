/*
 * Declares wallet requests that return void and answer only through the raw success and error
 * listeners.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface IWalletDao {
    /**
     * Has the same signature as IHomeDao.getHomeData.
     */
    void getHomeData(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    void getCardData(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Paged by a page number and a page size.
     */
    void getReturnProfit(Context context,int page,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
}
