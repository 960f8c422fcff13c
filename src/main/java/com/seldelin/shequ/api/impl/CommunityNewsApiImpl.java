/*
 * Sends one signed request for a page of community news and returns the reply to the caller's
 * listeners as a list of HouseNotic. The four int arguments are placed into a map under the
 * server's keys. The map is signed with JsonUtils.buildSignedJson using the path that ends the
 * URL, then queued on the RequestManager singleton.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.HouseNotic;
import com.seldelin.shequ.api.RatingApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区资讯接口实现
 */
public class CommunityNewsApiImpl implements RatingApi {

    @Override
    public void submitRating(Context context, int shopId, int districtId, int categoryId, int distance,
                             Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        // Keys follow argument position, not parameter names: shopId goes out as groupid,
        // districtId as pagesize, categoryId as page and distance as type.
        params.put("groupid", shopId);
        params.put("pagesize", districtId);
        params.put("page",categoryId);
        params.put("type",distance);

        String param = JsonUtils.buildSignedJson(params, "community/newsList");
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/community/newsList",
                HouseNotic.class,
                successListener,
                errorListener,
                param);
    }
}
