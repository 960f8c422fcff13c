/*
 * Builds the requests for card orders, card-to-card payment, card binding and password changes,
 * spending history, referral records and rewards, and wallet data. Each method fills a new HashMap
 * and serializes it with JsonUtils.paramToJson under the same path that ends its URL. It then
 * passes the result to the shared VolleyUtils instance. The VolleyUtils method chosen (bean, list,
 * success-only or the user variant) and the model class vary per call. Every call here that sends
 * a password uses the https host on port 8443 under index.php, and the rest use the plain http
 * host. The class has no fields, so calls are independent and replies arrive only through the
 * callbacks.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IChargeDao;
import com.seldelin.shequ.model.Expend;
import com.seldelin.shequ.model.Order;
import com.seldelin.shequ.model.RecommendItem;
import com.seldelin.shequ.model.RecommendMoney;
import com.seldelin.shequ.model.RecommendRecord;
import com.seldelin.shequ.model.RedRecord;
import com.seldelin.shequ.model.RedRecordItem;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.Wallet;

import java.util.HashMap;
import java.util.Map;

public class ChargeDao implements IChargeDao {


    /**
     * price is an int sent as money, and cardId goes under cardNumber to chinaPayApp/addorder. The
     * reply is read as one Order object.
     */
    @Override
    public void getOrder(Context context, int price, String cardId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/chinaPayApp/addorder";
        Map<String, Object> map = new HashMap<>();
        map.put("money", price);
        map.put("cardNumber", cardId);
        String str = JsonUtils.paramToJson(map, "chinaPayApp/addorder");
        VolleyUtils.getInstance().addRequestGetBean(context, url, Order.class, listener, errorListener, str);
    }

    /**
     * id is sent as paycard and he_card as he_card, with amt kept as a float value in the map. The
     * password travels in the same body, and only success or failure is reported.
     */
    @Override
    public void cardToCard(Context context, String id, String password, String he_card, float amt, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "https://app.neighborhood.example:8443/index.php/app/paycost/topUpPay";
        Map<String, Object> map = new HashMap<>();
        map.put("paycard", id);
        map.put("password", password);
        map.put("he_card", he_card);
        map.put("amt", amt);
        String str = JsonUtils.paramToJson(map, "paycost/topUpPay");
        VolleyUtils.getInstance().addRequestGetSuccess(context, url, listener, errorListener, str);
    }
    /**
     * @param context         上下文
     * @param cardid          卡号
     * @param oldpassword     原密码
     * @param newpassword     新密码
     * @param vercode         验证码
     * @param listener
     * @param errorListener
     */
    @Override
    public void changePayCardPassword(Context context, String cardid, String oldpassword, String newpassword, String vercode,
                                      Response.Listener listener, Response.ErrorListener errorListener){
        // The field names here are camelCase (cardNumber, oldPassword, newPassword, verifyCode),
        // unlike the snake_case and lowercase keys elsewhere, and each is sent as written.
        String url="https://app.neighborhood.example:8443/index.php/app/change/changeCardPassWord";
        Map<String,Object> map=new HashMap<>();
        map.put("cardNumber",cardid);
        map.put("oldPassword",oldpassword);
        map.put("newPassword",newpassword);
        map.put("verifyCode",vercode);
        String str=JsonUtils.paramToJson(map,"change/changeCardPassWord");
        VolleyUtils.getInstance().addRequestGetSuccess(context,url,listener,errorListener,str);
    }
    /**
     * Uses addRequestGetUser rather than addRequestGetSuccess, the same VolleyUtils method as
     * setMianCard. The card number is sent under number.
     */
    @Override
    public void bindCard(Context context, String number, String password, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "https://app.neighborhood.example:8443/index.php/app/card/cardBind";
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("password", password);
        String str = JsonUtils.paramToJson(map, "card/cardBind");
        VolleyUtils.getInstance().addRequestGetUser(context, url, listener, errorListener, str);
    }

    /**
     * 设置默认卡
     *
     * @param context
     * @param number
     * @param password
     * @param listener
     * @param errorListener
     */
    @Override
    public void setMianCard(Context context, String number, String password, Response.Listener listener, Response.ErrorListener errorListener) {
        // Takes the same inputs as bindCard but sends the card number under hex_card instead of
        // number, and reports through addRequestGetUser.
        String url = "https://app.neighborhood.example:8443/index.php/app/card/setMianCard";
        Map<String, Object> map = new HashMap<>();
        map.put("hex_card", number);
        map.put("password", password);
        String str = JsonUtils.paramToJson(map, "card/setMianCard");
        VolleyUtils.getInstance().addRequestGetUser(context, url, listener, errorListener, str);
    }

    /**
     * Sends an empty map with no paging fields and reads the whole reply as a list of Expend.
     */
    @Override
    public void getExpendList(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/consumer/lists";
        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "consumer/lists");
        VolleyUtils.getInstance().addRequestGetList(context, url, Expend.class, listener, errorListener, str);
    }

    /**
     * Pages with int page and pagesize on merchant/hotList and reads a list of Store, the model
     * the merchant listing calls use.
     */
    @Override
    public void getGiveStores(Context context, int page, int pagesize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/hotList";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pagesize);
        String str = JsonUtils.paramToJson(map, "merchant/hotList");
        VolleyUtils.getInstance().addRequestGetList(context, url, Store.class, listener, errorListener, str);
    }

    /**
     * @param context       上下文
     * @param name          姓名
     * @param number        领卡编号
     * @param address       地址
     * @param telephone     手机号
     * @param listener
     * @param errorListener
     */
    @Override
    public void getCard(Context context, String name, String number, String address, String telephone,
                        Response.Listener listener, Response.ErrorListener errorListener) {
        // The card number argument is sent under the short key num, beside name, address and
        // telephone. Only success or failure is reported.
        String url = "http://app.neighborhood.example:80/app/recom/getcards";
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("num", number);
        map.put("address", address);
        map.put("telephone", telephone);
        String str = JsonUtils.paramToJson(map, "recom/getcards");
        VolleyUtils.getInstance().addRequestGetSuccess(context, url, listener, errorListener, str);
    }

    /**
     * @param context           上下文
     * @param recom_telephone   推荐手机
     * @param listener
     * @param errorListener
     */
    @Override
    public void recommend(Context context, String recom_telephone, Response.Listener listener, Response.ErrorListener errorListener) {
        // Sends one field, recom_telephone, and reports only success or failure.
        String url = "http://app.neighborhood.example:80/app/recom/recommendeder";
        Map<String, Object> map = new HashMap<>();
        map.put("recom_telephone", recom_telephone);
        String str = JsonUtils.paramToJson(map, "recom/recommendeder");
        VolleyUtils.getInstance().addRequestGetSuccess(context, url, listener, errorListener, str);
    }

    /**
     * The size argument is sent under pagesize. The reply is a list of RecommendItem, the records
     * whose total getRecommendCount reads.
     */
    @Override
    public void getRecommendRecord(Context context, int page, int size, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/recom/tuijianlishi";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", size);
        String str = JsonUtils.paramToJson(map, "recom/tuijianlishi");
        VolleyUtils.getInstance().addRequestGetList(context, url, RecommendItem.class, listener, errorListener, str);
    }

    /**
     * Empty body. Reads one RecommendRecord object holding the summary that pairs with
     * getRecommendRecord.
     */
    @Override
    public void getRecommendCount(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/recom/recommendedhiscount";
        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "recom/recommendedhiscount");
        VolleyUtils.getInstance().addRequestGetBean(context, url, RecommendRecord.class, listener, errorListener, str);
    }

    /**
     * Empty body. Reads one RedRecord object, the summary that pairs with getRedRecord.
     */
    @Override
    public void getRedCount(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/recom/redenvelopehiscount";
        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "recom/redenvelopehiscount");
        VolleyUtils.getInstance().addRequestGetBean(context, url, RedRecord.class, listener, errorListener, str);
    }

    /**
     * Pages with page and pagesize on recom/recommenrecorder and reads a list of RedRecordItem.
     */
    @Override
    public void getRedRecord(Context context, int page, int size, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/recom/recommenrecorder";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", size);
        String str = JsonUtils.paramToJson(map, "recom/recommenrecorder");
        VolleyUtils.getInstance().addRequestGetList(context, url, RedRecordItem.class, listener, errorListener, str);
    }

    /**
     * Empty body. Reads one RecommendMoney object from recom/getamts.
     */
    @Override
    public void getRecommendMoney(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/recom/getamts";
        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "recom/getamts");
        VolleyUtils.getInstance().addRequestGetBean(context, url, RecommendMoney.class, listener, errorListener, str);
    }

    /**
     * lastOpenTime is sent unchanged under startDate, so its format is whatever the caller
     * supplies. The reply is one Wallet object.
     */
    @Override
    public void getGive(Context context, String lastOpenTime, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/wallet/consumersend";

        Map<String, Object> map = new HashMap<>();
        map.put("startDate", lastOpenTime);
        String str = JsonUtils.paramToJson(map, "wallet/consumersend");
        VolleyUtils.getInstance().addRequestGetBean(context, url, Wallet.class, listener, errorListener, str);
    }
}
