/*
 * Declares wallet requests; all three are void and answer through the ResponseListener or
 * ErrorListener passed last.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;

public interface IWalletControler {
	void getHomeData(Context context, ResponseListener listener, ErrorListener errorListener);
	/**
	 * Profit records are paged by int page and pageSize, with page first.
	 */
	void getReturnProfit(Context context,int page,int pageSize,ResponseListener listener,
						   ErrorListener errorListener);


	void getCardData(Context context,ResponseListener listener,ErrorListener errorListener);
}
