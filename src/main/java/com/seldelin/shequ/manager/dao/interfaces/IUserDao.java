/*
 * Declares account requests for login, verification codes, registration, passwords, profile
 * changes, receipts and tool and repair records. Each returns void and reports only through the
 * raw Response listeners. Argument order is not uniform: some methods put the listeners last and
 * others put them right after the Context, ahead of the String values.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface IUserDao {
    void login(Context context,int pageType, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * In this overload the phone and verification code follow the listeners, while the other login
     * overload takes a page type before them.
     */
    void login(Context context, Response.Listener listener, Response.ErrorListener errorListener, String phone, String verifiCode);

    void verificationCode(Context context, String phone, int type, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * The verify type is an int, as is the type in verificationCode, so both calls pass the code
     * type the same way.
     */
    void checkVerify(Context context, String phone, String verifyCode, int verifyType, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * Sends the installed version code as an int; the reply reaches only the listener.
     */
    void appVersionUpdate(Context context, int versionCode, Response.Listener listener, Response.ErrorListener errorListener);
    void applySuggestion(Context context, String content, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * The money is a long, while the other arguments are Strings.
     */
    void commitReceipt(Context context, long money, String type, String remark, String category, String category_content, String address, String name, String box, String telephone, String identity, Response.Listener listener, Response.ErrorListener errorListener);
    /**
     * The listeners come before the nickname here, as in changeUserInfo, registerUser and
     * findPassword.
     */
    void changeNickname(Context context, Response.Listener listener, Response.ErrorListener errorListener, String nickname);

    void changeUserInfo(Context context, Response.Listener listener, Response.ErrorListener errorListener, String nickname, String identity, String imagePath);
    /**
     * Telephone, password and verify are all Strings in that order, so misplacing them compiles;
     * findPassword uses the same order.
     */
    void registerUser(Context context, Response.Listener listener, Response.ErrorListener errorListener, String telephone, String password, String verify);

    void findPassword(Context context, Response.Listener listener, Response.ErrorListener errorListener, String telephone, String pwd, String verify);
    /**
     * The type selects which kind of record the score and content apply to.
     */
    void applyRecordComment(Context context,int id,String content,int score,int type,Response.Listener listener,Response.ErrorListener errorListener);

    /**
     * Lists one user's records, paged by page number and size.
     */
    void recordTool(Context context,int userId, int page, int size,Response.Listener listener, Response.ErrorListener errorListener);
    void recordToolDetail(Context context,int id,Response.Listener listener,Response.ErrorListener errorListener);
    /**
     * Has the same shape as recordTool: user id, then page and size.
     */
    void recordRepair(Context context,int userId, int page, int size,Response.Listener listener, Response.ErrorListener errorListener);
    void recordRepairDetail(Context context,int id,Response.Listener listener,Response.ErrorListener errorListener);

    /**
     * Has the same signature as IBusinessDao.changePassword.
     */
    void changePassword(Context context, String oldPassword, String newPassword, Response.Listener listener, Response.ErrorListener errorListener);
    void getReceiptAmount(Context context,Response.Listener listener, Response.ErrorListener errorListener);
    void getReceiptRecord(Context context,int pageNum,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);
    void getCardRecord(Context context,int pageNum,int pageSize,Response.Listener listener, Response.ErrorListener errorListener);


}
