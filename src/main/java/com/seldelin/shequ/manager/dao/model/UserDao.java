/*
 * Builds and sends each user-account request the app makes. This covers login, registration,
 * verification codes, passwords, profile edits, repair and rental records, comments, feedback,
 * version checks, invoices and card records. Every method follows one pattern: it puts its
 * arguments into a fresh string-keyed map under the server's field names and serializes that map
 * with JsonUtils.paramToJson together with the endpoint's route. It then hands the result, the
 * full endpoint address and the caller's listeners to the shared VolleyUtils instance. No method
 * returns data, so results reach the caller only through those listeners; the VolleyUtils helper
 * chosen, and any model class passed to it, vary by endpoint.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IUserDao;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.CardRecord;
import com.seldelin.shequ.model.Receipt;
import com.seldelin.shequ.model.UserRecordRepair;
import com.seldelin.shequ.model.UserRecordTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so separate calls on one instance do not affect each other through this object.
 */
public class UserDao implements IUserDao {
    /**
     * Password login that also reports this device's client id.
     */
    @Override
    public void login(Context context, Response.Listener listener, Response.ErrorListener errorListener, String telephone, String password) {
        // 获取cid
        String cid = VolleyApplication.getSharedPreferences().getString("clientId", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("telephone", telephone);
        map.put("password", password);
        map.put("usercid", cid);
        // The type value is fixed at 1 here, the same value registerUser sends.
        map.put("type", 1);

        // The route string given to paramToJson matches the tail of the URL on the next line, so
        // the two must be changed together if an endpoint moves.
        String param = JsonUtils.paramToJson(map, "user/login");
        VolleyUtils.getInstance().addRequestGetUser(context,
                "https://app.community-service.example:8443/index.php/app/user/login", listener, errorListener, param);
    }

    /**
     * Second login overload: it sends only the numeric user id to the loginInformation route, with
     * no password or client id, yet uses the same addRequestGetUser helper as the password login.
     */
    @Override
    public void login(Context context, int userId, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);

        String param = JsonUtils.paramToJson(map, "user/loginInformation");
        VolleyUtils.getInstance().addRequestGetUser(context,
                "https://app.community-service.example:8443/index.php/app/user/loginInformation", listener, errorListener, param);
    }

    @Override
    public void verificationCode(Context context, String telephone, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("telephone", telephone);
        // The caller's type argument goes out under the key checkuser, not type.
        map.put("checkuser", type);

        String param = JsonUtils.paramToJson(map, "customerInterface/sendVerificationCode");
        VolleyUtils.getInstance().addRequestGetSuccess(context,
                "https://app.community-service.example:8443/index.php/app/customerInterface/sendVerificationCode", listener, errorListener, param);
    }

    /**
     * Checks a code the user entered against the server; it is the only method here that uses
     * addRequestGetString.
     */
    @Override
    public void checkVerify(Context context, String telephone, String verify, int verifyType, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("telephone", telephone); // 手机号
        map.put("verifyCode", verify);
        map.put("verifyType", verifyType);

        // Field names are camel-cased here (verifyCode, verifyType), unlike verify in registerUser
        // and verifycode in findPassword, so each must match its own route.
        String param = JsonUtils.paramToJson(map, "customerInterface/verificationCode");
        VolleyUtils.getInstance().addRequestGetString(context,
                "https://app.community-service.example:8443/index.php/app/customerInterface/verificationCode", listener, errorListener, param);
    }

    /**
     * Registration mirrors the password login: same client id lookup with an empty-string
     * fallback, and the same fixed type of 1, plus the verification code.
     */
    @Override
    public void registerUser(Context context, Response.Listener listener, Response.ErrorListener errorListener, String telephone, String password, String verify) {
        Map<String, Object> map = new HashMap<String, Object>();

        // 获取cid
        String cid = VolleyApplication.getSharedPreferences().getString("clientId", "");

        map.put("telephone", telephone); // 手机号
        map.put("password", password); // 密码
        map.put("verify", verify);// 验证码
        map.put("usercid", cid); // cid
        map.put("type", 1);

        String param = JsonUtils.paramToJson(map, "user/register");
        VolleyUtils.getInstance().addRequestGetUser(context,
                "https://app.community-service.example:8443/index.php/app/user/register", listener, errorListener, param);
    }

    /**
     * Only the old and new passwords go into the map; no user id or telephone is included.
     */
    @Override
    public void changePassword(Context context, String old, String newP, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("oldPassword", old);
        map.put("newPassword", newP);

        String param = JsonUtils.paramToJson(map, "change/updateUserPassword");
        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.community-service.example:8443/index.php/app/change/updateUserPassword",
                listener, errorListener, param);
    }

    /**
     * Resets a forgotten password with telephone and verification code instead of the old
     * password.
     */
    @Override
    public void findPassword(Context context, Response.Listener listener, Response.ErrorListener errorListener, String telephone, String nPassword, String verify) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("telephone", telephone);
        // Keys are lower-case newpassword and verifycode here, unlike changePassword's
        // newPassword.
        map.put("newpassword", nPassword);
        map.put("verifycode", verify);

        String param = JsonUtils.paramToJson(map, "change/changelogin");
        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.community-service.example:8443/index.php/app/change/changelogin",
                listener, errorListener, param);
    }

    @Override
    public void changeNickname(Context context, Response.Listener listener, Response.ErrorListener errorListener, String alias) {
        Map<String, Object> map = new HashMap<String, Object>();

        // The nickname is sent under alias and the reply goes through the same user helper as
        // login.
        map.put("alias", alias);

        String param = JsonUtils.paramToJson(map, "userInformation/modifyNickname");
        VolleyUtils.getInstance().addRequestGetUser(context, "https://app.community-service.example:8443/index.php/app/userInformation/modifyNickname",
                listener, errorListener, param);
    }

    @Override
    public void changeUserInfo(Context context, Response.Listener listener, Response.ErrorListener errorListener, String alias, String identity, String imagePath) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Argument names differ from keys: alias is sent as name and identity as cardid.
        map.put("name", alias);
        map.put("cardid", identity);
        // imagePath is placed in the map as given, as the photo value.
        map.put("photo", imagePath);

        String param = JsonUtils.paramToJson(map, "userInformation/updateUserInformation");
        VolleyUtils.getInstance().addRequestGetUser(context, "https://app.community-service.example:8443/index.php/app/userInformation/updateUserInformation",
                listener, errorListener, param);
    }

    /**
     * Pages the user's repair records; the list helper receives UserRecordRepair.class for the
     * items.
     */
    @Override
    public void recordRepair(Context context, int userId, int page, int size,
                             Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userid", userId);
        map.put("page", page);
        // The size argument goes out as pagesize alongside page.
        map.put("pagesize", size);

        String param = JsonUtils.paramToJson(map, "user/repaireNumList");
        VolleyUtils.getInstance().addRequestGetList(context,
                "https://app.community-service.example:8443/index.php/app/user/repaireNumList",
                UserRecordRepair.class, listener, errorListener, param);
    }

    /**
     * Same paging as recordRepair, but with UserRecordTool items.
     */
    @Override
    public void recordTool(Context context, int userId, int page, int size, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        // The user id is sent under id here, not userid as in recordRepair, so the two must not be
        // merged.
        map.put("id", userId);
        map.put("page", page);
        map.put("pagesize", size);

        String param = JsonUtils.paramToJson(map, "user/rentRecord");
        VolleyUtils.getInstance().addRequestGetList(context,
                "https://app.community-service.example:8443/index.php/app/user/rentRecord",
                UserRecordTool.class, listener, errorListener, param);
    }

    /**
     * Fetches one repair record by its id, using the bean helper with the same UserRecordRepair
     * model the list call uses.
     */
    @Override
    public void recordRepairDetail(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);

        String param = JsonUtils.paramToJson(map, "user/repaireContent");
        VolleyUtils.getInstance()
                .addRequestGetBean(context, "https://app.community-service.example:8443/index.php/app/user/repaireContent",
                        UserRecordRepair.class, listener, errorListener, param);
    }

    /**
     * Fetches one rental record by id with the UserRecordTool model, matching recordTool's list
     * items.
     */
    @Override
    public void recordToolDetail(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);
        String param = JsonUtils.paramToJson(map, "user/recordContents");
        VolleyUtils.getInstance()
                .addRequestGetBean(context, "https://app.community-service.example:8443/index.php/app/user/recordContents",
                        UserRecordTool.class, listener, errorListener, param);
    }

    /**
     * Posts a comment and score on a record; the id identifies the record and type is passed
     * through unchanged.
     */
    @Override
    public void applyRecordComment(Context context, int id, String content, int score, int type
            , Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);
        map.put("content", content);
        // The score argument is sent under the key userscore.
        map.put("userscore", score);
        map.put("type", type);
        String param = JsonUtils.paramToJson(map, "user/PropertyServicePersonalCommentsList");
        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.community-service.example:8443/index.php/app/user/PropertyServicePersonalCommentsList",
                listener, errorListener, param);
    }

    /**
     * Sends free-text feedback; content is the only field.
     */
    @Override
    public void applySuggestion(Context context, String content, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("content", content);

        String param = JsonUtils.paramToJson(map, "hxtadm/feedback");

        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.community-service.example:8443/index.php/app/hxtadm/feedback",
                listener, errorListener, param);
    }

    @Override
    public void appVersionUpdate(Context context, int version, Response.Listener listener,
                                 Response.ErrorListener errorListener) {

        // A version of 0 is rejected before any request is built. The error listener is called at
        // once, on the caller's thread, with an empty VolleyError, and the method returns. For
        // example, appVersionUpdate(ctx, 0, l, e) calls e.onErrorResponse and sends nothing, while
        // version 12 sends versioncode 12.
        if (version == 0) {
            errorListener.onErrorResponse(new VolleyError());
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("versioncode", version);

        String param = JsonUtils.paramToJson(map, "hxtadm/versionrene");

        VolleyUtils.getInstance().addRequestGetBean(context, "https://app.community-service.example:8443/index.php/app/hxtadm/versionrene",
                AppVersionUpdate.class, listener, errorListener, param);
    }

    /**
     * Asks for the invoice amount with an empty map, so only what paramToJson adds for the route
     * is sent.
     */
    @Override
    public void getReceiptAmount(Context context, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        String param = JsonUtils.paramToJson(map, "receipt/invoice");

        VolleyUtils.getInstance().addRequestGetBean(context, "https://app.community-service.example:8443/index.php/app/receipt/invoice",
                Receipt.class, listener, errorListener, param);
    }

    /**
     * Submits an invoice order; money is a long and is put into the map unchanged.
     */
    @Override
    public void commitReceipt(Context context, long money, String type, String remark,
                              String category, String category_content, String address, String name,
                              String box, String telephone, String identity,
                              Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("money", money);
        // Several argument names differ from the server keys: type becomes types, remark remarks,
        // category headtype, category_content headtext, address recipient, name inboxtype and box
        // boxaddress; keep this mapping when editing fields.
        map.put("types", type);
        map.put("remarks", remark);
        map.put("headtype", category);
        map.put("headtext", category_content);
        map.put("recipient", address);
        map.put("inboxtype", name);
        map.put("boxaddress", box);
        map.put("telephone", telephone);
        map.put("identity", identity);

        String param = JsonUtils.paramToJson(map, "receipt/invoiceOrder");

        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.community-service.example:8443/index.php/app/receipt/invoiceOrder",
                listener, errorListener, param);
    }

    @Override
    public void getReceiptRecord(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        // Paging keys are pageNum and pageSize here, camel-cased unlike the page and pagesize used
        // by the record and card calls.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        String param = JsonUtils.paramToJson(map, "receipt/invoiceOrderList");

        VolleyUtils.getInstance().addRequestGetList(context, "https://app.community-service.example:8443/index.php/app/receipt/invoiceOrderList",
                Receipt.class, listener, errorListener, param);
    }

    /**
     * Takes pageNum and pageSize arguments but sends them as page and pagesize, with CardRecord
     * items.
     */
    @Override
    public void getCardRecord(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("page", pageNum);
        map.put("pagesize", pageSize);
        String param = JsonUtils.paramToJson(map, "recom/getcardsrecord");
        VolleyUtils.getInstance().addRequestGetList(context, "https://app.community-service.example:8443/index.php/app/recom/getcardsrecord",
                CardRecord.class, listener, errorListener, param);

    }
}
