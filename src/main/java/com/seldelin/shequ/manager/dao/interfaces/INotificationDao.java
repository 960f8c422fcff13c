package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for notifications and payment error details.
 */
public interface INotificationDao {
    /**
     * Only a page index is passed; the page size is not a parameter.
     */
    void getNotification(Context context,int pageIndex,Response.Listener listener,Response.ErrorListener errorListener);

    void getPayErrorDetails(Context context,int orderItemId,Response.Listener listener,Response.ErrorListener errorListener);
}
