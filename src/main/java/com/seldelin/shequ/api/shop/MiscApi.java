/*
 * Declares miscellaneous requests along with one synchronous lookup, getErrorCode, which maps an
 * int code to an ErrorCode without a Context or listeners. All the other methods except preload
 * return void and report through a ResultCallback and a Response.ErrorListener.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.model.ErrorCode;

public interface MiscApi {
    ErrorCode getErrorCode(int code);

    /**
     * Longitude comes before latitude, the same order used by PaymentApi.fetchNearbyItems and
     * StoreApi.submitPickupOrder.
     */
    void reportLocation(Context context, double lng, double lat, ResultCallback callback, Response.ErrorListener errorListener);

    void loadByKey(Context context, String key, ResultCallback callback, Response.ErrorListener errorListener);

    void loadByParams(Context context, String type, String city, String district, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * page, pageSize and isSort arrive as Strings, not as the ints most other paged calls use, so
     * the caller has to convert them to text.
     */
    void loadByState(Context context, String page, String pageSize, String keyword, String type, String isSort, ResultCallback callback, Response.ErrorListener errorListener);

    void loadByFlag(Context context, String key, boolean flag, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAll(Context context, boolean flag, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * No Context or callback, so no caller hears when it finishes.
     */
    void preload();

    void loadStartAdvertisement(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void queryRealNameInfo(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchNonCardSwitcher(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
