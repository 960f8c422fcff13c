package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for login, verification, account changes, receipts and tool or repair
 * records.
 */
public interface IUserDao {
    /**
     * The two login overloads differ both in arguments and in argument order.
     */
    void login(Context context,int pageType, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * In this overload and the other account-change calls, the listeners come before the data
     * arguments, the reverse of most methods here.
     */
    void login(Context context, Response.Listener listener, Response.ErrorListener errorListener, String phone, String verifiCode);

    void verificationCode(Context context, String phone, int mobileType, Response.Listener listener, Response.ErrorListener errorListener);
    void checkVerify(Context context, String phone, String verifyCode, int pageType, Response.Listener listener, Response.ErrorListener errorListener);
    void appVersionUpdate(Context context, int versionCode, Response.Listener listener, Response.ErrorListener errorListener);
    void applySuggestion(Context context, String Msg, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * The store id is a long, while the other arguments are Strings.
     */
    void commitReceipt(Context context, long storeId, String receiptMsg, String remark, String payStyle, String receiptTitle, String receiptTitleType, String verificationCode, String phone, String uid, String ordercode, Response.Listener listener, Response.ErrorListener errorListener);
    void changeNickname(Context context, Response.Listener listener, Response.ErrorListener errorListener, String nickname);

    void changeUserInfo(Context context, Response.Listener listener, Response.ErrorListener errorListener, String nickname, String pwd, String code);
    void registerUser(Context context, Response.Listener listener, Response.ErrorListener errorListener, String alias, String pwd, String code);

    void findPassword(Context context, Response.Listener listener, Response.ErrorListener errorListener, String alias, String pwd, String code);
    /**
     * The record type selects which kind of record the star rating and message apply to.
     */
    void applyRecordComment(Context context,int repairOrToolStar,String message,int recordId,int RecordType,Response.Listener listener,Response.ErrorListener errorListener);

    /**
     * Paged by a record id and page size, and filtered by status.
     */
    void recordTool(Context context,int recordId, int pageSize, int status,Response.Listener listener, Response.ErrorListener errorListener);
    void recordToolDetail(Context context,int toolId,Response.Listener listener,Response.ErrorListener errorListener);
    void recordRepair(Context context,int recordId, int pageSize, int status,Response.Listener listener, Response.ErrorListener errorListener);
    void recordRepairDetail(Context context,int repairId,Response.Listener listener,Response.ErrorListener errorListener);

    void changePassword(Context context, String oldPassword, String newPassword, Response.Listener listener, Response.ErrorListener errorListener);
    void getReceiptAmount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getReceiptRecord(Context context,int receiptRecordId,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
    void getCardRecord(Context context,int recordId,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);


}
