/*
 * Fetches the message counts for the user id carried in the broadcast and, when there is at least
 * one message, forwards the count to the tab screen's static handler as a message whose what is
 * 9999. The callback result is cast to MessageType, and a failed fetch only prints its stack
 * trace.
 */
package com.seldelin.shequ.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.model.MessageType;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.MessageApi;

public class NotificationShowReceiver extends BroadcastReceiver {
    private int userId;
    private MessageApi messageApi;
    @Override
    public void onReceive(Context context, Intent intent) {
        messageApi= ServiceProvider.getPayService();
        // A missing extra gives user id 0, which is still passed on to fetchMessages.
        userId = intent.getIntExtra("userId",0);
        messageApi.fetchMessages( context,userId, new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object result) {
                final MessageType messageType = (MessageType) result;
                // The gate and the payload use different getters: getNum decides whether anything
                // is sent, and getCounts becomes arg1.
                if (messageType.getNum() > 0) {
                    Message msg = new Message();
                    msg.what = 9999;
                    msg.arg1 = messageType.getCounts();
                    // The handler is static and null while no tab screen has set it, so the count
                    // is silently dropped.
                    if (TabActivity.handler != null) {
                        TabActivity.handler.sendMessage(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
}
