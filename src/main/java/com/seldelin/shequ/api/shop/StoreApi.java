/*
 * Declares store, district, comment and order requests. getCachedDistrict, getDistricts,
 * getChildTypes and getAllDistricts take a Context and return their data directly instead of
 * through listeners, and the Address pair needs no Context at all. Every other method returns void
 * and answers through a ResultCallback and a Response.ErrorListener. Store ids are Strings in most
 * methods but ints in publishComment, submitCorrection and getOrderList, so callers must keep or
 * convert to the form each one expects.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.StoreDistrict;

import java.util.List;

public interface StoreApi {
    /**
     * Returns a StoreDistrict directly, so the caller has its answer when the call returns rather
     * than in a callback.
     */
    StoreDistrict getCachedDistrict(Context context);

    /**
     * Returns a List directly and selects it by an int districtId. getAllDistricts is the form
     * without an id.
     */
    List<LifeDistrict> getDistricts(Context context, int districtId);

    /**
     * Takes the parent LifeType object itself rather than its id, and returns its children as a
     * List.
     */
    List<LifeType> getChildTypes(Context context, LifeType parent);

    /**
     * Takes eight data values: two double coordinates, with longitude first, followed by six
     * Strings. name and phone come last, just before the listeners.
     */
    void submitPickupOrder(Context context, double lng, double lat, String province, String city, String district, String detail, String name, String phone, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Coordinates are doubles here but strings in loadBusinessList, so callers have to format
     * them differently.
     */
    void queryComments(Context context, int typeId, int page, int pageSize, double lng, double lat, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes four ints in a row, groupId, typeId, page and pageSize, so a call with them misordered
     * still compiles.
     */
    void loadStorePage(Context context, int groupId, int typeId, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Mixes types: typeId, sort, page and pageSize as ints, then keyword and areaCode as Strings,
     * then an int mode last.
     */
    void getMerchantList(Context context, int typeId, int sort, int page, int pageSize, String keyword, String areaCode, int mode, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreList(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Overloaded with the loadOrderDetail that takes a String storeId. Two ints select this paged
     * form, and one String selects the other.
     */
    void loadOrderDetail(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * score is a float and images is a List of Strings. storeId and orderId are ints here, unlike
     * the String store ids used elsewhere in this interface.
     */
    void publishComment(Context context, int storeId, int orderId, String content, float score, List<String> images, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Pairs an int storeId with a String type, while loadStoreComments and loadStoreRelated pair a
     * String storeId with a String type.
     */
    void submitCorrection(Context context, int storeId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void updateDistricts(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * areaCode comes first, then the paging ints, then lng and lat as Strings.
     */
    void loadBusinessList(Context context, String areaCode, int page, int pageSize, String lng, String lat, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreDetail(Context context, String storeId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreComments(Context context, String storeId, String type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreRelated(Context context, String storeId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes four String location values in a row, so only their position tells them apart.
     */
    void payOrder(Context context, String areaCode, String city, String district, String tag, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * DeliveryTime is passed as an object, while searchStores takes separate startTime and
     * endTime strings.
     */
    void submitDeliveryOrder(Context context, String storeId, String addressId, String name, String phone, String address, String goods, String remark, String couponId, String payType, DeliveryTime deliveryTime, int quantity, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes seventeen data arguments, fifteen Strings and two ints, deliveryType and payType.
     * goodsIds and quantities are single Strings, so lists of goods and counts must be packed into
     * text before the call. payType is an int here but a String in submitDeliveryOrder.
     */
    void searchStores(Context context, String storeId, String goodsIds, String quantities, String name, String phone, String province, String city, String district, String address, String remark, String couponId, int deliveryType, int payType, String lng, String lat, String startTime, String endTime, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Pairs a boolean favorite with one String storeId, whereas deleteComments takes a List of
     * store ids.
     */
    void removeCollects(Context context, String storeId, boolean favorite, ResultCallback callback, Response.ErrorListener errorListener);

    void deleteComments(Context context, List<String> storeIds, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Stores an Address with no Context or callback; getDefaultAddress returns it synchronously.
     */
    void setCurrentAddress(Address address);

    Address getDefaultAddress();

    /**
     * Returns a List of districts with only a Context and no id filter, whereas getDistricts
     * narrows the list by an int districtId.
     */
    List<LifeDistrict> getAllDistricts(Context context);

    void getMerchantProducts(Context context, int parentId, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getGoodSpecifications(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getCorrectionTypes(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreChildren(Context context, String parentId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * All three codes are Strings, and categoryId is a String here but an int in
     * SearchApi.createPayOrder.
     */
    void payOrderByCard(Context context, String countryCode, String categoryId, String districtCode, ResultCallback callback, Response.ErrorListener errorListener);

    void getOrderList(Context context, int storeId, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getFilmOrderList(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void getHotKeywords(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadStoreMenu(Context context, String storeId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * parentId is a String here and in loadStoreChildren, but an int in getMerchantProducts.
     */
    void loadStoreSubset(Context context, String storeId, String type, String parentId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The second queryComments overload takes the same int type, page and pageSize but no
     * coordinates, so whether the two doubles are present decides which form is called.
     */
    void queryComments(Context context, int type, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchStore(Context context, String storeId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * status is an int that comes before the page and pageSize pair.
     */
    void getCollectList(Context context, int status, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadOrderDetail(Context context, String storeId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadPayOrder(Context context, String orderId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Like loadPayOrder, it takes one String orderId, whereas publishComment takes its orderId as
     * an int.
     */
    void markMessageRead(Context context, String orderId, ResultCallback callback, Response.ErrorListener errorListener);
}
