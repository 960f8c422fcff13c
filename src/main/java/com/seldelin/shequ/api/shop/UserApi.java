package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;

/**
 * Many methods share the same parameter shapes, such as (int type, String userId) or (account,
 * code, type), so a call that passes the wrong values still compiles.
 */
public interface UserApi {
    void loadUserSummary(Context context, int type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserInfo(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserSetting(Context context, int type, String name, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void loadCurrentUser(Context context, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserByPhone(Context context, String phoneNumber, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserByAccount(Context context, String account, String cardType, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * Same leading parameters as registerUser, plus an int type and an invite code.
     */
    void registerFull(Context context, String account, String password, String code, int type, String inviteCode, ResultCallback callback, Response.ErrorListener errorListener);

    void registerUser(Context context, String account, String password, String code, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The order is account, password, deviceId, version, all of them strings.
     */
    void loginUser(Context context, String account, String password, String deviceId, String version, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * All profile fields, including the birthday, are passed as strings.
     */
    void updateUser(Context context, String name, String nickname, String gender, String birthday, String province, String city, String district, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserByCode(Context context, int type, String code, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserByCodeAndName(Context context, int type, String code, String name, ResultCallback callback, Response.ErrorListener errorListener);

    void verifyUser(Context context, String code, ResultCallback callback, Response.ErrorListener errorListener);

    /**
     * The old password comes before the new one, and both are strings, so swapping them compiles.
     */
    void changePassword(Context context, String oldPassword, String newPassword, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserProfile(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserProfileExtra(Context context, String account, String code, String type, String extra, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserRole(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserSettings(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserPreferences(Context context, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserBindings(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserDevices(Context context, String account, String code, String type, String extra, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserFollowers(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserDeviceExtra(Context context, int type, String key, String value, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserTokens(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserLogs(Context context, int type, String userId, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserStatus(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);

    void loadUserPoints(Context context, String account, String code, String type, ResultCallback callback, Response.ErrorListener errorListener);
}
