/*
 * Implements the cart-shaped interface with home-screen calls: nearby merchants, the feedback
 * list, the home page, click counters, red packets, the lucky-draw switch, the electronic coupon
 * count and the popup ad. Each method fills a new HashMap, which stays empty for the calls that
 * take no data. It signs that map with JsonUtils.buildSignedJson using the path that ends its URL,
 * then queues it on the RequestManager singleton with the caller's listeners. The class keeps no
 * fields, so the methods are independent and can be called in any order. Results arrive only
 * through the listeners.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.model.ElectronicNo;
import com.seldelin.shequ.model.FeedBack;
import com.seldelin.shequ.model.Home;
import com.seldelin.shequ.model.HomeAd;
import com.seldelin.shequ.model.HomeLastedRedPackage;
import com.seldelin.shequ.model.HomeLuckSwitch;
import com.seldelin.shequ.model.NewestRed;
import com.seldelin.shequ.api.CartApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页接口实现
 */
public class HomeApiImpl implements CartApi {

    /**
     * 获取首页附近推荐商家
     */
    @Override
    public void addCartItemAtLocation(Context context, int page, int size, double latitude, double longitude,
                           Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        // latitude and longitude are autoboxed to Double when put, so their text form in the JSON
        // is set by buildSignedJson, not by this method.
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        String param = JsonUtils.buildSignedJson(params, "home/newRecommendMerchant");
        // One BusinessStore bean is named for the reply even though page and size are sent.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/home/newRecommendMerchant",
                BusinessStore.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 意见反馈列表
     */
    @Override
    public void addCartItem(Context context, int page, final int pageSize,
                         Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // This endpoint takes the key pagesize, while addCartItemAtLocation sends size.
        params.put("pagesize", pageSize);
        String param = JsonUtils.buildSignedJson(params, "hxtadm/feedbacklist");
        // The path hxtadm/feedbacklist sits outside the home prefix but follows the same
        // sign-then-queue flow, with FeedBack as the list item type.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/hxtadm/feedbacklist",
                FeedBack.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 首页界面查询
     */
    @Override
    public void loadCart(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        // The empty map is still passed through buildSignedJson, so even a call with no arguments
        // goes through the same signing step as the others.
        String param = JsonUtils.buildSignedJson(params, "appHome/homePage");
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/appHome/homePage",
                Home.class,
                successListener,
                errorListener,
                param);

    }

    /**
     * 增加优选点击数
     */
    @Override
    public void removeCartItem(Context context, String id, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        // The id argument is sent under the key qpId, not id.
        params.put("qpId", id);
        String param = JsonUtils.buildSignedJson(params, "qualityPreferent/addQpNum");
        // No model class is named, so the reply to this counter update is not bound to a model
        // here.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/qualityPreferent/addQpNum",
                successListener,
                errorListener,
                param);
    }

    /**
     * 首页点击统计
     */
    @Override
    public void updateCartItem(Context context, String id, String type, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        // Both id and type are Strings sent as given. The signed path keeps the capital A of
        // AppHome exactly as the URL does, as loadCartCount also does, whereas loadCart uses
        // appHome in both places.
        String param = JsonUtils.buildSignedJson(params, "AppHome/clickNum");
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/AppHome/clickNum",
                successListener,
                errorListener,
                param);


    }

    /**
     * 首页红包
     */
    @Override
    public void clearCart(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String param = JsonUtils.buildSignedJson(params, "home/redPackage");
        // HomeLastedRedPackage is requested as one bean, while checkoutCart asks for the scrolling
        // red packets as a list of NewestRed.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/home/redPackage",
                HomeLastedRedPackage.class,
                successListener,
                errorListener,
                param);

    }

    /**
     * 拼手气活动开关
     */
    @Override
    public void loadCartTotal(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String param = JsonUtils.buildSignedJson(params, "home/fightLuckSwitch");
        // The lucky-draw switch comes back as a single HomeLuckSwitch bean, and no arguments are
        // sent.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/home/fightLuckSwitch",
                HomeLuckSwitch.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 首页滚动红包
     */
    @Override
    public void checkoutCart(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String param = JsonUtils.buildSignedJson(params, "home/redPackageBroadcast");
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/home/redPackageBroadcast",
                NewestRed.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 用户电子券数量
     */
    @Override
    public void validateCart(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String param = JsonUtils.buildSignedJson(params, "electronic/userelectroniccount");
        // Only a count is fetched, wrapped in one ElectronicNo bean, and this method adds no user
        // field to the map.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/electronic/userelectroniccount",
                ElectronicNo.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 首页弹窗广告
     */
    @Override
    public void loadCartCount(Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String param = JsonUtils.buildSignedJson(params, "AppHome/popupWindow");
        // The popup advert is requested as a single HomeAd bean.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/AppHome/popupWindow",
                HomeAd.class,
                successListener,
                errorListener,
                param);
    }

}
