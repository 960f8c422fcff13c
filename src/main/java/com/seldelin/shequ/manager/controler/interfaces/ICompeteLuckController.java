/*
 * Declares four void swing queries, each answering through the ResponseListener or ErrorListener
 * passed last.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;

/**
 * Swing lottery queries; the record list is paged by pageNum and pageSize.
 */
public interface ICompeteLuckController {

    /**
     * Needs only a Context and the two listeners, like getSwingPeople and getMySwingCount.
     */
    void getSwingResult(Context context, ResponseListener listener, ErrorListener errorListener);

    void getSwingPeople(Context context, ResponseListener listener, ErrorListener errorListener);


    void getMySwingRecord(Context context, int pageNum, int pageSize, ResponseListener listener, ErrorListener errorListener);

    void getMySwingCount(Context context, ResponseListener listener, ErrorListener errorListener);

}
