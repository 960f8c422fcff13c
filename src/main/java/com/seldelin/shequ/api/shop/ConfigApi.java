/*
 * Declares one paged request whose four int arguments, type, version, page and pageSize, must be
 * passed in exactly that order.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface ConfigApi {
    void getHouseNotices(Context context, int type, int version, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);
}
