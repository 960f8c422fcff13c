/*
 * Builds one HTTP request for each card-recharge, payment-order, bank-card or card-management
 * action. Each method fills a new HashMap with its arguments and turns it into a request string
 * with JsonUtils.buildSignedJson. It then hands that string, a fixed endpoint URL and the caller's
 * listeners to the RequestManager singleton. The methods return nothing and the class holds no
 * fields, so calls share no state and may come in any order. The RequestManager method chosen
 * decides how the reply is read: addBeanRequest with a model class, addRequest without one, or
 * addStringRequest. Most URLs use the api host on port 8443, and the SchoolCardRecharge calls use
 * a separate school host.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.api.AddressApi;
import com.seldelin.shequ.model.AliOrder;
import com.seldelin.shequ.model.CampusOrder;
import com.seldelin.shequ.model.GetPayBean;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NewOrderWechatBean;
import com.seldelin.shequ.model.Order;
import com.seldelin.shequ.model.OrderWeChat;

import java.util.HashMap;
import java.util.Map;

/**
 * Covers endpoints: schoolCard/rechargeMethod, weiFuTong/addOrder, weiXinPay/addOrder,
 * alipay/order, GroupPay/aliAddOrder, GroupPay/wechatAddOrder, cmb/addOrder,
 * shBank/order, shBank/signRight, shBank/unbind, shBank/orderPay,
 * chinaPayApp/addorder, change/changeCardPassWord, user/bindCardNo,
 * baseConfig/getRechargeButton, SchoolCardRecharge/*, card/setHide,
 * card/unHide, card/newSetMainCard, card/newCheckccd, card/newCardCollect
 */
public class CardPayRequests implements AddressApi {

    /**
     * Sends only the amount to schoolCard/rechargeMethod, with null as the second buildSignedJson
     * argument. The reply is parsed into GetPayBean, the same class loadAddressList uses.
     */
    @Override
    public void loadAddressById(Context context, final int money,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        // Each call builds its own map. HashMap keeps no insertion order, so the order of the put
        // calls below does not decide the map's iteration order.
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        // Some calls pass null here and others pass their endpoint path. When editing a method,
        // keep the value it already passes for its endpoint.
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/schoolCard/rechargeMethod", GetPayBean.class, listener, errorListener, requestString);
    }

    /**
     * Creates a chinaPayApp/addorder order from an int amount and a card number. removeAddress
     * posts to the same URL with a String amount and an extra schoolOrder field, and both parse
     * the reply as Order.
     */
    @Override
    public void loadAddressByCode(Context context, final int money, final String cardNumber,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        // Channel is the fixed literal "010" here and in every other call that sends a channel
        // field. Several order calls, such as checkAddressPhone, the GroupPay calls and the cmb
        // call, send none.
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "chinaPayApp/addorder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/chinaPayApp/addorder", Order.class, listener, errorListener, requestString);
    }

    /**
     * Places an shBank/order order. Its keys are snake_case (hex_card, card_number), while the
     * chinaPayApp and weiXinPay calls use camelCase, so each map's key spelling belongs to its own
     * endpoint.
     */
    @Override
    public void loadAddressByRegion(Context context, final int money, final String hexCard,
                                     final String cardNumber,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("hex_card", hexCard);
        url_para.put("card_number", cardNumber);
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "shBank/order");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/shBank/order", Order.class, listener, errorListener, requestString);
    }

    /**
     * Takes no input. The empty map still goes through buildSignedJson with a null path, and the
     * getRechargeButton reply is parsed as GetPayBean.
     */
    @Override
    public void loadAddressList(Context context,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/baseConfig/getRechargeButton", GetPayBean.class, listener, errorListener, requestString);
    }

    /**
     * Posts cardNo to card/setHide through addRequest, so no model class is given for the reply.
     * deleteAddress sends the same single field to card/unHide.
     */
    @Override
    public void loadAddressByPhone(Context context, final String cardNo,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNo", cardNo);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/card/setHide", listener, errorListener, requestString);
    }

    /**
     * Posts the card number and password to user/bindCardNo with its path as the second argument,
     * and parses the reply into HeXinCard as saveAddress does.
     */
    @Override
    public void saveAddressBasic(Context context, final String cardNo, final String password,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNo", cardNo);
        url_para.put("password", password);
        String requestString = JsonUtils.buildSignedJson(url_para, "user/bindCardNo");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/user/bindCardNo", HeXinCard.class, listener, errorListener, requestString);
    }

    /**
     * Posts the hex card, password and secureCode to card/newCheckccd and parses the reply into
     * HeXinCard.
     */
    @Override
    public void saveAddress(Context context, final String hexCard, final String password,
                             final String secureCode,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("hexCard", hexCard);
        url_para.put("password", password);
        url_para.put("seruceCode", secureCode);
        String requestString = JsonUtils.buildSignedJson(url_para, "card/newCheckccd");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/card/newCheckccd", HeXinCard.class, listener, errorListener, requestString);
    }

    /**
     * Sends four caller strings to change/changeCardPassWord through addRequest. HashMap accepts
     * null values, so a null argument reaches buildSignedJson as a null entry rather than failing
     * here.
     */
    @Override
    public void saveAddressWithTag(Context context, final String cardNumber,
                                    final String oldPassword,
                                    final String newPassword,
                                    final String verifyCode,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNumber", cardNumber);
        url_para.put("oldPassword", oldPassword);
        url_para.put("newPassword", newPassword);
        url_para.put("verifyCode", verifyCode);
        String requestString = JsonUtils.buildSignedJson(url_para, "change/changeCardPassWord");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/change/changeCardPassWord", listener, errorListener, requestString);
    }

    /**
     * Sends seven caller strings plus the fixed channel to shBank/signRight. All keys are
     * snake_case, as in the other shBank calls.
     */
    @Override
    public void saveAddressDetailed(Context context, final String cardNumber, final String name,
                                     final String certNumber, final String telephone,
                                     final String hexCard,
                                     final String certType,
                                     final String verify,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("card_number", cardNumber);
        url_para.put("name", name);
        url_para.put("cert_number", certNumber);
        url_para.put("telephone", telephone);
        url_para.put("hex_card", hexCard);
        url_para.put("cert_type", certType);
        url_para.put("verify", verify);
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "shBank/signRight");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/shBank/signRight", listener, errorListener, requestString);
    }

    /**
     * One of three calls that go to the school host instead of the 8443 api host. rechargeType is
     * put as an autoboxed Integer while balance and costBalance stay Strings, and the reply is
     * parsed into CampusOrder.
     */
    @Override
    public void saveAddressFull(Context context, final String cardNumber, final String balance,
                                 final String schoolId, final int rechargeType,
                                 final String costBalance,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNumber", cardNumber);
        url_para.put("balance", balance);
        url_para.put("schoolId", schoolId);
        url_para.put("rechargeType", rechargeType);
        url_para.put("costBalance", costBalance);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://school.community-pay.example/api/SchoolCardRecharge/setRecharge", CampusOrder.class, listener, errorListener, requestString);
    }

    /**
     * Creates a weiXinPay/addOrder order from an int amount. verifyAddress targets the same URL
     * with a String amount and an extra schoolOrder field, and both parse the reply as
     * OrderWeChat.
     */
    @Override
    public void updateAddressPhone(Context context, final int money, final String cardNumber,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "weiXinPay/addOrder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/weiXinPay/addOrder", OrderWeChat.class, listener, errorListener, requestString);
    }

    /**
     * Posts to weiFuTong/addOrder with channel and schoolOrder and parses the reply into
     * NewOrderWechatBean.
     */
    @Override
    public void updateAddressRegion(Context context, final int money, final String cardNumber,
                                     final String schoolOrder,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("channel", "010");
        url_para.put("schoolOrder", schoolOrder);
        String requestString = JsonUtils.buildSignedJson(url_para, "weiFuTong/addOrder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/weiFuTong/addOrder", NewOrderWechatBean.class, listener, errorListener, requestString);
    }

    /**
     * Mirrors loadAddressByPhone, with the same single cardNo field and null path argument, but
     * posts to card/unHide.
     */
    @Override
    public void deleteAddress(Context context, final String cardNo,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNo", cardNo);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/card/unHide", listener, errorListener, requestString);
    }

    /**
     * Posts the hex card and password to card/newSetMainCard. The random field takes the current
     * value of FilterDefaults.defaultText, the same source that loadNearbyByArea and
     * loadNearbyToggle in HomeRequests use.
     */
    @Override
    public void setDefaultAddress(Context context, final String hexCard, final String password,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("hex_card", hexCard);
        url_para.put("password", password);
        url_para.put("random", FilterDefaults.defaultText);
        String requestString = JsonUtils.buildSignedJson(url_para, "card/newSetMainCard");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/card/newSetMainCard", listener, errorListener, requestString);
    }

    /**
     * Posts the hex card, card number and pay password with the fixed channel to shBank/unbind.
     * The reply goes to the listener without a model class.
     */
    @Override
    public void updateAddress(Context context, final String hexCard, final String cardNumber,
                               final String payPassword,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("hex_card", hexCard);
        url_para.put("pay_password", payPassword);
        url_para.put("card_number", cardNumber);
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "shBank/unbind");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/shBank/unbind", listener, errorListener, requestString);
    }

    /**
     * Sends four caller strings and the fixed channel to shBank/orderPay. Like the other shBank
     * calls except shBank/order, it uses addRequest and gives no model class.
     */
    @Override
    public void updateAddressWithTag(Context context, final String orderSn, final String shCard,
                                      final String verify, final String bankTel,
                                      Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("order_sn", orderSn);
        url_para.put("sh_card", shCard);
        url_para.put("verify", verify);
        url_para.put("bank_tel", bankTel);
        url_para.put("channel", "010");
        String requestString = JsonUtils.buildSignedJson(url_para, "shBank/orderPay");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/shBank/orderPay", listener, errorListener, requestString);
    }

    /**
     * Posts to alipay/order with a null path argument and no channel. finalizeAddress uses the
     * same URL but passes the path "alipay/order" and adds channel and schoolOrder; both parse
     * AliOrder.
     */
    @Override
    public void checkAddressPhone(Context context, final int money, final String cardNumber,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/alipay/order", AliOrder.class, listener, errorListener, requestString);
    }

    /**
     * Posts money, card number and serialNumber to GroupPay/aliAddOrder with a null path argument
     * and no channel. removeAddressRegion sends the same three fields to GroupPay/wechatAddOrder.
     */
    @Override
    public void checkAddressRegion(Context context, final int money, final String cardNumber,
                                    final String serialNumber,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("serialNumber", serialNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/GroupPay/aliAddOrder", AliOrder.class, listener, errorListener, requestString);
    }

    /**
     * Posts hex_card to card/newCardCollect with its path as the second argument, and reads the
     * reply through addRequest.
     */
    @Override
    public void checkAddressCode(Context context, final String hexCard, final String password,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("hex_card", hexCard);
        String requestString = JsonUtils.buildSignedJson(url_para, "card/newCardCollect");
        RequestManager.getInstance().addRequest(context, "https://api.community-pay.example:8443/app/card/newCardCollect", listener, errorListener, requestString);
    }

    /**
     * Sends card number, balance and school id to SchoolCardRecharge/rechargeLimit on the school
     * host. checkAddressWithTag sends the same three fields plus orderNumber to ictPayment on that
     * host.
     */
    @Override
    public void checkAddress(Context context, final String cardNumber, final String balance,
                              final String schoolId,
                              Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNumber", cardNumber);
        url_para.put("balance", balance);
        url_para.put("schoolId", schoolId);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addRequest(context, "https://school.community-pay.example/api/SchoolCardRecharge/rechargeLimit", listener, errorListener, requestString);
    }

    /**
     * Every value here is a String, and the path argument is null, as in the other school-host
     * calls.
     */
    @Override
    public void checkAddressWithTag(Context context, final String cardNumber, final String balance,
                                     final String schoolId, final String orderNumber,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("cardNumber", cardNumber);
        url_para.put("balance", balance);
        url_para.put("schoolId", schoolId);
        url_para.put("orderNumber", orderNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addRequest(context, "https://school.community-pay.example/api/schoolCardRecharge/ictPayment", listener, errorListener, requestString);
    }

    /**
     * Uses the same URL, path argument and reply class as updateAddressRegion, but the map holds
     * only money and cardNumber.
     */
    @Override
    public void removeAddressPhone(Context context, final int money, final String cardNumber,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, "weiFuTong/addOrder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/weiFuTong/addOrder", NewOrderWechatBean.class, listener, errorListener, requestString);
    }

    /**
     * Posts to GroupPay/wechatAddOrder and parses NewOrderWechatBean, the same class the weiFuTong
     * calls use.
     */
    @Override
    public void removeAddressRegion(Context context, final int money, final String cardNumber,
                                     final String serialNumber,
                                     Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("serialNumber", serialNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, null);
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/GroupPay/wechatAddOrder", NewOrderWechatBean.class, listener, errorListener, requestString);
    }

    /**
     * money is a String here, so the map holds a String for the endpoint where loadAddressByCode
     * puts an autoboxed Integer.
     */
    @Override
    public void removeAddress(Context context, final String money, final String cardNumber,
                               final String schoolOrder,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("channel", "010");
        url_para.put("schoolOrder", schoolOrder);
        String requestString = JsonUtils.buildSignedJson(url_para, "chinaPayApp/addorder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/chinaPayApp/addorder", Order.class, listener, errorListener, requestString);
    }

    /**
     * Creates a cmb/addOrder order. This is the only call here that uses addStringRequest, so the
     * reply is handled as a string.
     */
    @Override
    public void verifyAddressPhone(Context context, final int money, final String cardNumber,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        String requestString = JsonUtils.buildSignedJson(url_para, "cmb/addOrder");
        RequestManager.getInstance().addStringRequest(context, "https://api.community-pay.example:8443/app/cmb/addOrder", listener, errorListener, requestString);
    }

    /**
     * Sends a String amount plus schoolOrder to the same weiXinPay/addOrder URL as
     * updateAddressPhone, with the same path argument and reply class.
     */
    @Override
    public void verifyAddress(Context context, final String money, final String cardNumber,
                               final String schoolOrder,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("channel", "010");
        url_para.put("schoolOrder", schoolOrder);
        String requestString = JsonUtils.buildSignedJson(url_para, "weiXinPay/addOrder");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/weiXinPay/addOrder", OrderWeChat.class, listener, errorListener, requestString);
    }

    /**
     * The alipay/order variant that passes its path to buildSignedJson and adds channel and
     * schoolOrder to the String amount and card number.
     */
    @Override
    public void finalizeAddress(Context context, final String money, final String cardNumber,
                                 final String schoolOrder,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> url_para = new HashMap<>();
        url_para.put("money", money);
        url_para.put("cardNumber", cardNumber);
        url_para.put("channel", "010");
        url_para.put("schoolOrder", schoolOrder);
        String requestString = JsonUtils.buildSignedJson(url_para, "alipay/order");
        RequestManager.getInstance().addBeanRequest(context, "https://api.community-pay.example:8443/app/alipay/order", AliOrder.class, listener, errorListener, requestString);
    }
}
