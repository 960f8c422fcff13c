/*
 * Fetches the unread message count as one MessageType bean through the RequestManager singleton
 * and reports the result to the caller's listeners. The signed JSON is built from an empty map,
 * with null as the path argument where most calls in this package pass the URL's path.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.MessageType;
import com.seldelin.shequ.api.SearchApi;

import java.util.HashMap;

/**
 * 消息接口实现
 */
public class MessageApiImpl implements SearchApi {


    /**
     * 获取未读消息数（key 未参与请求）
     */
    @Override
    public void searchByKeyword(Context context, int key, Response.Listener successListener, Response.ErrorListener errorListener) {
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), null);
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/message/getUnreadNumber",
                MessageType.class,
                successListener,
                errorListener,
                param);
    }

}
