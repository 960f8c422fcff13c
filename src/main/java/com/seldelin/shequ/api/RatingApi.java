/*
 * Declares one rating request that passes an order, shop, customer and card number as four ints
 * and answers through the listener pair.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface RatingApi {

    void submitRating(Context ctx, int orderId, int shopId, int customerID, int cardNumber, Response.Listener callback, Response.ErrorListener errorCallback);
}
