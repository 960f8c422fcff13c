/*
 * Declares the business-side requests of the app. Most methods are void: they take a Context plus
 * a ResponseListener and an ErrorListener, and hand their outcome to one of those listeners
 * instead of returning it. A few members differ. The selected Address is read and written through
 * a getter and setter pair, and the selectLocalDistrict and selectLocalType methods return their
 * values directly. updatePhotos takes no Context, only dimensions, a message and two lists.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.StoreDistrict;

import java.util.List;

/**
 * Paging methods take page and pageSize as ints, except getShopMerchantList, which takes them as
 * Strings.
 */
public interface IBusinessControler {


	void getSendStores(Context context,int type,int page,int pageSize,ResponseListener listener,
			ErrorListener errorListener);

	void getGoodSpecificationList(Context context,int productType,String productId,ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * Coordinates here are doubles in longitude-then-latitude order, unlike getShopMerchantList,
	 * which takes latitude and longitude as Strings in the opposite order.
	 */
	void getHomeLifeTypeList(Context context,int circle, double longitude, double latitude, int orders, int type, int page, int pageSize,
			ResponseListener listener, ErrorListener errorListener);

	/**
	 * 生活首页请求分区
	 *
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	void getHomeLifeDistrict(Context context, ResponseListener listener,
		ErrorListener errorListener);

	/**
	 * 生活首页请求分类
	 *
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	void getLifeType(Context context, ResponseListener listener,
		ErrorListener errorListener);

	/**
	 * 生活首页请求列表
	 *
	 * @param context
	 * @param page
	 * @param pageSize
	 * @param listener
	 * @param errorListener
	 */
	void getHomeLifeList(Context context, int page,int pageSize,
		ResponseListener listener, ErrorListener errorListener);

	/**
	 * The id is a String here, as in getShopDetails, while getFoodOrderDetail takes an int.
	 */
	void getHomeLifeDetail(Context context, String id,
		ResponseListener listener, ErrorListener errorListener);

	void getShopCirCle(Context context,
		ResponseListener listener, ErrorListener errorListener);

	void getShopCategory(Context context, String parentid,
		ResponseListener listener, ErrorListener errorListener);

	/**
	 * All eight filter and paging values are Strings, so numbers must be turned into text by the
	 * caller before the call.
	 */
	void getShopMerchantList(Context context, String page,
		String pageSize, String typeid, String commsq, String commname,
		String latitude, String longitude, String star,
		ResponseListener listener, ErrorListener errorListener);
	
	void getShopDetails(Context context, String merchantid,
		ResponseListener listener, ErrorListener errorListener);

	/**
	 * getOtherGoodsList and getFoodGoodsList share one signature: an int id followed by int page
	 * and pageSize.
	 */
	void getOtherGoodsList(Context context, int id, int page,
		int pageSize, ResponseListener listener, ErrorListener errorListener);

	void getFoodGoodsList(Context context, int id, int page, int pageSize,
		ResponseListener listener, ErrorListener errorListener);

	/**
	 * The goods list, card number and payment password travel as String; the delivery time is a
	 * model object and mode is a plain int.
	 */
	void payFood(Context context, String longtitude, String latitude,
		String address, String customer, String mobile,
		String hexcard, String password, String remark,
		String goods, DeliveryTime deliveryTime, int mode, ResponseListener listener,
		ErrorListener errorListener);

	/**
	 * orderId is an int, unlike the String ids taken by getHomeLifeDetail and getShopDetails.
	 */
	void getFoodOrderDetail(Context context, int orderId, ResponseListener listener,ErrorListener errorListener);

	void getFoodOrderList(Context context, int businessType, int pageNum, int pageSize,
			ResponseListener listener, ErrorListener errorListener);

	/**
	 * This overload adds an int page, and the overload below takes no page at all, so callers pick
	 * one by argument count.
	 */
	void getStorePreferList(Context context, String store_id, String type,
			int page, ResponseListener listener, ErrorListener errorListener);

	void getStorePreferList(Context context, String store_id, String type,
			ResponseListener listener, ErrorListener errorListener);

	void getAuthorizationCode(Context context, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * delStorePrefer takes an int id, while both getStorePreferList overloads take store_id as a
	 * String.
	 */
	void delStorePrefer(Context context, int id, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * Has the same parameter shape as changePassword in IMyAccountControler, so a call compiles
	 * against either interface.
	 */
	void changePassword(Context context, String oldPassword,
			String newPassword, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * The getter and setter need no Context or listeners and return or store an Address
	 * synchronously.
	 */
	Address getSelectedAddress();

	void setSelectedAddress(Address address);

	/**
	 * Two overloads share this name with different return types: with no parent id it returns one
	 * StoreDistrict, and with an int parentId it returns a list of LifeDistrict.
	 */
	StoreDistrict selectLocalDistrict(Context context);
	List<LifeDistrict> selectLocalDistrict(Context context,int parentId);
	/**
	 * Reads types from local storage, filtered by the given parent type, and does not call the network.
	 */
	List<LifeType> selectLocalType(Context context,LifeType parentType);

	/**
	 * photos and names are separate lists, so a caller should keep them the same length and in
	 * matching order.
	 */
	void updatePhotos(int width, int height, String message,
			List<String> photos, List<String> names, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * type is the only value besides the Context and the two listeners.
	 */
	void businessServe(Context context, int type, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * The search text goes with double coordinates, in the same longitude-then-latitude order as
	 * getHomeLifeTypeList, and int paging.
	 */
	void searchHomeLifeList(Context context, String searchContent,
			double longitude, double latitude, int page, int pageSize,
			ResponseListener listener, ErrorListener errorListener);

}
