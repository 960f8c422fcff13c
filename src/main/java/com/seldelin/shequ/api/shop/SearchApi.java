/*
 * Declares repair, pay-account and item requests that report through a ResultCallback and a
 * Response.ErrorListener. The one exception is fetchItemsWithListener, which takes a plain
 * Response.Listener instead. Several names are overloaded by arity or by parameter types, so the
 * number and types of the arguments decide which declaration a call binds to.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface SearchApi {
    void getRepairList(Context context, int type, int sort, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getRepairTypes(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getCardList(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Here lng and lat are Strings placed after the paging ints, and the keyword sits between type
     * and page.
     */
    void submitRepair(Context context, int type, String keyword, int page, int pageSize, String lng, String lat, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchItemsByKey(Context context, int type, String tag, ResultCallback callback, Response.ErrorListener errorListener);

    void a(Context context, int type, String tag, String keyword, ResultCallback callback, Response.ErrorListener errorListener);

    void a(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes a Response.Listener, whose onResponse receives an Object, instead of a ResultCallback.
     * Callers therefore handle the raw response themselves.
     */
    void fetchItemsWithListener(Context context, String keyword, Response.Listener listener, Response.ErrorListener errorListener);

    void a(Context context, String keyword, String areaCode, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void getPayHistory(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchItemById(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void b(Context context, int type, String tag, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * key and value are two Strings after an int type. UserApi.commentPost and fetchFollowersPage
     * use the same (int, String, String) shape.
     */
    void bindAccount(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchItemCount(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void b(Context context, String keyword, String areaCode, String type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes a single int type, the same shape as fetchItemById. deleteAccount also takes just one
     * int.
     */
    void deleteItemById(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The int type comes before the keyword, unlike createPayOrder, where the id comes first and
     * the area code follows.
     */
    void queryAccount(Context context, int type, String keyword, ResultCallback callback, Response.ErrorListener errorListener);

    void createPayOrder(Context context, int categoryId, String keyword, String areaCode, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchItemIndex(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Deletes one pay account by int id.
     */
    void deleteAccount(Context context, int id, ResultCallback callback, Response.ErrorListener errorListener);
}
