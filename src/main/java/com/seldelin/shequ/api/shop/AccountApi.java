package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.model.User;

/**
 * Mixes remote calls that use a callback with the synchronous session methods setCurrentUser,
 * getCurrentUser and clearSession.
 */
public interface AccountApi {
    void loadAccountRecords(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountById(Context context, int accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * userId is a long, unlike the string ids used elsewhere. The many string fields are
     * positional, so passing one in another's place still compiles.
     */
    void createAccount(Context context, long userId, String bankName, String bankNo, String cardholder, String provCode, String cityCode, String countyCode, String addressDetail, String phone, String bankNoText, String payPassword, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountInfo(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Sends the whole RegisterCheckEntity rather than separate fields.
     */
    void checkRegister(Context context, RegisterCheckEntity entity, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The userId is a string here, but the long in createAccount.
     */
    void loadAccountByType(Context context, String userId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void updateAccountType(Context context, String bindId, int type, String remark, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountDetail(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Date and page narrow the result; the date is a string.
     */
    void loadAccountBalance(Context context, String accountId, String date, int page, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountTransfers(Context context, String accountId, String date, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The source account comes first and the target second; the amount is a string, so nothing
     * checks its numeric form at compile time.
     */
    void transferAccount(Context context, String outAccountId, String inAccountId, String amount, ResultCallback callback, Response.ErrorListener errorListener);

    void bindAccount(Context context, String accountId, String accountName, String bankNo, String bankName, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * setCurrentUser, clearSession and getCurrentUser take no Context and return synchronously.
     */
    void setCurrentUser(User user);

    void clearSession();

    void loadAccountLimits(Context context, int page, int pageSize, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountMeta(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountStatement(Context context, String accountId, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountRemarks(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountFees(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Takes the same province, city and county codes as createAccount.
     */
    void loadAccountCards(Context context, String provCode, String cityCode, String countyCode, ResultCallback callback, Response.ErrorListener errorListener);

    User getCurrentUser();

    void loadAccountTags(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountBanks(Context context, String bankNo, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountSummary(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountList(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountOptions(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountRules(Context context, String accountId, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountAlerts(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountAudit(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountEvents(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountMessages(Context context, String accountId, String type, String status, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountNotes(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountStatusList(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountGroups(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountPolicies(Context context, String accountId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountHistory(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountSettings(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountCoupons(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadAccountPoints(Context context, ResultCallback callback, Response.ErrorListener errorListener);
}
