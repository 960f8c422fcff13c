package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous contract for red packets, referrals, cards and transfers; results arrive through
 * the listener pair.
 */
public interface IChargeDao {
    /**
     * Paged by a record id plus page size rather than a page index.
     */
    void getRedRecord(Context context,int recordId,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendCount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendMoney(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getRedCount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void recommend(Context context,String msg,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendRecord(Context context,int recordId,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
    void getCard(Context context,String serial,String phone,String name,String type,Response.Listener listener, Response.ErrorListener errorListener);
    void bindCard(Context context,String name,String card,Response.Listener listener, Response.ErrorListener errorListener);
    void setMianCard(Context context,String serial,String type,Response.Listener listener, Response.ErrorListener errorListener);
    void getExpendList(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getOrder(Context context,int orderId,String ordercode,Response.Listener listener, Response.ErrorListener errorListener);
    void changePayCardPassword(Context context,String phone,String verifyCode,String payType,String newPassword,Response.Listener listener, Response.ErrorListener errorListener);
    void getGiveStores(Context context,int pageSize,int recordId,Response.Listener listener,Response.ErrorListener errorListener);
    void getGive(Context context,String storeId,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * The amount is a float, so values that are not exact in binary float are passed on rounded.
     */
    void cardToCard(Context context,String fromCardNo,String fromCardMsg,String toCardNo,float amount,Response.Listener listener,Response.ErrorListener errorListener);
}
