/*
 * Requests the message-centre list for a user and the detail of one failed payment. Both methods
 * put a single int into a HashMap, serialise it with JsonUtils.paramToJson tagged by the endpoint
 * path, and queue it on the VolleyUtils singleton. The message list is read as NotificationCenter
 * entries through the list variant; the payment detail is read as one PayError bean. No state is
 * shared, and results go to the supplied listener or errorListener.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.INotificationDao;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.PayError;

import java.util.HashMap;
import java.util.Map;

public class NotificationDao implements INotificationDao {
    @Override
    public void getNotification(Context context, int userid, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param =new HashMap<String, Object>();
        // userid is the only field sent.
        param.put("userid",userid);
        String params = JsonUtils.paramToJson(param,"message/messageCenter");
        // The reply is read as a list of NotificationCenter.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/message/messageCenter", NotificationCenter.class, listener, errorListener, params);

    }
    /**
     * 查看缴费失败的详情
     */
    @Override
    public void getPayErrorDetails(Context context, int id, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // The record id goes out under the key id.
        param.put("id",id);
        String params = JsonUtils.paramToJson(param,"paycost/balanceDetails");
        // The endpoint is under paycost, not message, and the reply is read as one PayError
        // through addRequestGetBean.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/paycost/balanceDetails", PayError.class, listener, errorListener,params);
    }
}
