/*
 * Declares shop messaging. fetchMessages reports to a BaseActivity ResultCallback rather than to a
 * Volley listener. sendNotification takes no callback, so its caller gets no result through this
 * interface.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.model.NoticationMessage;

public interface MessageApi {

    void fetchMessages(Context activity, int customShopID,
                       ResultCallback callback,
                       Response.ErrorListener errorCallback);

    /**
     * The message comes before the Context here, unlike the other methods in these interfaces that
     * take a Context.
     */
    void sendNotification(NoticationMessage message,Context ctx,int customShopID);
}
