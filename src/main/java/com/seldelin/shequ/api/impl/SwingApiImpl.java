/*
 * Wraps the shake-for-red-packet calls: paged claim records, the shake draw itself, the winner
 * query and the lucky-draw advert. Each method builds a map and signs it with
 * JsonUtils.buildSignedJson under the path that ends its URL. It then queues the signed JSON on
 * the RequestManager singleton with the caller's listeners. The draw and the winner query both
 * name SwingResult for their reply, so their listeners receive the same model type. The class
 * keeps no fields, so the calls are independent of one another.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.AdvertisementNew;
import com.seldelin.shequ.model.SwingRecrod;
import com.seldelin.shequ.model.SwingResult;
import com.seldelin.shequ.api.FavoriteApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇红包接口实现
 */
public class SwingApiImpl implements FavoriteApi {

    /**
     * 摇一摇红包领取记录
     */
    @Override
    public void addFavorite(Context context, int page, int pageSize,
                             Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建分页参数
        Map<String, Object> params = new HashMap<>();
        // page and pageSize go out as page and pagesize, the same pair the feedback list in
        // HomeApiImpl sends.
        params.put("page", page);
        params.put("pagesize", pageSize);

        // This is the only method in the class that puts arguments into its map; the other three
        // sign an empty one.
        String param = JsonUtils.buildSignedJson(params, "redreward/detailinfo");
        // 调用Volley请求，返回SwingRecrod列表（接口名：redreward/detailinfo）
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/redreward/detailinfo",
                SwingRecrod.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 摇一摇抢红包活动
     */
    @Override
    public void loadFavorites(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "redrewardphy/singlesaydrawmr");

        // 调用Volley请求，返回单个SwingResult对象（接口名：redrewardphy/singlesaydrawmr）
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/redrewardphy/singlesaydrawmr",
                SwingResult.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 中奖者查询
     */
    @Override
    public void loadFavoriteCount(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "redrewardphy/luckyer");

        // 调用Volley请求，返回单个SwingResult对象（接口名：redrewardphy/luckyer）
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/redrewardphy/luckyer",
                SwingResult.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取拼手气活动广告
     */
    @Override
    public void clearFavorites(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "ad/getSpellLuckAd");

        // 调用Volley请求，返回单个AdvertisementNew对象（接口名：ad/getSpellLuckAd）
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/ad/getSpellLuckAd",
                AdvertisementNew.class,
                successListener,
                errorListener,
                param);
    }

}
