/*
 * Declares request methods that each take an Android Context, a Response.Listener for success and
 * a Response.ErrorListener for failure, and return void, so any result reaches the caller only
 * through one of those two callbacks. Both listener types are used raw, so the payload a callback
 * receives is fixed by the implementation and not by these signatures. Request values are plain
 * parameters: some are Strings and some are numbers, even for the same kind of value in different
 * methods. Listing calls take a page number and a page size.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.model.DeliveryTime;

public interface IBusinessDao {
     void getShopCirCle(Context context,Response.Listener listener, Response.ErrorListener errorListener);
     void getShopCategory(Context context, String type, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * The shop id is a String here, while getFoodOrderDetail takes an int id; callers must
      * convert to match each signature.
      */
     void getShopDetails(Context context, String id, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Every value here is a String, including paging and coordinates, and latitude comes before
      * longitude, the reverse of getHomeLifeTypeList; passing them in the wrong order still
      * compiles.
      */
     void getShopMerchantList(Context context, String page, String pageSize,
                              String typeid, String commsq, String commname,
                              String latitude, String longitude, String star,
                              Response.Listener listener, Response.ErrorListener errorListener);
     void getLifeType(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     void getHomeLifeDistrict(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Longitude comes before latitude here, as in searchHomeLifeList;
      * swapping them compiles silently.
      */
     void getHomeLifeTypeList(Context context, int circle, double longitude, double latitude, int orders,
                              int type,
                              int pageNum, int pageSize, Response.Listener listener,
                              Response.ErrorListener errorListener);
     void getHomeLifeList(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * The detail id is a String, unlike the int ids used by getServeList and getFoodOrderDetail.
      */
     void getHomeLifeDetail(Context context, String id, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Longitude precedes latitude in this call, as in getHomeLifeTypeList.
      */
     void searchHomeLifeList(Context context, String keyword, double longitude, double latitude, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * The merchant id is an int here and in getFoodGoodsList, while product ids for specification
      * lists are Strings.
      */
     void getServeList(Context context, int merchant_id, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Has the same signature as IUserDao.changePassword, so one implementation class can satisfy
      * both interfaces with a single method.
      */
     void changePassword(Context context, String oldPassword, String newPassword, Response.Listener listener, Response.ErrorListener errorListener);
     void getAuthorizationCode(Context context, Response.Listener listener, Response.ErrorListener errorListener);
     void getSendSotres(Context context, int type, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * This overload adds a page number and has no page size; the overload below has no paging
      * parameters at all.
      */
     void getStorePreferList(Context context, String userId, String storeType, int page, Response.Listener listener, Response.ErrorListener errorListener);
     void getStorePreferList(Context context, String userId, String storeType, Response.Listener listener, Response.ErrorListener errorListener);
     void delStorePrefer(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodStoreList(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodGoodsList(Context context, int merchant_id, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Has the same parameter list as getFoodSpecificationList, so calling the wrong one of the
      * pair compiles without complaint.
      */
     void getGoodSpecificationList(Context context, String product_id, Response.Listener listener, Response.ErrorListener errorListener);
     void getFoodSpecificationList(Context context, String product_id, Response.Listener listener, Response.ErrorListener errorListener);
     void businessServe(Context context, int type, Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Most order fields travel as Strings, while the delivery time is a DeliveryTime object and
      * the business type an int.
      */
     void payFood(Context context, String longitude, String latitude,String address,String name,String telephone,
                  String hex_card,String password,String remark,String list,DeliveryTime  deliveryTime,
                  int businessType,Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * One business type is passed together with the page number and page size.
      */
     void getFoodOrderList(Context context,int business_type,int pageNum,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
     /**
      * Takes only the numeric order id; a list entry from getFoodOrderList has to supply it.
      */
     void getFoodOrderDetail(Context context,int id,Response.Listener listener, Response.ErrorListener errorListener);
}
