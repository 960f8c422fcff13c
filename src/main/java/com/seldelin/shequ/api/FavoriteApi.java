/*
 * Declares the favorites requests: loading the list, adding a product, counting and clearing. Each
 * answers only through the listener pair, since every method returns void.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface FavoriteApi {
    void loadFavorites(Context ctx, Response.Listener callback, Response.ErrorListener errorCallback);

    /**
     * The parameters match CartApi.addCartItem: an int product id, then an int quantity.
     */
    void addFavorite(Context context, int productId, int quantity,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    void loadFavoriteCount(Context context,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void clearFavorites(Context context,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);
}
