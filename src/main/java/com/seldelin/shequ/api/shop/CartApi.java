package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * Every operation is asynchronous and reports through the callback or the error listener.
 */
public interface CartApi {
    void loadCart(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * goodsId is a string, but storeId and type are ints.
     */
    void addToCart(Context context, String goodsId, int quantity, int storeId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Several cart items go in one string, cartIds; loadCartTotal takes the same form.
     */
    void removeFromCart(Context context, String cartIds, ResultCallback callback, Response.ErrorListener errorListener);

    void clearCart(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadCartTotal(Context context, String cartIds, ResultCallback callback, Response.ErrorListener errorListener);

    void loadCartCount(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadCartItem(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void checkoutCart(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
