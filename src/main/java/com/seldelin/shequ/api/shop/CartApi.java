/*
 * Declares cart and community requests, each returning void and reporting through a ResultCallback
 * and a Response.ErrorListener. Apart from fetchStatesPaged and the two methods that take cartIds,
 * they carry nothing but the Context.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface CartApi {
    void fetchStates(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * goodsId is a String, while quantity, storeId and type are three ints in a row. A call with
     * those three ints misordered still compiles.
     */
    void fetchStatesPaged(Context context, String goodsId, int quantity, int storeId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Several cart items go in one string, cartIds; fetchStateDetail takes the same form.
     */
    void deleteCommunity(Context context, String cartIds, ResultCallback callback, Response.ErrorListener errorListener);

    void getLifeBanner(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchStateDetail(Context context, String cartIds, ResultCallback callback, Response.ErrorListener errorListener);

    void getCommunityList(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void getCommunityState(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void getLifeModels(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
