/*
 * Builds and sends the app's account, card, invoice, help-center and version-check requests to one
 * backend host. Each method puts its inputs into a parameter map and turns that map into a request
 * string with JsonUtils.buildSignedJson, passing either the endpoint path or null. It then queues
 * the string through the RequestManager singleton together with the caller's listeners. The
 * RequestManager method is chosen by the shape of the response: list and bean requests also
 * receive a model class, while the other request types receive none. The class holds no fields; a
 * few methods read the stored client id or the current account, and only the version check can
 * return without queuing a request.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.RsaUtil2;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.api.UserApi;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.AccountAmountBean;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.CardRecord;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.HelpHome;
import com.seldelin.shequ.model.HelpHot;
import com.seldelin.shequ.model.MainCard;
import com.seldelin.shequ.model.MobileBean;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.model.Receipt;
import com.seldelin.shequ.model.RecommendDetail;
import com.seldelin.shequ.model.RecommendReward;
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.model.UploadUserImgEntity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于用户的
 */
public class UserApiImpl implements UserApi {
    /**
     * Requests one page of invoice orders. page and pagesize are sent unchanged as pageNum and
     * pageSize, and addListRequest receives Receipt as the element class.
     */
    @Override
    public void loadUserById(Context context, int page, int pagesize, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        para.put("pageNum", page);
        para.put("pageSize", pagesize);
        // The second argument is the same path that ends the URL on the next line, a pairing most
        // methods here keep; change both together if the endpoint moves.
        String param = JsonUtils.buildSignedJson(para, "receipt/invoiceOrderList");
        RequestManager.getInstance().addListRequest(context, "https://app.backend.example:8443/app/receipt/invoiceOrderList", Receipt.class, listener, errorListener, param);

    }

    /**
     * Sends the id under the lower-case key "userid" through addUserRequest, which takes no model
     * class.
     */
    @Override
    public void loadUserStatus(Context context, int userId, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        para.put("userid", userId);
        String param = JsonUtils.buildSignedJson(para, "user/newLoginInformation");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/newLoginInformation", listener, errorListener, param);

    }

    /**
     * Chooses one of three help-center endpoints from type and key. key is read only when type is
     * -1.
     */
    @Override
    public void loadUserByFilter(Context context, int type, String key, int page, int pagesize,Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        String action;
        // Worked cases: type 2 gives questionList with type=2, and key is ignored. type -1 with
        // key "card" gives questionSearch with key=card. type -1 with a null or empty key gives
        // hotList with no filter field. Any value other than -1, including other negatives, is
        // treated as a type filter.
        if (type != -1) {
            action = "helpCenter/questionList";
            para.put("type", type);
        } else {
            if (!TextUtils.isEmpty(key)) {
                action = "helpCenter/questionSearch";
                para.put("key", key);
            } else {
                action = "helpCenter/hotList";
            }
        }
        // The paging fields are added after the branch, so all three endpoints receive page and
        // pageSize alongside at most one filter field.
        para.put("page", page);
        para.put("pageSize", pagesize);
        // The path argument is null because the action varies. The URL is built below by
        // concatenating the chosen action, and every branch parses HelpHot list items.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addListRequest(context, "https://app.backend.example:8443/app/" + action, HelpHot.class, listener, errorListener, param);
    }

    /**
     * Places an invoice order. All eleven inputs are copied into the map under their own names
     * with no checks, so null strings go into the map as null values. money is a long and is
     * stored boxed as a Long.
     */
    @Override
    public void registerUser(Context context, long money, String types, String remarks, String headtype, String headtext, String recipient, String inboxtype, String boxaddress, String telephone, String identity, String codec, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        para.put("money", money);
        para.put("types", types);
        para.put("remarks", remarks);
        para.put("headtype", headtype);
        para.put("headtext", headtext);
        para.put("recipient", recipient);
        para.put("inboxtype", inboxtype);
        para.put("boxaddress", boxaddress);
        para.put("telephone", telephone);
        para.put("identity", identity);
        para.put("codec", codec);
        String param = JsonUtils.buildSignedJson(para, "receipt/invoiceOrder");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/receipt/invoiceOrder", listener, errorListener, param);
    }

    @Override
    public void loadCurrentUser(Context context,Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // The map is empty, so no caller-supplied fields are sent. The reply is parsed as a single
        // Receipt bean rather than the Receipt list used for the order page.
        String param = JsonUtils.buildSignedJson(para, "receipt/invoice");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/receipt/invoice", Receipt.class, listener, errorListener,param);
    }

    /**
     * 修改昵称
     */
    @Override
    public void loadUserByToken(Context context,Response.Listener listener, Response.ErrorListener errorListener, String token) {
        Map<String, Object> para = new HashMap<>();
        // The token argument is sent as the new nickname under "alias". No other field in this map
        // identifies the user.
        para.put("alias", token);
        String param = JsonUtils.buildSignedJson(para, "userInformation/newModifyNickname");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/userInformation/newModifyNickname", listener, errorListener,param);
    }

    /**
     * 账号密码登录
     */
    @Override
    public void loadUserByAccount(Context context,Response.Listener listener, Response.ErrorListener errorListener, String account, String pwd) {
        // The stored clientId is sent as "usercid" and falls back to an empty string when none was
        // saved. The voice-login, flash-login, flash-register and registration requests read the
        // same preference.
        String reg_Channel = VolleyApplication.getSystemPreferences().getString("clientId","");
        Map<String, Object> para = new HashMap<>();
        para.put("telephone", account);
        para.put("password", pwd);
        para.put("usercid",reg_Channel);
        // reg_channel "010" and type 1 are fixed here. The other login and registration requests
        // in this class repeat them unchanged.
        para.put("reg_channel", "010");
        para.put("type", 1);
        // 秒级时间戳
        String t = Calendar.getInstance().getTimeInMillis() + "";
        // Keeping the first ten digits of the millisecond clock gives seconds: 1234567890123 ms
        // becomes "1234567890". This equals dividing by 1000 only while the millisecond value has
        // thirteen digits; fewer than ten digits would make substring throw.
        t = t.substring(0, 10);
        // t goes into the map as a String, not a number, because it was built by string
        // concatenation.
        para.put("t", t);
        String param = JsonUtils.buildSignedJson(para, "user/userLogin");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/userLogin", listener, errorListener, param);
    }
    /**
     * 忘记密码
     */
    @Override
    public void loadUserByCredentials(Context context,Response.Listener listener, Response.ErrorListener errorListener, String account, String pwd, String code) {
        // Resets a forgotten password in a single call that sends the phone, the new password and
        // the verification code together. The earlier code check is a separate request made by
        // loadUserByEmail.
        Map<String, Object> para = new HashMap<>();
        para.put("telephone", account);
        para.put("newPassword", pwd);
        para.put("verifyCode", code);
        String param = JsonUtils.buildSignedJson(para, "user/findPassword");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/findPassword", listener, errorListener, param);
    }

    /**
     * 注册用户
     */
    @Override
    public void checkRegistration(Context context,RegisterCheckEntity checkEntity, Response.Listener listener, Response.ErrorListener errorListener) {
        String reg_Channel = VolleyApplication.getSystemPreferences().getString("clientId","");
        // Unlike the other requests, the map starts from the registration entity as converted by
        // CommonUtils.objectToMap, so that map must be mutable for the puts below. Map.put
        // replaces any entry of the same name that came from the entity.
        Map<String, Object> para = CommonUtils.objectToMap(checkEntity);
        para.put("type", 1);
        para.put("reg_channel", "010");
        para.put("usercid",reg_Channel);

        // The path argument is null here, although the URL below ends in user/registerNew.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/registerNew", listener, errorListener, param);
    }

    /**
     * Uploads the entity's img value as it is, with a seconds timestamp built the same way as in
     * the password login. A null entity throws at the img read, before any request is queued.
     */
    @Override
    public void uploadUserImage(Context context,UploadUserImgEntity uploadUserImgEntity, Response.Listener listener, Response.ErrorListener errorListener) {
        // 秒级时间戳
        String t = Calendar.getInstance().getTimeInMillis() + "";
        t = t.substring(0, 10);
        Map<String, Object> para = new HashMap<>();
        para.put("t", t);
        para.put("img", uploadUserImgEntity.img);
        String param = JsonUtils.buildSignedJson(para, "user/uploadUserImage");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/uploadUserImage", listener, errorListener, param);

    }

    /**
     * 发送验证码
     */

    @Override
    public void loadUserByCode(Context context,String phone, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        // Requests an SMS code for the phone. type is forwarded untouched, and neither value is
        // checked here.
        Map<String, Object> para = new HashMap<>();
        para.put("telephone", phone);
        para.put("type", type);
        String param = JsonUtils.buildSignedJson(para, "user/getVerifyCode");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/getVerifyCode", listener, errorListener, param);
    }

    @Override
    public void loadUserByCodeAndName(Context context,String phone, int type, String card_number, Response.Listener listener, Response.ErrorListener errorListener) {
        // Takes the same fields as the code request above plus card_number, and sends them to a
        // customerInterface endpoint instead of the user one.
        Map<String, Object> para = new HashMap<>();
        para.put("telephone", phone);
        para.put("type", type);
        para.put("card_number", card_number);
        String param = JsonUtils.buildSignedJson(para, "customerInterface/SendVerifyCode");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/customerInterface/SendVerifyCode", listener, errorListener, param);
    }

    /**
     * 意见反馈
     */
    @Override
    public void loadUserByPhone(Context context, String content, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // The feedback text is the only field. An empty or null content is put in the map as it
        // is.
        para.put("content", content);
        String param = JsonUtils.buildSignedJson(para, "hxtadm/feedback");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/hxtadm/feedback", listener, errorListener, param);
    }

    /**
     * 验证用户
     */
    @Override
    public void loadUserByPhoneAndType(Context context,String phone, String code, int verifyType, Response.Listener listener, Response.ErrorListener errorListener) {
       // Checks a code together with its verifyType. This is the only method in the class that
       // uses addStringRequest.
       Map<String, Object> para = new HashMap<>();
       para.put("telephone", phone);
       para.put("verifyCode", code);
       para.put("verifyType", verifyType);
       String param = JsonUtils.buildSignedJson(para, "customerInterface/verifyCode");
       RequestManager.getInstance().addStringRequest(context, "https://app.backend.example:8443/app/customerInterface/verifyCode", listener, errorListener, param);
    }

    /**
     * 找回密码时校验验证码
     */
    @Override
    public void loadUserByEmail(Context context,String account, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Checks the forgotten-password code. The later reset in loadUserByCredentials sends the
        // same telephone and verifyCode keys plus the new password.
        para.put("telephone", account);
        para.put("verifyCode", code);
        String param = JsonUtils.buildSignedJson(para, "user/findPasswordCheck");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/findPasswordCheck", listener, errorListener, param);
    }

    /**
     * 修改密码
     */
    @Override
    public void loadUserByNameAndPhone(Context context,String pwd, String pwdAgain, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        // pwd is sent as the old password and pwdAgain as the new one, with code as verifyCode.
        // The two passwords are not compared on the device.
        Map<String, Object> para = new HashMap<>();
        para.put("oldPassword", pwd);
        para.put("newPassword", pwdAgain);
        para.put("verifyCode", code);
        String param = JsonUtils.buildSignedJson(para, "user/modifyPassword");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/modifyPassword", listener, errorListener, param);
    }

    /**
     * 修改统一密码
     */
    @Override
    public void loadUserByFullKey(Context context,String pwd, String pwdAgain, String enterNewPassword, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        try {
            // Both new-password entries are sent as given; whether newPassword and
            // enterNewPassword match is not checked here.
            para.put("oldPassword", pwd);
            para.put("newPassword", pwdAgain);
            para.put("enterNewPassword", enterNewPassword);
            para.put("verifyCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path argument is null, although the endpoint is user/modifyUnifiedPassword.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/modifyUnifiedPassword", listener, errorListener, param);
    }

    /**
     * 查询推广
     */
    @Override
    public void updateUserStatus(Context context,int page, int pagesize, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        para.put("page", page);
        // Unlike loadUserById, this size key is all lower-case "pagesize", and the rows are parsed
        // as CardRecord.
        para.put("pagesize", pagesize);
        String param = JsonUtils.buildSignedJson(para, "recom/getcardsrecord");
        RequestManager.getInstance().addListRequest(context, "https://app.backend.example:8443/app/recom/getcardsrecord", CardRecord.class, listener, errorListener, param);
    }

    /**
     * 检查版本更新
     */
    @Override
    public void updateUserInfo(Context context, int versionCode, Response.Listener listener, Response.ErrorListener errorListener) {
        // A versionCode of 0 fails at once: errorListener is called synchronously with an empty
        // VolleyError and no request is queued, so errorListener must not be null in that case.
        // Negative codes pass this check and are sent.
        if (versionCode == 0) {
            errorListener.onErrorResponse(new VolleyError());
            return;
        }
        Map<String, Object> para = new HashMap<>();
        para.put("versioncode", versionCode);
        // channel "010" is the same fixed value that the login and registration requests send as
        // reg_channel.
        para.put("channel", "010");
        String param = JsonUtils.buildSignedJson(para, "hxtadm/versionrene");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/hxtadm/versionrene", AppVersionUpdate.class, listener, errorListener, param);
    }

    @Override
    public void logoutUser(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Sends an empty map and parses the reply as NonCardListBean. The hidden-card and
        // activated-card requests below use the same bean type.
        String param = JsonUtils.buildSignedJson(para, "card/newCardManager");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/card/newCardManager", NonCardListBean.class, listener, errorListener, param);
    }

    /**
     * 更改用户身份信息
     */
    @Override
    public void updateUserCredentials(Context context, Response.Listener listener, Response.ErrorListener errorListener, String username, String idcard, String photo) {
        Map<String, Object> para = new HashMap<>();
        // name, cardid and photo are sent as received. photo is whatever string the caller passes.
        para.put("name", username);
        para.put("cardid", idcard);
        para.put("photo", photo);
        String param = JsonUtils.buildSignedJson(para, "userInformation/NewUpdateUserInfomation");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/userInformation/NewUpdateUserInfomation", listener, errorListener, param);
    }

    /**
     * 获取手机号
     */
    @Override
    public void updateUserByCode(Context context, String token, int platform, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Sends the caller's token with the platform number as devType, with a null path and a
        // MobileBean reply.
        para.put("token", token);
        para.put("devType", platform);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/user/getMobile", MobileBean.class, listener, errorListener, param);
    }

    /**
     * 用默认密码领卡
     */
    @Override
    public void deleteUser(Context context, String pwd, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // This is the only method in the class that encrypts a password before sending, using
        // RsaUtil2.encryptString. The other methods put passwords into the map as received.
        para.put("password", RsaUtil2.encryptString(pwd));
        // getCurrentUser() is dereferenced directly. With no logged-in user it gives an empty User,
        // so userId 0 is sent.
        para.put("userId", AccountControllerImpl.getInstance().getCurrentUser().getUserid());
        String param = JsonUtils.buildSignedJson(para, "user/receiveCardWithDefaultPwd");
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/receiveCardWithDefaultPwd", listener, errorListener, param);
    }

    /**
     * 解锁卡
     */
    @Override
    public void updateUserPassword(Context context, String pwd, String pwdAgain, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // pwd is sent as "hex_card" and pwdAgain as "code", so callers pass the card value first
        // and the code second, whatever the parameter names say.
        para.put("hex_card", pwd);
        para.put("code", pwdAgain);

        String param = JsonUtils.buildSignedJson(para, "card/unlockCard");
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/card/unlockCard", listener, errorListener, param);
    }

    /**
     * 找回统一密码
     */
    @Override
    public void updateUserField(Context context, String pwd, String pwdAgain, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        try {
            // Keys and arguments cross over: code is sent as "password", pwdAgain as
            // "loginPassword", and pwd (put below) as "verify". Keep this mapping when calling,
            // because passing values in name order would put each one under the wrong key.
            para.put("password", code);
            para.put("loginPassword", pwdAgain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        para.put("verify", pwd);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/findUnifiedPassword", listener, errorListener, param);
    }

    @Override
    public void bindUser(Context context, int id, int status, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Rates a help answer by sending its id with status under "isUseful".
        para.put("id", id);
        para.put("isUseful", status);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/helpCenter/feedback", listener, errorListener, param);
    }

    @Override
    public void unbindUser(Context context, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // The argument named type is sent as the question "id", and the reply is parsed as one
        // HelpHot, the same class used for the help-list items.
        para.put("id", type);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/helpCenter/questionDetail", HelpHot.class, listener, errorListener, param);
    }

    @Override
    public void loadUserProfile(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests account totals with no parameters and parses them as AccountAmountBean.
        String param = JsonUtils.buildSignedJson(para, "user/totalAccount");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/user/totalAccount", AccountAmountBean.class, listener, errorListener, param);
    }

    @Override
    public void verifyUserCode(Context context, String type, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        try {
            // The argument named type is the password value and is sent as "password" to
            // setUnifiedPassword, with a null path.
            para.put("password",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/setUnifiedPassword", listener, errorListener, param);
    }

    @Override
    public void verifyUserPassword(Context context, String phone, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        // Voice-code login sends the code as "voiceCode" with the same fixed reg_channel, type and
        // usercid fields as the password login, but without the seconds timestamp.
        String reg_Channel = VolleyApplication.getSystemPreferences().getString("clientId","");
       Map<String, Object> para = new HashMap<>();
       para.put("telephone", phone);
       para.put("voiceCode", code);
       para.put("reg_channel", "010");
       para.put("type", 1);
       para.put("usercid",reg_Channel);

       String param = JsonUtils.buildSignedJson(para, "user/voiceLogin");
       RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/voiceLogin", listener, errorListener, param);
    }

    @Override
    public void verifyUserIdentity(Context context, String phone, String pwd, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        String reg_Channel = VolleyApplication.getSystemPreferences().getString("clientId","");
        Map<String, Object> para = new HashMap<>();
        // Flash registration sends phone under "token" and adds the password and invitation code
        // to the fixed login fields.
        para.put("token", phone);
        para.put("password", pwd);
        para.put("reg_channel", "010");
        para.put("invitationCode", code);
        para.put("type", 1);
        para.put("usercid",reg_Channel);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/flashRegister", listener, errorListener, param);
    }

    @Override
    public void loadUserSettings(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests the card property list and parses it into HeXinCard items.
        String param = JsonUtils.buildSignedJson(para, "card/cardPropertyList");
        RequestManager.getInstance().addListRequest(context, "https://app.backend.example:8443/app/card/cardPropertyList", HeXinCard.class, listener, errorListener, param);
    }

    @Override
    public void loadUserByName(Context context, String type, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        try {
            // Uses the same single "password" field as verifyUserCode, but sends it to
            // unifiedPasswordCheck.
            para.put("password",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/unifiedPasswordCheck", listener, errorListener, param);
    }

    @Override
    public void loadUserPoints(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Fetches the main card as a MainCard bean; no inputs are sent.
        String param = JsonUtils.buildSignedJson(para, "card/getMainCard");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/card/getMainCard", MainCard.class, listener, errorListener, param);
    }

    /**
     * 加载语音验证码
     */
    @Override
    public void loadUserByAlias(Context context, String phone, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Asks for a voice code for the phone number with a null path. In this class,
        // verifyUserPassword is the method that sends a voiceCode.
        para.put("telephone", phone);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/getVoiceCode", listener, errorListener, param);
    }

    @Override
    public void loadUserBalance(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // locationId is fixed at 6 rather than taken as a parameter, so callers cannot change it.
        para.put("locationId", 6);
        String param = JsonUtils.buildSignedJson(para, "recommendReward/getRecommendCode");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/recommendReward/getRecommendCode", RecommendDetail.class, listener, errorListener, param);
    }

    @Override
    public void loadUserByEmailCode(Context context, String phone, Response.Listener listener, Response.ErrorListener errorListener) {
        // Flash login sends the same fields as the flash registration above, minus the password
        // and invitation code.
        String reg_Channel = VolleyApplication.getSystemPreferences().getString("clientId","");
        Map<String, Object> para = new HashMap<>();
        para.put("token", phone);
        para.put("reg_channel", "010");
        para.put("type", 1);
        para.put("usercid",reg_Channel);
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addUserRequest(context, "https://app.backend.example:8443/app/user/flashLogin", listener, errorListener, param);
    }

    @Override
    public void loadUserLevel(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests the reward list with no inputs and parses it as a RecommendReward bean.
        String param = JsonUtils.buildSignedJson(para, "recommendReward/rewardList");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/recommendReward/rewardList", RecommendReward.class, listener, errorListener, param);
    }

    /**
     * 获取隐藏的卡
     */
    @Override
    public void loadUserHistory(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests hidden cards with a null path and an empty map; the reply is a NonCardListBean.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/card/getHideCard", NonCardListBean.class, listener, errorListener, param);
    }

    /**
     * 退出登录
     */
    @Override
    public void loadUserNotices(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // The logout request sends an empty map through addRequest, and nothing local is cleared
        // in this method.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addRequest(context, "https://app.backend.example:8443/app/user/loginOut", listener, errorListener, param);
    }

    @Override
    public void loadUserFavoritesSummary(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests the activated cards as a NonCardListBean and passes the path that matches the
        // URL.
        String param = JsonUtils.buildSignedJson(para, "card/activateCards");
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/card/activateCards", NonCardListBean.class, listener, errorListener, param);
    }

    @Override
    public void loadUserFlags(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> para = new HashMap<>();
        // Requests the help-center home data as a HelpHome bean, with a null path and no inputs.
        String param = JsonUtils.buildSignedJson(para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://app.backend.example:8443/app/helpCenter/index", HelpHome.class, listener, errorListener, param);

    }

}
