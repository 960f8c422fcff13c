/*
 * Declares the account contract. Most methods return void and take a Context, a ResultCallback and
 * a Response.ErrorListener, so their outcome can reach the caller only through those two
 * listeners. The user-session members are the exception: they take no listeners, and either store
 * a User or hand one back directly. Account ids are Strings in most methods but an int in
 * loginWithSession and a long in commitReceipt, so callers may need to convert between forms.
 */
package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.model.User;

/**
 * Mixes remote calls that use a callback with the synchronous session methods setCurrentUser,
 * getCurrentUser and clearUser.
 */
public interface AccountApi {
    /**
     * page and pageSize are plain ints, and the signature states no range for them. getCardRecords
     * takes the same paging pair in the same order.
     */
    void loadReceiptRecords(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes the account id as an int, while every other method here that takes an accountId takes
     * it as a String.
     */
    void loginWithSession(Context context, int accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes eleven values before the listeners, and all of them are Strings except the long
     * userId. Because so many are Strings, swapping two of them, such as bankNo and bankNoText,
     * still compiles, so arguments must follow the declared order exactly.
     */
    void commitReceipt(Context context, long userId, String bankName, String bankNo, String cardholder, String provCode, String cityCode, String countyCode, String addressDetail, String phone, String bankNoText, String payPassword, ResultCallback callback, Response.ErrorListener errorListener);

    void getAppVersion(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes a whole RegisterCheckEntity rather than separate fields, unlike registerWithPassword,
     * which takes province, city and county codes as three Strings.
     */
    void register(Context context, RegisterCheckEntity entity, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The overload that follows adds a String remark after type. Java chooses between the two by
     * argument count, so a call that passes null as the remark still binds to the longer form.
     */
    void sendVerifyCode(Context context, String userId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void sendVerifyCode(Context context, String bindId, int type, String remark, ResultCallback callback, Response.ErrorListener errorListener);

    void updateName(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The signature carries an accountId, a date string and an int page, and its first two values
     * match the leading pair of login.
     */
    void checkSmsCode(Context context, String accountId, String date, int page, ResultCallback callback, Response.ErrorListener errorListener);

    void login(Context context, String accountId, String date, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * amount is passed as a String, so the caller must format any number first. The outgoing and
     * incoming account ids are both Strings and are told apart only by position.
     */
    void queryByThreeKeys(Context context, String outAccountId, String inAccountId, String amount, ResultCallback callback, Response.ErrorListener errorListener);

    void queryByFourKeys(Context context, String accountId, String accountName, String bankNo, String bankName, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * setCurrentUser, clearUser and getCurrentUser take no Context and return synchronously.
     */
    void setCurrentUser(User user);

    void clearUser();

    void getCardRecords(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void e(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void getMobileByToken(Context context, String accountId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void setPayPassword(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The (String accountId, String type) pair here is the same in unlockCard and checkVerifyCode,
     * whereas getMobileByToken takes its type as an int.
     */
    void loginByVerifyCode(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void registerWithPassword(Context context, String provCode, String cityCode, String countyCode, ResultCallback callback, Response.ErrorListener errorListener);

    User getCurrentUser();

    /**
     * Has the same shape as getCurrentUser, with no arguments and a User returned. The signatures
     * alone do not tell the two apart.
     */
    User getUser();

    void getNonCardList(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void sendFeedback(Context context, String bankNo, ResultCallback callback, Response.ErrorListener errorListener);

    void unlockCard(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * updateUserInfo and modifyPassword share this three-String shape of accountId, type and
     * status, so any misordered argument compiles silently in all three.
     */
    void resetPayPassword(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void applyCard(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void checkVerifyCode(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void updateUserInfo(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void getRecommendDetail(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void sendVoiceCode(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void modifyPassword(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void getRecommendReward(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountStatusList(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadCardList(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountPolicies(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Has the same Context-and-listeners-only signature as getNonCardList and loadCardList.
     */
    void loadNonCardList(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadReceipt(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void logout(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void deleteAll(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
