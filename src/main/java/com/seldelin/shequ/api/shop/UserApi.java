/*
 * Declares user, card, post and charge-order requests, each returning void and answered through a
 * ResultCallback and a Response.ErrorListener. Two families of order creation sit side by side.
 * The create…ChargeOrder methods take an int type followed by one or two Strings, while the
 * create…Order methods take an int money and a String cardNumber, and createCardOrder adds a
 * relationCard. Many methods share all-String shapes, so their arguments are matched only by
 * position.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

public interface UserApi {
    void fetchPostsByType(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The UnionPay, AliPay, SwiftPay and Cmb charge-order methods all share this exact (int type,
     * String userId) signature, so the method chosen is the only thing that separates them.
     */
    void createUnionPayChargeOrder(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The card variant takes two Strings, name and value, after type, where the other charge-order
     * methods take only one.
     */
    void createCardChargeOrder(Context context, int type, String name, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void getRechargeMethods(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchPostsByName(Context context, String phoneNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void bindCard(Context context, String account, String cardType, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Same leading parameters as bindCardWithPassword, plus an int type and an invite code.
     */
    void submitCardForm(Context context, String account, String password, String code, int type, String inviteCode, ResultCallback callback, Response.ErrorListener errorListener);

    void bindCardWithPassword(Context context, String account, String password, String code, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes four Strings in a row, account, password, deviceId and version, so any swap among them
     * still compiles.
     */
    void submitCardRecord(Context context, String account, String password, String deviceId, String version, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes seven Strings, with gender and birthday passed as text rather than as typed values.
     */
    void bindBankCard(Context context, String name, String nickname, String gender, String birthday, String province, String city, String district, ResultCallback callback, Response.ErrorListener errorListener);

    void createWeChatChargeOrder(Context context, int type, String code, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Extends the (int type, String code) shape of createWeChatChargeOrder with a trailing String
     * name.
     */
    void updatePostField(Context context, int type, String code, String name, ResultCallback callback, Response.ErrorListener errorListener);

    void unhideCard(Context context, String code, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * oldPassword and newPassword are adjacent Strings, so a call with them swapped still
     * compiles.
     */
    void deleteCard(Context context, String oldPassword, String newPassword, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The three-String shape of account, code and type is shared by unbindCard, reportPost,
     * fetchFollowing, unfollowUser and fetchUserProfile. confirmFastPayment and reportComment use
     * it too, with an added extra.
     */
    void unbindCard(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void confirmFastPayment(Context context, String account, String code, String type, String extra, ResultCallback callback, Response.ErrorListener errorListener);

    void createAliPayChargeOrder(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void commentPost(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes the same key and value pair as commentPost, but without the leading int type.
     */
    void replyComment(Context context, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void reportPost(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void reportComment(Context context, String account, String code, String type, String extra, ResultCallback callback, Response.ErrorListener errorListener);

    void createSwiftPayChargeOrder(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchFollowersPage(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchFollowing(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void createCmbChargeOrder(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void unfollowUser(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void fetchUserProfile(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * money is an int, so no fractional value can be passed. The same (int money, String
     * cardNumber) shape repeats in the four methods that follow.
     */
    void createWeChatOrder(Context context, int money, String cardNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void createSwiftPassOrder(Context context, int money, String cardNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void createCmbOrder(Context context, int money, String cardNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void createUnionPayOrder(Context context, int money, String cardNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void createAliPayOrder(Context context, int money, String cardNumber, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Unlike the other money-based order methods, it adds a relationCard String after cardNumber.
     */
    void createCardOrder(Context context, int money, String cardNumber, String relationCard, ResultCallback callback, Response.ErrorListener errorListener);
}
