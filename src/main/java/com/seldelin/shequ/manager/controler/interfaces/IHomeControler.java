/*
 * Declares home-page requests. Every method is void and reports through the ResponseListener or
 * ErrorListener it is given.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;

public interface IHomeControler {

    /**
     * 邻里集市首页数据信息
     */
    void userChooseOther(Context context, ResponseListener listener, ErrorListener errorListener);

    /**
     * 首页广告
     * @param context
     * @param listener
     * @param errorListener
     */
    void getAdvertisement(Context context, ResponseListener listener, ErrorListener errorListener);


    void getHomeData(Context context, ResponseListener listener, ErrorListener errorListener);

    /**
     * Feedback is paged by int page and pageSize, with page first.
     */
    void getFeedbackList(Context context, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

    /**
     * Needs nothing besides the Context and the listeners; getListDiscountsMore adds a class id
     * and paging.
     */
    void getListDiscounts(Context context, ResponseListener listener, ErrorListener errorListener);


    /**
     * classid picks the discount category; page and pageSize page the result.
     */
    void getListDiscountsMore(Context context,int classid, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

    /**
     * The discount id is an int.
     */
    void getDiscountDetail(Context context, int id, ResponseListener listener, ErrorListener errorListener);
}
