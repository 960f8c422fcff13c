/*
 * Builds and sends signed HTTP requests for merchant listings, product specifications, orders,
 * comments, cinema orders, payments, favourites and messages. Every method follows the same steps.
 * It puts its arguments into a new HashMap under the keys the server expects. It passes that map
 * and a method path to JsonUtils.buildSignedJson, which returns the request body string. It then
 * hands the absolute URL, both listeners and that body to the RequestManager singleton through
 * addRequest, addBeanRequest or addListRequest; the last two also take a model class. Results
 * arrive only through the listeners, and no call depends on another having run first.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.myVolley.Response;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.api.OrderApi;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.BusinessComment;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.model.CommonOrderInfo;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.ErrorData;
import com.seldelin.shequ.model.FilmOrder;
import com.seldelin.shequ.model.FoodStorePageBean;
import com.seldelin.shequ.model.GoodSpecification;
import com.seldelin.shequ.model.Msg;
import com.seldelin.shequ.model.MyComment;
import com.seldelin.shequ.model.OrderDetail;
import com.seldelin.shequ.model.ProductOther;
import com.seldelin.shequ.model.SearchKeyword;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.model.StoreFromServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields and keeps no state between calls, so one instance can serve any number of
 * callers; every method returns void and reports its outcome only through the listener pair it is
 * given.
 */
public class MerchantApiImpl implements OrderApi {

    /**
     * 提交订单
     */
    @Override
    public void submitOrderLocation(Context mContext, double lng, double lat, String address,
                                    String name, String phone, String userCard, String pwd, String str,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        // Coordinates go in as boxed Double values, while several other requests here send them as
        // strings; the order lines arrive already serialised in str and are sent under the key
        // "list".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("longitude", lng);
        params.put("latitude", lat);
        params.put("address", address);
        params.put("name", name);
        params.put("password", pwd);
        params.put("telephone", phone);
        params.put("hex_card", userCard);
        params.put("list", str);
        // Remark is fixed to an empty string here, unlike createScheduledOrder, which takes a
        // caller-supplied remark.
        params.put("remark", "");
        // The random field takes the shared FilterDefaults.defaultText value rather than anything
        // computed per call, the same as in the cinema payment and scheduled-order requests.
        params.put("random", FilterDefaults.defaultText);
        // The method path given to the signer and the path at the end of the URL are written out
        // separately, so a rename must be made in both places; this holds for every request below
        // that repeats its path.
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductsEuro/AddMerchantProductOrderEuro");
        RequestManager.getInstance().addRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductsEuro/AddMerchantProductOrderEuro", listener,
                errorListener, url);

    }

    /**
     * 用户评论列表
     */
    @Override
    public void queryOrdersByLocation(Context mContext, int districtId, int page, int size,
                                      double lng, double lat, Response.Listener listener, Response.ErrorListener errorListener) {
        // Despite its name, districtId is sent under the key "orders", not a district key; the
        // reply is typed as MyComment through addBeanRequest.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pageSize", size);
        params.put("orders", districtId);
        params.put("lng", lng);
        params.put("lat", lat);
        String url = JsonUtils.buildSignedJson(params, "user/comments");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/user/comments", MyComment.class, listener,
                errorListener, url);
    }

    /**
     * 商家分店及推荐
     */
    @Override
    public void queryOrdersByFilter(Context mContext, int userId, int pageNo, int pageSize,
                                    int flags, String lng, String lat, int type, Response.Listener listener,
                                    Response.ErrorListener errorListener) {
        // The userId argument becomes "merchantId" and flags becomes "orders"; lng and lat are
        // strings here and pass through unchanged, so the caller decides their text format.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", userId);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("orders", flags);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("type", type);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantBranchAndRecommend");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantBranchAndRecommend", BusinessStore.class,
                listener, errorListener, url);

    }

    /**
     * 按业务类型查询商家列表
     */
    @Override
    public void queryOrdersByStatus(Context mContext, int status, int pageNo, int pageSize,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        // The status argument is sent as "business_type", and paging uses the "pageSize" key,
        // whereas the food and euro lists below use "size".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_type", status);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        String url = JsonUtils.buildSignedJson(params, "merchantProduct/MerchantList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProduct/MerchantList", StoreFromServer.class,
                listener, errorListener, url);
    }

    /**
     * 获取美食商家列表
     */
    @Override
    public void queryOrdersPage(Context mContext, int page, int pageSize, Response.Listener listener,
                                Response.ErrorListener errorListener) {
        // Same reply model, StoreFromServer, as the business-type list, but this path takes no
        // business type, and its page size goes under "size".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductFood/MerchantList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductFood/MerchantList", StoreFromServer.class,
                listener, errorListener, url);

    }

    /**
     * 评价商户
     */
    @Override
    public void submitOrderReview(Context mContext, int userId, int merchantId, String content,
                                  float star, List<String> imageList, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        // The star rating goes in as a float under "commStar", and the image list is put into the
        // map as a List object, so the signer's JSON output decides how it is encoded; the reply
        // is not bound to a model class.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", merchantId);
        params.put("commStar", star);
        params.put("content", content);
        params.put("userId", userId);
        params.put("images", imageList);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantComment");
        RequestManager.getInstance().addRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantComment", listener, errorListener, url);
    }

    /**
     * 按订单id查询订单详情
     */
    @Override
    public void queryOrderById(Context mContext, int id, Response.Listener listener,
                               Response.ErrorListener errorListener) {
        // Looks up one order by numeric id and binds the reply to OrderDetail; deleteOrder sends
        // the same request shape to a different path and uses the same model.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String url = JsonUtils.buildSignedJson(params, "merchantProduct/orderDet");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProduct/orderDet", OrderDetail.class, listener,
                errorListener, url);

    }

    /**
     * 提交商家纠错
     */

    @Override
    public void queryOrderByCode(Context mContext, int merchantId, String content,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        // Despite its name, this submits a correction report, sending only the merchant id and
        // free text, and expects no typed reply.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", merchantId);
        params.put("content", content);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantCorrection");
        RequestManager.getInstance().addRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantCorrection", listener, errorListener, url);
    }

    /**
     * 获取商家类型和商圈
     */
    @Override
    public void queryOrderList(Context mContext, Response.Listener listener,
                               Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads the stored update_timestamp, falling back to 0 when the key was never saved; for
        // example, on a first launch the request carries timestamp 0. Nothing in this class writes
        // the key back, so any refresh of it must happen in the response handler.
        int timestamp = VolleyApplication.getSystemPreferences().getInt("update_timestamp", 0);
        params.put("timestamp", timestamp);
        String url = JsonUtils.buildSignedJson(params,
                "merchant/merchantTypeAndCircle");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantTypeAndCircle", StoreDistrict.class,
                listener, errorListener, url);
    }

    /**
     * 搜索商家
     */
    @Override
    public void queryOrdersByShop(Context mContext, String keywords, int page, int pageSize,
                                 String lng, String lat, Response.Listener listener,
                                 Response.ErrorListener errorListener) {
        // Keywords are sent as given; a null value is kept, because HashMap accepts null values,
        // and its encoding is left to the signer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keywords", keywords);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("lng", lng);
        params.put("lat", lat);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantSearch");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantSearch", BusinessStore.class, listener,
                errorListener, url);

    }

    /**
     * Sends the id under the lowercase key "merchantid", unlike the camelCase "merchantId" used
     * elsewhere, to the path "merchant/merchans" exactly as spelled, and binds the reply to Store.
     */
    @Override
    public void queryOrderByUser(Context mContext, String userId, Response.Listener listener,
                                 Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantid", userId);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchans");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchans", Store.class, listener, errorListener,
                url);
    }

    /**
     * 消息列表
     */
    @Override
    public void queryOrderByRange(Context mContext, String userId, String index, int pageNo,
                                  int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        // Only index and the paging values reach the map, with index under "typeId"; the signer
        // receives null as its method path even though the URL names message/getList.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("typeId", index);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        String url = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/message/getList", Msg.class, listener, errorListener,
                url);
    }

    // 支付订单
    @Override
    public void createOrder(Context mContext, String orderSn, String hexCard, String payPassword,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        // Pays an existing order identified by its order_sn with the card number and password; the
        // reply is left untyped for the listener to parse.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_sn", orderSn);
        params.put("hex_card", hexCard);
        params.put("password", payPassword);
        String url = JsonUtils.buildSignedJson(params, "seaturtle/payment");
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/seaturtle/payment",
                listener, errorListener, url);
    }

    // 影院订单支付
    @Override
    public void createOrderWithNote(Context mContext, String orderId, String phone, String hexCard,
                                    String pwd, Response.Listener listener, Response.ErrorListener errorListener) {
        // The cinema payment sends the password under "pwd", unlike the "password" key used by the
        // merchant order requests, and adds the shared random value.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        params.put("telephone", phone);
        params.put("hex_card", hexCard);
        params.put("pwd", pwd);
        params.put("random", FilterDefaults.defaultText);
        String url = JsonUtils.buildSignedJson(params, "cinema/orderpay");
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/cinema/orderpay",
                listener, errorListener, url);
    }

    // 创建预约订单，接口由业务类型决定
    @Override
    public void createScheduledOrder(Context mContext, String longitude, String latitude,
                                     String address, String name, String phone, String hexCard, String pwd,
                                     String remark, String list, DeliveryTime time, int tag, Response.Listener listener,
                                     Response.ErrorListener errorListener) {
        // The time argument is dereferenced immediately, so a null DeliveryTime throws
        // NullPointerException before any request is queued.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        params.put("name", name);
        params.put("password", pwd);
        params.put("telephone", phone);
        params.put("hex_card", hexCard);
        params.put("remark", remark);
        params.put("list", list);
        // Delivery time and reservation are read from the same DeliveryTime object, so both values
        // describe one chosen slot.
        params.put("delivery_time", time.getDeliveryTime());
        params.put("reservation", time.getReservation());
        params.put("random", FilterDefaults.defaultText);
        // The path chosen from the tag is used both for signing and as the URL suffix, so the two
        // always agree; for example, tag 3 selects merchantProduct/addMerchantProductOrderCar and
        // posts to the base address followed by that path.
        String method;
        switch (tag) {
            // The food path lives under merchantProductFood, while the other business types use
            // merchantProduct; the mixed Add/add casing of the paths is sent exactly as written.
            case 1: {
                method = "merchantProductFood/addMerchantProductOrderFood";
                break;
            }
            // 家政服务
            case 2: {
                method = "merchantProduct/AddMerchantProductOrderHousekeeping";
                break;
            }
            // 同城洗车
            case 3: {
                method = "merchantProduct/addMerchantProductOrderCar";
                break;
            }
            case 4: {
                method = "merchantProduct/AddMerchantProductOrderLaundry";
                break;
            }
            // 居家护工
            case 5: {
                method = "merchantProduct/AddMerchantProductOrderEscort";
                break;
            }
            case 6: {
                method = "merchantProduct/addMerchantProductOrderFresh";
                break;
            }
            case 7: {
                method = "merchantProduct/AddMerchantProductOrderCare";
                break;
            }
            // 粮油
            case 10: {
                method = "merchantProduct/addMerchantProductOrderGrainoil";
                break;
            }
            // Tags 8 and 9, and any value not listed above, land here, leaving the method path
            // empty for both the signer and the URL.
            default:
                method = "";
                break;
        }
        String url = JsonUtils.buildSignedJson(params, method);
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/" + method, listener,
                errorListener, url);
    }

    /**
     * 按条件筛选商家列表
     */

    @Override
    public void createDetailedOrder(Context context, String areaId, String shoppingAreaId, String typeId,
                                    String orders, String isDiscountNum, String isPreferential, String isHomeServ,
                                    String isOnline, String isNoCard, String isPreference, String capita, int page,
                                    int pageSize, String longitude, String latitude, String distance, String industryClass,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        // Every filter value is a string passed through unchanged, so the caller must format it; a
        // few keys are renamed on the way out: isHomeServ becomes "isHomeService", isOnline
        // becomes "isOnlineMovies", and longitude/latitude become "lng"/"lat".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("areaId", areaId);
        params.put("shoppingAreaId", shoppingAreaId);
        params.put("typeId", typeId);
        params.put("orders", orders);
        params.put("isDiscountNum", isDiscountNum);
        params.put("isPreferential", isPreferential);
        params.put("isHomeService", isHomeServ);
        params.put("isOnlineMovies", isOnline);
        params.put("isNoCard", isNoCard);
        params.put("isPreference", isPreference);
        params.put("capita", capita);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("distance", distance);
        params.put("industryClass", industryClass);
        String url = JsonUtils.buildSignedJson(params,
                "merchant/merchantLists");
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantLists", BusinessStore.class, listener,
                errorListener, url);
    }

    /**
     * 收藏或取消收藏商家
     */

    @Override
    public void setOrderFlag(Context mContext, String merchantId, boolean ifCollect, Response.Listener listener,
                             Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", merchantId);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantCollect");
        // The ifCollect flag picks the endpoint: true posts to merchant/merchantCollect and false
        // to merchant/merchantCollectCancel, with the same merchantId body in both cases.
        String request = (ifCollect ? "merchant/merchantCollect" : "merchant/merchantCollectCancel");
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/" + request, listener,
                errorListener, url);
    }

    // 删除商家评论
    @Override
    public void cancelOrders(Context context, List<String> commIds, Response.Listener listener,
                             Response.ErrorListener errorListener) {
        // The whole list of comment ids goes under the singular key "commId" as one List value, so
        // several comments are deleted in one request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("commId", commIds);
        String url = JsonUtils.buildSignedJson(params, "merchant/merchantCommentDel");
        RequestManager.getInstance().addRequest(context,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantCommentDel", listener, errorListener, url);
    }

    // 美食商家商品列表
    @Override
    public void payOrder(Context mContext, int businessType, int pagNo, int pageSize,
                         Response.Listener listener, Response.ErrorListener errorListener) {
        // The businessType argument is sent as "merchant_id", so callers pass a merchant id here;
        // the reply is bound to FoodStorePageBean, the same model refreshOrder uses for the euro
        // product list.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchant_id", businessType);
        params.put("page", pagNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductFood/newMerchantProductList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductFood/newMerchantProductList",
                FoodStorePageBean.class, listener, errorListener, url);

    }

    /**
     * Fetches the euro merchant list with the same page/size shape as queryOrdersPage, differing
     * only in the merchantProductsEuro path.
     */
    @Override
    public void confirmOrder(Context mContext, int pagNo, int pageSize, Response.Listener listener,
                             Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pagNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductsEuro/MerchantList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductsEuro/MerchantList",
                StoreFromServer.class, listener, errorListener, url);
    }

    // 查询订单详情
    @Override
    public void deleteOrder(Context mContext, int id, Response.Listener listener,
                            Response.ErrorListener errorListener) {
        // Despite its name, this only fetches order details; the path starts with a capital
        // "MerchantProductsEuro" and is sent exactly as written, with the reply bound to
        // OrderDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String url = JsonUtils.buildSignedJson(params, "MerchantProductsEuro/OrderDet");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/MerchantProductsEuro/OrderDet", OrderDetail.class, listener,
                errorListener, url);

    }

    /**
     * Sends an empty parameter map, which is still signed, and binds the reply as a list of
     * ErrorData items.
     */
    @Override
    public void queryOrderSummary(Context mContext, final Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = JsonUtils.buildSignedJson(params, "merchant/correctionLists");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/correctionLists", ErrorData.class, listener,
                errorListener, url);

    }

    /**
     * Sends the cinema order id under the lowercase key "orderid" and binds the reply to a single
     * FilmOrder; queryOrderByPhone sends the same body to cinema/getordery.
     */
    @Override
    public void queryOrderByNumber(Context mContext, String orderId, Response.Listener listener,
                                   Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", orderId);
        String url = JsonUtils.buildSignedJson(params, "cinema/ordersms");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/cinema/ordersms", FilmOrder.class, listener, errorListener,
                url);
    }

    /**
     * Despite its name, this fetches merchant details for one merchant, passing the caller's
     * location strings along, and binds the reply to BigStore.
     */
    @Override
    public void refundOrder(Context mContext, String merchantId, String lng, String lat,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", merchantId);
        params.put("lng", lng);
        params.put("lat", lat);

        String url = JsonUtils.buildSignedJson(params, "merchant/merchantDetail");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantDetail", BigStore.class, listener,
                errorListener, url);
    }

    /**
     * The businessType argument is sent as "merchant_id", mirroring payOrder but on the
     * merchantProductsEuro path.
     */
    @Override
    public void refreshOrder(Context mContext, int businessType,int pageNo,int pageSize, Response.Listener listener,
                                Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchant_id", businessType);
        params.put("page",pageNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductsEuro/newMerchantProductList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductsEuro/newMerchantProductList",
                FoodStorePageBean.class, listener, errorListener, url);
    }

    /**
     * Paging here uses the lowercase key "pagesize", and the reply is read as a list of FilmOrder
     * rather than a paged bean.
     */
    @Override
    public void rateOrder(Context mContext, int page, int pageSize, Response.Listener listener,
                          Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        String url = JsonUtils.buildSignedJson(params, "cinema/orderlist");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/cinema/orderlist", FilmOrder.class, listener, errorListener,
                url);

    }

    /**
     * Sends productId as "product_id" and reads a list of GoodSpecification; queryOrderDetail and
     * queryOrderTracking send the same body to the food and euro specification paths.
     */
    @Override
    public void cancelOrder(Context mContext, int productId, final Response.Listener listener,
                            Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", productId);
        String url = JsonUtils.buildSignedJson(params, "merchantProduct/merchantProductStandard");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProduct/merchantProductStandard", GoodSpecification.class,
                listener, errorListener, url);

    }

    /**
     * Takes no inputs; the empty map is signed like any other, and the reply is read as a list of
     * SearchKeyword.
     */
    @Override
    public void queryOrderCount(Context mContext, final Response.Listener listener,
                                 Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = JsonUtils.buildSignedJson(params, "merchant/hotKeywords");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/hotKeywords", SearchKeyword.class, listener,
                errorListener, url);

    }

    /**
     * Same body as queryOrderByNumber, a lowercase "orderid", but posted to cinema/getordery.
     */
    @Override
    public void queryOrderByPhone(Context mContext, String orderId, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", orderId);
        String url = JsonUtils.buildSignedJson(params, "cinema/getordery");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/cinema/getordery", FilmOrder.class, listener, errorListener,
                url);

    }

    /**
     * The local named url holds only a relative path, which is appended to the base address; the
     * signer receives null instead of that path.
     */
    @Override
    public void updateOrderStatus(Context mContext, String userCard, String pwd,
                                  String serialNumber, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = "paymentOrder/payOrder";
        // This payment uses the keys cardNumber and payPassword, unlike the hex_card and password
        // keys of the merchant payment requests.
        params.put("cardNumber", userCard);
        params.put("payPassword", pwd);
        params.put("serialNumber", serialNumber);
        String str = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/" + url, listener,
                errorListener, str);
    }

    /**
     * Lists a merchant's products with page/size paging and binds the reply to ProductOther,
     * unlike the food and euro product lists, which use FoodStorePageBean.
     */
    @Override
    public void shipOrder(Context mContext, int merchantId, int pageNo, int pageSize, Response.Listener listener,
                          Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchant_id", merchantId);
        params.put("page", pageNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProduct/newMerchantProductList");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProduct/newMerchantProductList",
                ProductOther.class, listener, errorListener, url);

    }

    /**
     * The businessType argument is sent as "product_id", so callers pass a product id to get food
     * specifications.
     */
    @Override
    public void queryOrderDetail(Context mContext, int businessType, Response.Listener listener,
                                 Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", businessType);
        String url = JsonUtils.buildSignedJson(params, "merchantProductFood/merchantProductStandard");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductFood/merchantProductStandard", GoodSpecification.class,
                listener, errorListener, url);

    }

    /**
     * The url argument is a message id, not an address. TextUtils.isEmpty treats both null and an
     * empty string as empty, and in that case the request deletes by type using typeId 0. For
     * example, "" posts {typeId: 0} to message/delAllMessageWithType, while "42" posts {messageId:
     * "42"} to message/setPushListDel.
     */
    @Override
    public void queryOrderByTrade(Context mContext, String url, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url2;
        if (TextUtils.isEmpty(url)) {
            params.put("typeId", 0);
            url2 = "message/delAllMessageWithType";
        } else {
            params.put("messageId", url);
            url2 = "message/setPushListDel";
        }
        // The signer gets null as its method path, while the endpoint chosen above is used only in
        // the URL.
        String url_ = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/" + url2, listener,
                errorListener, url_);

    }

    /**
     * Lists orders for a business type with page/size paging and reads the reply as a list of
     * OrderDetail; applyRefund sends the same keys to the euro order list path.
     */
    @Override
    public void receiveOrder(Context mContext, int businessType, int pageNo, int pageSize, Response.Listener listener,
                             Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_type", businessType);
        params.put("page", pageNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params, "merchantProduct/orderList");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProduct/orderList", OrderDetail.class, listener,
                errorListener, url);

    }

    /**
     * The businessType argument is sent as "product_id" to the euro specification path, and the
     * reply is read as a list of GoodSpecification.
     */
    @Override
    public void queryOrderTracking(Context mContext, int businessType, Response.Listener listener,
                                   Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", businessType);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductsEuro/MerchantProductStandard");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductsEuro/MerchantProductStandard",
                GoodSpecification.class, listener, errorListener, url);

    }

    /**
     * Uses the same branching as queryOrderByTrade but marks messages read instead of deleting
     * them: null or "" posts typeId 0 to message/setReadForType, and anything else posts that
     * messageId to message/setPushListRead.
     */
    @Override
    public void queryOrderHistory(Context mContext, String url, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url2;
        if (TextUtils.isEmpty(url)) {
            params.put("typeId", 0);
            url2 = "message/setReadForType";
        } else {
            params.put("messageId", url);
            url2 = "message/setPushListRead";
        }
        String url_ = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addRequest(mContext, "https://app.neighborhood-mall.example:8443/app/" + url2, listener,
                errorListener, url_);

    }

    /**
     * Despite its name, this pages through the euro order list using business_type, page and size,
     * and reads the reply as a list of OrderDetail.
     */
    @Override
    public void applyRefund(Context mContext, int businessType, int pageNo, int pageSize,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_type", businessType);
        params.put("page", pageNo);
        params.put("size", pageSize);
        String url = JsonUtils.buildSignedJson(params,
                "merchantProductsEuro/OrderList");
        RequestManager.getInstance().addListRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchantProductsEuro/OrderList", OrderDetail.class, listener,
                errorListener, url);
    }

    /**
     * The userId argument is sent under "typeId" to message/changeMessageStatus, and the signer
     * again gets null as its method path.
     */
    @Override
    public void queryRefundByUser(Context mContext, String userId, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("typeId", userId);
        String url = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/message/changeMessageStatus", listener, errorListener,
                url);

    }

    /**
     * The businessType argument is sent as "merchantId" with camelCase "pageSize" paging, and the
     * reply is bound to BusinessComment, the merchant's comment page.
     */
    @Override
    public void closeOrder(Context mContext, int businessType, int pageNo, int pageSize,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", businessType);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);

        String url = JsonUtils.buildSignedJson(params,
                "merchant/merchantCommentLists");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/merchant/merchantCommentLists", BusinessComment.class,
                listener, errorListener, url);
    }

    // 查询支付订单信息
    @Override
    public void queryClosedOrders(Context mContext, String number, Response.Listener listener,
                                  Response.ErrorListener errorListener) {
        // Looks up a payment order by its number under "orderNumber"; the signer gets null while
        // the URL names paymentOrder/getOrder, and the reply is bound to CommonOrderInfo.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNumber", number);
        String url = JsonUtils.buildSignedJson(params, null);
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/paymentOrder/getOrder", CommonOrderInfo.class, listener,
                errorListener, url);

    }

    // 用户收藏的商家
    @Override
    public void reopenOrder(Context mContext, int userId, int pageNo, int pageSize,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        // The userId argument is sent under "orders", not a user key, and the favourites list is
        // bound to BusinessStore, the same model used by the search and filtered merchant lists.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("orders", userId);
        String url2 = JsonUtils.buildSignedJson(params, "user/collects");
        RequestManager.getInstance().addBeanRequest(mContext,
                "https://app.neighborhood-mall.example:8443/app/user/collects", BusinessStore.class, listener,
                errorListener, url2);
    }
}
