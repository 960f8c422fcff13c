package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;

/**
 * Card, recommendation and transfer requests; every call replies through the two listeners.
 */
public interface IChargeControler {


	/**
	 * The gift point is passed as a String, not a number.
	 */
	void getGive(Context context, String giftPoint, ResponseListener listener, ErrorListener errorListener);

	void getGiveStores(Context context, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

	void getOrder(Context context, int page, String orderNo, ResponseListener listener, ErrorListener errorListener);

	void getRecommendCount(Context context, int page, ResponseListener listener, ErrorListener errorListener);

	void getRecommendMoney(Context context,ResponseListener listener,ErrorListener errorListener);

	void getRecommendRecord(Context context,int page,int type,int pageSize,ResponseListener listener,ErrorListener errorListener);

	void recommend(Context context, String phone, ResponseListener listener, ErrorListener errorListener);

	void bindCard(Context context, String cardNo, String orderNo, ResponseListener listener, ErrorListener errorListener);


	/* 获取卡数据 */
	void getCard(Context context, String mobile, String cardNo,
			 String type, String status, ResponseListener listener,
			 ErrorListener errorListener);

	/* 修改支付密码 */
	void changePayPassword(Context context, String mobile, String cardNo,
			 String help, String password, ResponseListener listener,
			 ErrorListener errorListener);

	/* 修改常用卡 */
	void setMianCard(Context context, String mobile, String cardNo,
			ResponseListener listener, ErrorListener errorListener);

	/* 获取充值记录 */
	void getExpendList(Context context, ResponseListener listener,
			ErrorListener errorListener);

	/* 卡卡转账 */
	void cardToCard(Context context, String mobile, String outCardNo,
			String intoCardNo, float Amount,
			ResponseListener listener, ErrorListener errorListener);

}
