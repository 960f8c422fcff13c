/*
 * Declares the order operations. They query order lists, pages, summaries, counts and single
 * orders by many keys, and create orders in four forms of growing detail. They also pay, refund,
 * ship, rate, cancel, close and reopen orders. Every method takes a Context first and returns
 * void, reporting only through the Response.Listener and Response.ErrorListener placed last. Many
 * methods have long runs of same-typed int or String parameters, so the declared order is the only
 * guard against swapped arguments. DeliveryTime, used by createScheduledOrder, is the only model
 * type among the parameters.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.model.DeliveryTime;

import java.util.List;

public interface OrderApi {
    void queryOrderList(Context ctx,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The order id and uid are ints, the comment is a String and the score is a float. Image URLs
     * come as a list of Strings.
     */
    void submitOrderReview(Context ctx, int orderId, int uid,
                           String comment, float score, List<String> imageUrls,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * Despite its name, this method takes no page number, only a user id and a recentDays count,
     * both ints.
     */
    void queryOrdersPage(Context ctx, int userId, int recentDays,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * This signature, page, pageSize and status, is shared by applyRefund, closeOrder
     * and reopenOrder. All four are int triples in the same order, so the compiler cannot
     * catch swapped arguments.
     */
    void queryOrdersByStatus(Context ctx, int page, int pageSize, int status,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * Latitude comes before longitude here, followed by six Strings in a row.
     */
    void submitOrderLocation(Context ctx, double latitude, double longitude,
                             String address, String orderReference, String shippingNote,
                             String port, String ipAddress, String location,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * Longitude comes before latitude, the reverse of submitOrderLocation. Passing coordinates to
     * both in the same order would swap them in one of the two.
     */
    void queryOrdersByLocation(Context ctx, int page, int pageSize, int status, double longitude, double latitude,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback);

    /**
     * Four ints run in a row (page, page size, status, user id). Then come two Strings and a final
     * int isPaid.
     */
    void queryOrdersByFilter(Context ctx, int page, int pageSize, int status, int userId, String productId, String keyword,
                             int isPaid, Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * This is the smallest of the four create methods: a table number, a phone and a payment
     * method, all Strings.
     */
    void createOrder(Context ctx, String tableNo, String phone,
                     String paymentMethod, Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * Compared with createOrder, this method drops the payment method and adds an address id and a
     * remark.
     */
    void createOrderWithNote(Context ctx, String tableNo, String phone, String addressId, String remark,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * The delivery window is given twice: as timeFrom and timeTo Strings and as a DeliveryTime
     * object. The pay type is a separate int.
     */
    void createScheduledOrder(Context ctx, String tableNo, String phone,
                              String addressId, String remark, String timeFrom, String timeTo,
                              String paymentMethod, String couponId, String invoice,
                              DeliveryTime deliveryTime, int payType,
                              Response.Listener callback,
                              Response.ErrorListener errorCallback);

    /**
     * There are seventeen value parameters: fifteen Strings and two ints. The first eleven Strings
     * run unbroken, so only the declared order keeps table number, phone, address id and the rest
     * apart.
     */
    void createDetailedOrder(Context ctx, String tableNo, String phone,
                             String addressId, String remark, String appVersion,
                             String deviceId, String platform, String invoice, String orderNote,
                             String paymentMethod, String couponId, int payType, int deliveryType,
                             String timeFrom, String timeTo, String contactName, String contactPhone,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * The order id is a String here.
     */
    void setOrderFlag(Context ctx, String orderId, boolean flagged,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    /**
     * Cancels a whole list of ids in one call.
     */
    void cancelOrders(Context ctx, List<String> orderIds,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    /**
     * The int order id is followed by a remark String.
     */
    void queryOrderByCode(Context ctx, int orderId, String remark,
                  Response.Listener callback,
                  Response.ErrorListener errorCallback);

    /**
     * payOrder and refreshOrder take the same three ints (channel, ucenterMethod, totalFee), so
     * only the method name tells them apart. The fee is an int and carries no fractional part.
     */
    void payOrder(Context ctx, int channel, int ucenterMethod, int totalFee,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void refreshOrder(Context ctx, int channel, int ucenterMethod, int totalFee,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * The only argument besides the callbacks is the Context, so nothing selects which orders are
     * summarised.
     */
    void queryOrderSummary(Context ctx,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * Two Strings, order tag then trade number, come before two ints, audit flag then page.
     */
    void queryOrderByRange(Context ctx, String orderTag, String tradeNo, int auditFlag, int page,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * queryOrderByUser, queryOrderByNumber, queryOrderByPhone, queryOrderByTrade,
     * queryOrderHistory and queryClosedOrders each take one String named orderId. Only the method
     * name separates them.
     */
    void queryOrderByUser(Context ctx, String orderId,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * Three ints are passed in the order orderTmpId, categoryCode, validCode.
     */
    void shipOrder(Context ctx, int orderTmpId, int categoryCode, int validCode,
                   Response.Listener callback,
                   Response.ErrorListener errorCallback);

    /**
     * Only an order id and a product id are passed, as ints. There is no score or comment, unlike
     * submitOrderReview.
     */
    void rateOrder(Context ctx, int orderId, int productId,
                   Response.Listener callback,
                   Response.ErrorListener errorCallback);

    /**
     * The table ids are passed together as one String, between the phone and the reason.
     */
    void refundOrder(Context ctx, String phone, String tableIds, String reason,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * The only argument besides the callbacks is the Context.
     */
    void queryOrderCount(Context ctx,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * Three Strings are passed, and the one named page carries its value as text rather than as an
     * int.
     */
    void updateOrderStatus(Context ctx, String phone, String tag, String page,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * An order number String and an int order id are both passed, followed by an int trade type
     * and two Strings.
     */
    void queryOrdersByShop(Context ctx, String orderNumber, int orderId, int tradeType,
                           String action, String note,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void queryOrderByNumber(Context ctx, String orderId,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void queryOrderByPhone(Context ctx, String orderId,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * Three ints are passed in the order tradeType, tradeStatus, payStatus.
     */
    void receiveOrder(Context ctx, int tradeType, int tradeStatus, int payStatus,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void queryOrderByTrade(Context ctx, String orderId,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    /**
     * queryOrderTracking and queryOrderById have the same shape and differ only by name.
     */
    void queryOrderTracking(Context ctx, int type,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void queryOrderById(Context ctx, int type,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void queryOrderHistory(Context ctx, String orderId,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * A single String app tag is the only key.
     */
    void queryRefundByUser(Context ctx, String appTag,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * deleteOrder and queryOrderDetail both take a lone int order id, while setOrderFlag takes the
     * order id as a String.
     */
    void deleteOrder(Context ctx, int orderId,
                    Response.Listener callback,
                    Response.ErrorListener errorCallback);

    /**
     * A single int named userId is passed. cancelOrders instead takes a list of String ids.
     */
    void cancelOrder(Context ctx, int userId,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void queryOrderDetail(Context ctx, int orderId,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    void queryClosedOrders(Context ctx, String orderId,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The type comes before the page, both ints.
     */
    void confirmOrder(Context ctx, int type, int page,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void applyRefund(Context ctx, int page, int pageSize, int status,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    void closeOrder(Context ctx, int page, int pageSize, int status,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    void reopenOrder(Context ctx, int page, int pageSize, int status,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);
}
