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
	 * card_number picks which gas account's cost list is fetched.
	 */
	void gasPayCostList(Context context,int type, String card_number, ResponseListener listener, ErrorListener errorListener);

	/**
	 * The card, card number and password all travel as String.
	 */
	void gasPay(Context context, String card, String cardNum, String password, ResponseListener listener, ErrorListener errorListener);

	void gasDaikou(Context context, String cardid, String type, String open, ResponseListener listener, ErrorListener errorListener);

	void electriPay(Context context, String card, String cardNum, String password, ResponseListener listener, ErrorListener errorListener);

	void gasList(Context context,int type, ResponseListener listener, ErrorListener errorListener);

	void payDetailInfo(Context context, String type, int houseid, int serviceType, ResponseListener listener, ErrorListener errorListener);

	/**
	 * card_number and remark are Strings while type and houseid are ints.
	 */
	void userAddBindPay(Context context,int type, int houseid, String card_number,String remark, ResponseListener listener, ErrorListener errorListener);

	void propertyPayCostList(Context context, int houseid, ResponseListener listener, ErrorListener errorListener);

	void getRepairList(Context context, int houseid, int groupid,int page, int pagesize, ResponseListener listener, ErrorListener errorListener);

	void getRepairType(Context context, int type, int houseid, int groupid, ResponseListener listener, ErrorListener errorListener);

	/**
	 * cardNum is a String and is sent together with the payment password.
	 */
	void propertyPay(Context context, int houseid, String cardNum, String password, ResponseListener listener, ErrorListener errorListener);

	void propertyDaikou(Context context, int houseid,
                        String open, ResponseListener listener, ErrorListener errorListener);

	/**
	 * imgs is a single String, not a list.
	 */
	void repairCommit(Context context, int type, String repairs_type, int houseid, int groupid, String imgs, String content, ResponseListener listener, ErrorListener errorListener);

	void editCardInfo(Context context, int recordId, String remark, int display, ResponseListener listener, ErrorListener errorListener);

	void propertyDetails(Context context, int houseId, ResponseListener listener, ErrorListener errorListener);

	/**
	 * These return cached cards directly, with no listener and no network call.
	 */
	List<GasCard> gasCache();
	List<GasCard> electricCache();

}
