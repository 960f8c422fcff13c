/*
 * Declares the nearby shop queries. They are keyed by coordinates, a page, an id, a keyword, an
 * area, a filter set or a boolean flag, and some take only the Context. Every method returns void
 * and answers only through the listener pair at the end.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface NearbyApi {
    /**
     * Latitude comes before longitude, both doubles, so swapping them still compiles.
     */
    void loadNearbyShops(Context ctx, double lat, double lng, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyPage(Context ctx, int page, int size, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyById(Context ctx, int id, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyDefault(Context ctx, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyByKeyword(Context ctx, String keyword, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyByArea(Context ctx, String province, String city, String district, Response.Listener callback, Response.ErrorListener errorCallback);

    /**
     * Five Strings follow the Context: sort, category, minPrice, maxPrice, tag. Because the prices
     * are Strings, nothing at the type level checks that they are numbers.
     */
    void loadNearbyByFilter(Context ctx, String sort, String category, String minPrice, String maxPrice, String tag, Response.Listener callback, Response.ErrorListener errorCallback);

    /**
     * This method pairs a String mode with the boolean, while loadNearbyFlag takes the boolean
     * alone.
     */
    void loadNearbyToggle(Context ctx, String mode, boolean enabled, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyFlag(Context ctx, boolean enabled, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyExtra(Context ctx, Response.Listener callback, Response.ErrorListener errorCallback);

    void loadNearbyRecommended(Context ctx, Response.Listener callback, Response.ErrorListener errorCallback);
}
