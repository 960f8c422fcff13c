package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for notifications and payment error details.
 */
public interface INotificationDao {
    /**
     * Only the user id is passed; there are no paging values.
     */
    void getNotification(Context context,int userid,Response.Listener listener,Response.ErrorListener errorListener);

    void getPayErrorDetails(Context context,int id,Response.Listener listener,Response.ErrorListener errorListener);
}
