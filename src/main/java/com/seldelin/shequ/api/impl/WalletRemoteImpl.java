/*
 * Answers HomeApi's three calls with wallet endpoints. Each call builds a parameter map, signs it
 * with JsonUtils.buildSignedJson under the endpoint name and queues the request on
 * RequestManager's single instance. The paged call uses addListRequest so the answer is parsed
 * into HeXinCard rows. The other two use addBeanRequest for a single Wallet. Results and errors go
 * to the listener and error callback that the caller passes in.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.api.HomeApi;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.Wallet;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包接口实现
 */
public class WalletRemoteImpl implements HomeApi {

    /**
     * 钱包最近明细（返利记录），分页返回HeXinCard列表（接口名：wallet/recentlyDetail）
     */
    @Override
    public void loadHomeBanners(Context context, int pageIndex, int pageSize,
                                Response.Listener listener, Response.ErrorListener callback) {
        Map<String, Object> params = new HashMap<>();
        // The keys are "page" and "size"; the name handed to the signer is the same path that the
        // request goes to.
        params.put("page", pageIndex);
        params.put("size", pageSize);
        String param = JsonUtils.buildSignedJson(params, "wallet/recentlyDetail");
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/wallet/recentlyDetail",
                HeXinCard.class, listener, callback, param);
    }

    /**
     * 钱包首页（接口名：wallet/index）
     */
    @Override
    public void loadHomeSections(Context context, Response.Listener listener,
                                 Response.ErrorListener callback) {
        // No parameters are needed, but the empty map is still signed so the request carries the
        // signed body like the others.
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "wallet/index");
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/wallet/index",
                Wallet.class, listener, callback, param);
    }

    /**
     * 钱包余额合计（接口名：wallet/balancetotal）
     */
    @Override
    public void loadHomeRecommendations(Context context, Response.Listener listener,
                                        Response.ErrorListener callback) {
        // Same shape as wallet/index: an empty signed map, parsed into one Wallet.
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "wallet/balancetotal");
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/wallet/balancetotal",
                Wallet.class, listener, callback, param);
    }
}
