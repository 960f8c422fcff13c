package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for wallet home, card data and return-profit records.
 */
public interface IWalletDao {
    void getHomeData(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    void getCardData(Context context, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Paged by the last record id and a page size.
     */
    void getReturnProfit(Context context,int returnProfitRecordId,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
}
