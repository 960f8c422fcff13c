package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * The int type parameter appears in most search calls, and its position changes from method to
 * method.
 */
public interface SearchApi {
    void searchProducts(Context context, int type, int sort, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchRanking(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void searchByType(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Coordinates are strings here, with longitude first.
     */
    void searchByFilters(Context context, int type, String keyword, int page, int pageSize, String lng, String lat, ResultCallback callback, Response.ErrorListener errorListener);

    void searchByTypeAndTag(Context context, int type, String tag, ResultCallback callback, Response.ErrorListener errorListener);

    void searchTagsByType(Context context, int type, String tag, String keyword, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchAll(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The only method that takes a raw Response.Listener instead of a ResultCallback, so the
     * caller gets the listener's response directly.
     */
    void searchWithListener(Context context, String keyword, Response.Listener listener, Response.ErrorListener errorListener);

    void searchSuggest(Context context, String keyword, String areaCode, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchHistory(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadHotKeywords(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void searchTagsExtra(Context context, int type, String tag, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchSettings(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchResultsCount(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Same signature as searchSuggest, so calls to the two cannot be told apart by their
     * arguments.
     */
    void searchCountExt(Context context, String keyword, String areaCode, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadSearchTags(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The int type comes before the keyword, unlike searchByCategory, where the id comes first and
     * the area code follows.
     */
    void searchCount(Context context, int type, String keyword, ResultCallback callback, Response.ErrorListener errorListener);

    void searchByCategory(Context context, int categoryId, String keyword, String areaCode, ResultCallback callback, Response.ErrorListener errorListener);

    void clearSearchHistory(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Deletes one history entry by int id; clearSearchHistory removes them all.
     */
    void deleteSearchHistory(Context context, int id, ResultCallback callback, Response.ErrorListener errorListener);
}
