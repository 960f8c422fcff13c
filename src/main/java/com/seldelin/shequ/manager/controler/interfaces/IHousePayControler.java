package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.model.GasCard;

import java.util.List;

/**
 * Gas, electric and property payment plus repair requests.
 */
public interface IHousePayControler {

	/**
	 * accountNo picks which gas account's cost list is paged.
	 */
	void gasPayCostList(Context context,int page, String accountNo, ResponseListener listener, ErrorListener errorListener);

	/**
	 * Amounts travel as String alongside the order number and account number.
	 */
	void gasPay(Context context, String orderNo, String amount, String accountNo, ResponseListener listener, ErrorListener errorListener);

	void gasDaikou(Context context, String orderNo, String amount, String accountNo, ResponseListener listener, ErrorListener errorListener);

	void electriPay(Context context, String orderNo, String amount, String accountNo, ResponseListener listener, ErrorListener errorListener);

	void gasList(Context context,int page, ResponseListener listener, ErrorListener errorListener);

	void payDetailInfo(Context context, String typeCode, int page, int type, ResponseListener listener, ErrorListener errorListener);

	/**
	 * sex is a String while type and status are ints.
	 */
	void userAddBindPay(Context context,int type, int status, String sex,String mobile, ResponseListener listener, ErrorListener errorListener);

	void propertyPayCostList(Context context, int communityId, ResponseListener listener, ErrorListener errorListener);

	void getRepairList(Context context, int userId, int key,int status, int page, ResponseListener listener, ErrorListener errorListener);

	void getRepairType(Context context, int userId, int key, int careTypeId, ResponseListener listener, ErrorListener errorListener);

	/**
	 * totalFare is a String and is sent together with the payment password.
	 */
	void propertyPay(Context context, int userId, String totalFare, String payPwd, ResponseListener listener, ErrorListener errorListener);

	void propertyDaikou(Context context, int userId,
                        String mobile, ResponseListener listener, ErrorListener errorListener);

	/**
	 * images is a single String, not a list.
	 */
	void repairCommit(Context context, int userId, String mobile, int careTypeId, int faultTypeId, String description, String images, ResponseListener listener, ErrorListener errorListener);

	void editCardInfo(Context context, int cardId, String mobile, int userId, ResponseListener listener, ErrorListener errorListener);

	void propertyDetails(Context context, int houseId, ResponseListener listener, ErrorListener errorListener);

	/**
	 * These return cached cards directly, with no listener and no network call.
	 */
	List<GasCard> gasCache();
	List<GasCard> electricCache();

}
