package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.model.DeliveryTime;

/**
 * Asynchronous data-access contract for shops, home-life services and food orders; each call
 * reports back through the given listener or error listener instead of returning a value.
 */
public interface IBusinessDao {
     void getShopCirCle(Context context,Response.Listener listener, Response.ErrorListener errorListener);
     void getShopCategory(Context context, String title, Response.Listener listener, Response.ErrorListener errorListener);
     void getShopDetails(Context context, String shopId, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Every filter and paging value here is passed as a String, so callers format numbers
      * themselves before calling.
      */
     void getShopMerchantList(Context context, String storeIds, String districtIds,
                              String latitude, String longitude, String newStore,
                              String popularity, String radius, String page,
                              Response.Listener listener, Response.ErrorListener errorListener);
     void getLifeType(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     void getHomeLifeDistrict(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Longitude comes before latitude here, while searchHomeLifeList takes latitude first;
      * swapping them compiles silently.
      */
     void getHomeLifeTypeList(Context context, int isDefault, double lon, double lat, int typeId,
                              int districtId,
                              int page, int pageSize, Response.Listener listener,
                              Response.ErrorListener errorListener);
     void getHomeLifeList(Context context, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     void getHomeLifeDetail(Context context, String storeId, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Latitude precedes longitude in this call, the reverse of getHomeLifeTypeList.
      */
     void searchHomeLifeList(Context context, String secAreaId, double lat, double lon, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     void getServeList(Context context, int storeType, int typeId, int page, Response.Listener listener, Response.ErrorListener errorListener);
     void changePassword(Context context, String oldPassword, String newPassword, Response.Listener listener, Response.ErrorListener errorListener);
     void getAuthorizationCode(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     void getSendSotres(Context context, int type, int typeId, int page, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Paged overload; the other overload with the same name has no page argument.
      */
     void getStorePreferList(Context context, String userId, String storeType, int page, Response.Listener listener, Response.ErrorListener errorListener);
     void getStorePreferList(Context context, String userId, String storeType, Response.Listener listener, Response.ErrorListener errorListener);
     void delStorePrefer(Context context, int storeId, Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodStoreList(Context context, int sortId, int deliveryId, Response.Listener listener, Response.ErrorListener errorListerer);
     void getFoodGoodsList(Context context, int foodStoreId, int foodCategoryId, int speId, Response.Listener listener, Response.ErrorListener errorListerer);
     void getGoodSpecificationList(Context context, String storeId, Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodSpecificationList(Context context, String goodsId, Response.Listener listener, Response.ErrorListener errorListener);
     void businessServe(Context context, int userId, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Most order fields travel as Strings, while the delivery time is a DeliveryTime object and
      * the order type an int.
      */
     void payFood(Context context, String beizhu, String disId,String dbilIds,String grgs,String peisong,
                  String paytype,String dicounts,String uids,String products,DeliveryTime  deliveryTime,
                  int orderType,Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Two order states are passed, so one query can cover a pair of states.
      */
     void getFoodOrderList(Context context,int orderState1,int orderState2,int orderType,Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodOrderDetail(Context context,int orderCode,Response.Listener listener, Response.ErrorListener errorListener);
}
