/*
 * Declares the shopping cart requests. These add an item, with or without a position, and load the
 * cart, its total or its item count. They also change or remove one entry, clear the cart,
 * validate it and check it out. Every method returns void and answers only through the
 * Response.Listener or Response.ErrorListener passed last.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface CartApi {

    /**
     * The product id and quantity match addCartItem, and the position follows as two doubles,
     * latitude before longitude. The two doubles share a type, so swapping them still compiles.
     */
    void addCartItemAtLocation(Context ctx, int productId, int quantity, double latitude, double longitude,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback);

    void addCartItem(Context context, int productId, int quantity,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    void loadCart(Context context,
                  Response.Listener callback,
                  Response.ErrorListener errorCallback);

    /**
     * An existing entry is named by a String cart id, while a new item is added by an int product
     * id.
     */
    void removeCartItem(Context context, String cartId,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The change to make is given as a free String action, and the interface sets no allowed
     * values for it.
     */
    void updateCartItem(Context context, String cartId, String action,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * clearCart, loadCartTotal, checkoutCart, validateCart and loadCartCount take only the
     * Context, so the cart they act on is not passed as an argument.
     */
    void clearCart(Context context,
                   Response.Listener callback,
                   Response.ErrorListener errorCallback);

    void loadCartTotal(Context context,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    void checkoutCart(Context context,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void validateCart(Context context,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void loadCartCount(Context context,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);
}
