/*
 * Declares the user account requests. These include lookups by many keys, registration and
 * registration checks, profile image upload, and updates to status, info, credentials and
 * password. They also cover logout, deletion, binding, and Context-only loads for profile,
 * settings, points, balance, level, history, notices, favorites summary and flags. Every method
 * returns void and reports through a Response.Listener and Response.ErrorListener. In
 * loadUserByToken, loadUserByAccount, loadUserByCredentials and updateUserCredentials the
 * callbacks come right after the Context with the other arguments after them, while elsewhere they
 * come last.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.model.UploadUserImgEntity;

public interface UserApi {

    /**
     * Two ints are passed in the order teamKey, rankingRule, and no user id parameter appears.
     */
    void loadUserById(Context context, int teamKey, int rankingRule,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void loadUserStatus(Context context, int promotionId,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The types alternate int, String, int, int, so only the two adjacent final ints can be
     * swapped without a compile error.
     */
    void loadUserByFilter(Context context, int nCodeID, String code,
                          int nStoreID, int nAuthority,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * A long timeout comes first, then ten Strings in a row. Only the declared order keeps token,
     * role, ids, email, name, phone and the code fields apart.
     */
    void registerUser(Context context, long verificationTimeout, String accessToken,
                      String role, String customerId, String userEmail,
                      String customerName, String phoneNumber, String typeCode,
                      String verificationCode, String hintAnswer, String hintQuestionId,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void loadCurrentUser(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserByToken(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback,
                         String code);

    void loadUserByAccount(Context context,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback,
                           String phone, String code);

    /**
     * typeCode and verificationCode also appear in registerUser, where they come before the
     * callbacks instead of after.
     */
    void loadUserByCredentials(Context context,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback,
                               String typeCode, String verificationCode, String customerNumberCode);

    /**
     * The registration fields travel inside a RegisterCheckEntity rather than as separate
     * arguments.
     */
    void checkRegistration(Context context, RegisterCheckEntity entity,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * The image data travels inside an UploadUserImgEntity, and there is no file or byte
     * parameter.
     */
    void uploadUserImage(Context context, UploadUserImgEntity entity,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * A String code is followed by an int status.
     */
    void loadUserByCode(Context context, String CodeID, int Status,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * The types run String, int, String.
     */
    void loadUserByCodeAndName(Context context, String strCode, int strCustomerCodeId, String type,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback);

    void loadUserByPhone(Context context, String countPerPage,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The phone and the access token are Strings, followed by an int type.
     */
    void loadUserByPhoneAndType(Context context, String phone, String accessToken, int type,
                                Response.Listener callback,
                                Response.ErrorListener errorCallback);

    /**
     * Both arguments are Strings, so the compiler cannot catch them being swapped.
     */
    void loadUserByEmail(Context context, String customerNumberCode, String pageSize,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserByNameAndPhone(Context context, String nMethod, String strFoodID, String strCount,
                                Response.Listener callback,
                                Response.ErrorListener errorCallback);

    /**
     * Four Strings are passed in the order name, phone, possibleMobile, typeCode.
     */
    void loadUserByFullKey(Context context, String name, String phone, String possibleMobile, String typeCode,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * The limit comes before the page here, while queryOrdersByStatus and loadHomeBanners put the
     * page first. Code that passes a page-then-size pair must reverse it for this call.
     */
    void updateUserStatus(Context context, int limit, int page,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    void updateUserInfo(Context context, int page,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    void logoutUser(Context context,
                    Response.Listener callback,
                    Response.ErrorListener errorCallback);

    /**
     * Three Strings are passed after the callbacks: full name, type, user name.
     */
    void updateUserCredentials(Context context,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback,
                               String fullName, String type, String userName);

    /**
     * The String code comes before the int next page.
     */
    void updateUserByCode(Context context, String code, int nNextPage,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * The user is named by a String loginName.
     */
    void deleteUser(Context context, String loginName,
                    Response.Listener callback,
                    Response.ErrorListener errorCallback);

    void updateUserPassword(Context context, String facade, String type,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * Three Strings are passed in the order code, new name, new email.
     */
    void updateUserField(Context context, String cusCode, String newName, String newEmail,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserProfile(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void verifyUserCode(Context context, String type,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    void verifyUserPassword(Context context, String roleId, String countryId,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * Three Strings are passed in the order orderId, userId, orderNumber.
     */
    void verifyUserIdentity(Context context, String orderId, String userId, String orderNumber,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * Two ints are passed, and only their order keeps them apart.
     */
    void bindUser(Context context, int tbOrderProductId, int nOrderGroupid,
                    Response.Listener callback,
                    Response.ErrorListener errorCallback);

    /**
     * The only value passed is an int page.
     */
    void unbindUser(Context context, int page,
                  Response.Listener callback,
                  Response.ErrorListener errorCallback);

    void loadUserSettings(Context context,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    void loadUserByName(Context context, String parentId,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    void loadUserPoints(Context context,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    void loadUserByAlias(Context context, String userGender,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserBalance(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserByEmailCode(Context context, String pageNum,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    void loadUserLevel(Context context,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    void loadUserHistory(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserNotices(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    void loadUserFavoritesSummary(Context context,
                                  Response.Listener callback,
                                  Response.ErrorListener errorCallback);

    void loadUserFlags(Context context,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);
}
