/*
 * Declares card and charging requests, each void and answering through the ResponseListener or
 * ErrorListener passed last. Amounts differ in type: getOrder takes money as an int, while
 * cardToCard takes amt as a float.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;

public interface IChargeControler {


	/**
	 * The last open time is passed as a String, not a number.
	 */
	void getGive(Context context, String lastOpenTime, ResponseListener listener, ErrorListener errorListener);

	/**
	 * Paging uses int page then pageSize.
	 */
	void getGiveStores(Context context, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

	void getOrder(Context context, int money, String card_number, ResponseListener listener, ErrorListener errorListener);

	/**
	 * type is an int here; getRecommendRecord takes the same kind of type but adds paging.
	 */
	void getRecommendCount(Context context, int type, ResponseListener listener, ErrorListener errorListener);

	void getRecommendMoney(Context context,ResponseListener listener,ErrorListener errorListener);

	/**
	 * type comes before pageNumber and pageSize, all ints.
	 */
	void getRecommendRecord(Context context,int type,int pageNumber,int pageSize,ResponseListener listener,ErrorListener errorListener);

	/**
	 * The phone number is the only value besides the Context and the two listeners.
	 */
	void recommend(Context context, String phone, ResponseListener listener, ErrorListener errorListener);

	/**
	 * The card and the password are both Strings, the same shape as setMianCard below.
	 */
	void bindCard(Context context, String card, String password, ResponseListener listener, ErrorListener errorListener);


	/* 获取卡数据 */
	void getCard(Context context, String name, String cardNum,
			 String address, String phone, ResponseListener listener,
			 ErrorListener errorListener);

	/* 修改支付密码 */
	void changePayPassword(Context context, String cardid, String oldpassword,
			 String newpassword, String vercode, ResponseListener listener,
			 ErrorListener errorListener);

	/* 修改常用卡 */
	void setMianCard(Context context, String number, String password,
			ResponseListener listener, ErrorListener errorListener);

	/* 获取充值记录 */
	void getExpendList(Context context, ResponseListener listener,
			ErrorListener errorListener);

	/* 卡卡转账 */
	void cardToCard(Context context, String paycard, String password,
			String he_card, float amt,
			ResponseListener listener, ErrorListener errorListener);

}
