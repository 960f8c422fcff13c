package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface ShopApi {

    /**
     * Pages through the wallet's return profit records. The result goes to ResultCallback, as in
     * MessageApi, rather than to a Volley listener.
     */
    void getReturnProfits(Context ctx, int categoryID, int page,
                      ResultCallback callback,
                      Response.ErrorListener errorCallback);

    void getHexinCardRecords(Context ctx, int page, int pageSize,
                             ResultCallback callback,
                             Response.ErrorListener errorCallback);

    /**
     * Takes no shop id, so the call itself must work out which shop is meant.
     */
    void loadShopInfo(Context context,
                      ResultCallback callback,
                      Response.ErrorListener errorCallback);

    /**
     * Takes no paging or filter arguments.
     */
    void loadShopCategories(Context context,
                            ResultCallback callback,
                            Response.ErrorListener errorCallback);
}
