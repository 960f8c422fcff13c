/*
 * Declares swing-record and swing-result requests; every method returns void and results arrive
 * only through the raw listener pair.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface ICompeteLuckDao {
    /**
     * Paged by a page number and page size.
     */
    void getMySwingRecord(Context context,int page,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Takes no parameters beyond the Context and listeners, unlike the paged getMySwingRecord.
     */
    void getSwingResult(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getMySwingCount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getSwingPeople(Context context,Response.Listener listener, Response.ErrorListener errorListener);

}
