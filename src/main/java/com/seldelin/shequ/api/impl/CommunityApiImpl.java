/*
 * Implements the coupon-shaped interface with community calls: the community list, paged news,
 * joining and deleting a community, the community and property home data, and the life-page banner
 * and buttons. Each method puts its arguments into a new HashMap and turns that map into a signed
 * JSON string with JsonUtils.buildSignedJson. It then hands that string, a fixed URL and the
 * caller's listeners to the RequestManager singleton. The class keeps no fields, so calls share no
 * state and may run in any order. Every method returns void, so results reach the caller only
 * through the listeners.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.Community;
import com.seldelin.shequ.model.CommunityEntity;
import com.seldelin.shequ.model.CommunityState;
import com.seldelin.shequ.model.HouseNotic;
import com.seldelin.shequ.model.LifeBanner;
import com.seldelin.shequ.model.LifeModel;
import com.seldelin.shequ.api.CouponApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区接口实现类
 */
public class CommunityApiImpl implements CouponApi {

    /**
     * 获取社区列表
     */
    @Override
    public void loadCouponList(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "soncial/soncialList");

        // The second argument given to buildSignedJson above is this URL's path after /app/, and
        // the two must be kept in step when either changes. This is a list request with
        // Community.class named as the model type.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/soncial/soncialList",
                Community.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 分页获取社区资讯
     */
    @Override
    public void loadCouponsByPage(Context context, String lat, int page, int pageSize, int sort,
                               Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // Values go out under the server's key names, not the Java parameter names: the lat string
        // is sent unchanged as id, and sort is sent as type.
        params.put("id", lat);
        params.put("size", page);
        params.put("page", pageSize);
        params.put("type", sort);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "soncial/newsList");

        // Paged news is requested as a list of HouseNotic, the same model the separate
        // community/newsList call in CommunityNewsApiImpl uses.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/soncial/newsList",
                HouseNotic.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 删除社区
     */
    @Override
    public void loadCouponByCode(Context context, String adId, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // Deleting needs only the community id, put as a String under id.
        params.put("id", adId);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "soncial/delSoncial");

        // addRequest names no model class, unlike the list and bean calls, so the reply is not
        // bound to a model here.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/soncial/delSoncial",
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取社区首页
     */
    @Override
    public void loadCouponCount(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "soncial/soncialHome");

        // A bean request names one CommunityState object for the reply, where soncialList above
        // names Community for a list.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/soncial/soncialHome",
                CommunityState.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 加入社区
     */
    @Override
    public void claimCoupon(Context context, String adId, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // Joining sends the same single id key as deletion.
        params.put("id", adId);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "soncial/addSoncial");

        // Joining uses the same addRequest form as deletion; only the signed path and the URL
        // differ.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/soncial/addSoncial",
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取生活页轮播图
     */
    @Override
    public void loadExpiredCoupons(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "soncial/lifeBanner");

        // Although a banner carousel is fetched, addBeanRequest names one LifeBanner object for
        // the reply rather than a list.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/soncial/lifeBanner",
                LifeBanner.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取物业首页
     */
    @Override
    public void loadUsableCoupons(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json（无接口名）
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), null);

        // Here the path argument to buildSignedJson is null while the URL still ends in
        // soncial/propertyHome, so the signing input does not mirror the URL as it does in the
        // path-passing methods; loadCouponHistory does the same.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/soncial/propertyHome",
                CommunityEntity.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取生活页按钮配置
     */
    @Override
    public void loadCouponHistory(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json（无接口名）
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), null);

        // This is the only URL in the class outside the soncial prefix, under baseConfig instead,
        // and its reply is requested as a list of LifeModel.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/baseConfig/getLifeButton",
                LifeModel.class,
                successListener,
                errorListener,
                param);
    }
}
