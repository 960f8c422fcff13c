/*
 * Declares one search call that takes a page number and no keyword String, reporting through the
 * listener pair.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface SearchApi {
    void searchByKeyword(Context ctx, int pageNumber, Response.Listener callback, Response.ErrorListener errorCallback);
}
