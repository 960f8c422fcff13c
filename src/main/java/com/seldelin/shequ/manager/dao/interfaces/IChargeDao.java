/*
 * Declares card, red-packet, recommendation and payment requests, each returning void and
 * reporting back only through the raw success and error listeners passed in with an Android
 * Context. Paged lists take a page and a size as ints, while card numbers, passwords and phone
 * numbers travel as Strings.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface IChargeDao {
    /**
     * Paged by a page number and a page size.
     */
    void getRedRecord(Context context,int page,int size,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendCount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendMoney(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getRedCount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void recommend(Context context,String recom_telephone,Response.Listener listener, Response.ErrorListener errorListener);
    void getRecommendRecord(Context context,int page,int size,Response.Listener listener, Response.ErrorListener errorListener);
    void getCard(Context context,String name,String number,String address,String telephone,Response.Listener listener, Response.ErrorListener errorListener);
    void bindCard(Context context,String number,String password,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Has the same parameters as bindCard (number, then password), so swapping the two calls
     * compiles silently.
     */
    void setMianCard(Context context,String number,String password,Response.Listener listener, Response.ErrorListener errorListener);
    void getExpendList(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * The price is an int, while cardToCard takes its amount as a float, so amounts are not typed
     * the same across this interface.
     */
    void getOrder(Context context,int price,String cardId,Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Needs the card id, the old password, the new password and a verification code, in that
     * order; all four are Strings, so misordering them compiles.
     */
    void changePayCardPassword(Context context,String cardid,String oldpassword,String newpassword,String vercode,Response.Listener listener, Response.ErrorListener errorListener);
    void getGiveStores(Context context,int page,int pagesize,Response.Listener listener,Response.ErrorListener errorListener);
    /**
     * The last-open time is passed as a String, so its format is set by the caller and the
     * implementation.
     */
    void getGive(Context context,String lastOpenTime,Response.Listener listener, Response.ErrorListener errorListener);
    void cardToCard(Context context,String id,String password,String he_card,float amt,Response.Listener listener,Response.ErrorListener errorListener);
}
