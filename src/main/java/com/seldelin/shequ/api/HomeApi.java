/*
 * Declares the three home screen loads: banners, which take a page index and a page size, then
 * sections and recommendations. Here the success callback is named listener and the error callback
 * is named callback.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface HomeApi {

    void loadHomeBanners(Context context, int pageIndex, int pageSize,
                         Response.Listener listener, Response.ErrorListener callback);

    void loadHomeSections(Context context, Response.Listener listener,
                          Response.ErrorListener callback);

    void loadHomeRecommendations(Context context, Response.Listener listener,
                                 Response.ErrorListener callback);
}
