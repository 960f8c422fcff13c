/*
 * Sends requests for location, ads, error codes, electronic-voucher switches, order payment, card
 * checks and real-name info. Each method puts its arguments into a new HashMap and builds the
 * request string with JsonUtils.buildSignedJson. It then queues the request on the RequestManager
 * singleton with a fixed URL on the 8443 api host. The caller's listeners are passed through for
 * the reply, and nothing is stored on the instance. The RequestManager method chosen decides how
 * the reply is read: addListRequest for AdvertisementNew, addBeanRequest with a model class, or
 * addRequest with none.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.api.NearbyApi;
import com.seldelin.shequ.model.AdvertisementNew;
import com.seldelin.shequ.model.ErrorCodeFactory;
import com.seldelin.shequ.model.HomeNonCardSwitcher;
import com.seldelin.shequ.model.NonCardCode;
import com.seldelin.shequ.model.RealNameInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Covers endpoints: userCoordinate/lbs, ad/commonAd, errorCode/list,
 * electronic/freeSwitch, electronic/voucher, orderpay/newOrderpay,
 * merchant/merchantLbsUpload, cardmanage/cardcheck, electronic/userSwitch,
 * ad/getStartAd, user/getRealName
 */
public class HomeRequests implements NearbyApi {

    /**
     * longitude and latitude are put as autoboxed Double values, while loadNearbyByFilter sends
     * its coordinates as Strings under lng and lat.
     */
    @Override
    public void loadNearbyShops(Context context, double longitude, double latitude,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        String requestString = JsonUtils.buildSignedJson(params, "userCoordinate/lbs");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/userCoordinate/lbs", listener, errorListener, requestString);
    }

    /**
     * The only call here that uses addListRequest with AdvertisementNew. loadNearbyExtra names the
     * same class but goes through addBeanRequest.
     */
    @Override
    public void loadNearbyPage(Context context, int locationId, int num,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("locationId", locationId);
        params.put("num", num);
        String requestString = JsonUtils.buildSignedJson(params, "ad/commonAd");
        RequestManager.getInstance().addListRequest(context, "https://api.community-pay.example:8443/app/ad/commonAd", AdvertisementNew.class, listener, errorListener, requestString);
    }

    /**
     * The int updateTime goes out under the key update_time, and the reply is parsed into
     * ErrorCodeFactory.
     */
    @Override
    public void loadNearbyById(Context context, int updateTime,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("update_time", updateTime);
        String requestString = JsonUtils.buildSignedJson(params, "errorCode/list");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/errorCode/list", ErrorCodeFactory.class, listener, errorListener, requestString);
    }

    /**
     * The map stays empty, but the endpoint path is still passed to buildSignedJson, and the reply
     * is parsed as HomeNonCardSwitcher.
     */
    @Override
    public void loadNearbyDefault(Context context,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String requestString = JsonUtils.buildSignedJson(params, "electronic/freeSwitch");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/electronic/freeSwitch", HomeNonCardSwitcher.class, listener, errorListener, requestString);
    }

    @Override
    public void loadNearbyByKeyword(Context context, String cardNo,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        String requestString = JsonUtils.buildSignedJson(params, "electronic/voucher");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/electronic/voucher", NonCardCode.class, listener, errorListener, requestString);
    }

    /**
     * Sends the order number, hex card and password with the fixed channel "010" and
     * FilterDefaults.defaultText as random. The reply goes through addRequest without a model
     * class.
     */
    @Override
    public void loadNearbyByArea(Context context, String orderNumber, String hexCard, String password,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_number", orderNumber);
        params.put("hex_card", hexCard);
        params.put("password", password);
        params.put("channel", "010");
        params.put("random", FilterDefaults.defaultText);
        String requestString = JsonUtils.buildSignedJson(params, "orderpay/newOrderpay");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/orderpay/newOrderpay", listener, errorListener, requestString);
    }

    /**
     * The only call in this class that passes null instead of its endpoint path. All five fields
     * are Strings.
     */
    @Override
    public void loadNearbyByFilter(Context context, String merchantId, String lng, String lat, String merchantNumber, String terminalNumber,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", merchantId);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("merchantNumber", merchantNumber);
        params.put("terminalNumber", terminalNumber);
        String requestString = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/merchant/merchantLbsUpload", listener, errorListener, requestString);
    }

    /**
     * The boolean becomes the string "1" or "0" rather than a Boolean, so true sends switch="1".
     * The password and FilterDefaults.defaultText as random go with it.
     */
    @Override
    public void loadNearbyToggle(Context context, String password, boolean switch_,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", password);
        params.put("switch", switch_ ? "1" : "0");
        params.put("random", FilterDefaults.defaultText);
        String requestString = JsonUtils.buildSignedJson(params, "cardmanage/cardcheck");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/cardmanage/cardcheck", listener, errorListener, requestString);
    }

    /**
     * Uses the same "1"/"0" mapping as loadNearbyToggle, with switch as the only field.
     */
    @Override
    public void loadNearbyFlag(Context context, boolean switch_,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("switch", switch_ ? "1" : "0");
        String requestString = JsonUtils.buildSignedJson(params, "electronic/userSwitch");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/electronic/userSwitch", listener, errorListener, requestString);
    }

    /**
     * The empty map and path go to ad/getStartAd, and the reply is parsed as a single
     * AdvertisementNew bean.
     */
    @Override
    public void loadNearbyExtra(Context context,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String requestString = JsonUtils.buildSignedJson(params, "ad/getStartAd");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/ad/getStartAd", AdvertisementNew.class, listener, errorListener, requestString);
    }

    /**
     * The empty map and path go to user/getRealName, and the reply is parsed into
     * RealNameInfoBean.
     */
    @Override
    public void loadNearbyRecommended(Context context,
                                       Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        String requestString = JsonUtils.buildSignedJson(params, "user/getRealName");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/user/getRealName", RealNameInfoBean.class, listener, errorListener, requestString);
    }
}
