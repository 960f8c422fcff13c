/*
 * Implements the product-shaped interface with property and utility calls: repair orders and
 * types, property fee lists, details and payment, electricity and gas payment, phone top-up
 * lookups and history, and life-card binding, listing, editing and deletion. It also covers
 * account queries and order placement. Every method copies its arguments into a new HashMap under
 * the server's key names, signs the map with JsonUtils.buildSignedJson using the path that ends
 * its URL, and queues the result on the RequestManager singleton. The class has no fields, so
 * calls share no state. Replies come back through the caller's listeners as list, bean or untyped
 * requests, depending on the call.
 */
package com.seldelin.shequ.api.impl;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.HeXinPayOrder;
import com.seldelin.shequ.model.LifeCardList;
import com.seldelin.shequ.model.LifeHistory;
import com.seldelin.shequ.model.LifePayAccount;
import com.seldelin.shequ.model.MobileAddress;
import com.seldelin.shequ.model.MobileRecord;
import com.seldelin.shequ.model.PaymentVO;
import com.seldelin.shequ.model.Property;
import com.seldelin.shequ.model.PropertyDetails;
import com.seldelin.shequ.model.Repair;
import com.seldelin.shequ.model.RepairType;
import com.seldelin.shequ.api.ProductApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业缴费接口实现类
 */
public class PropertyApiImpl implements ProductApi {

    /**
     * 获取报修列表
     */
    @Override
    public void loadProductBySpec(Context context, int shopId, int categoryId, int page, int size,
                               Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // The parameter names come from the interface and do not match the keys: shopId is sent as
        // houseid and categoryId as groupid, while page and size go out as page and pagesize.
        params.put("houseid", shopId);
        params.put("groupid", categoryId);
        params.put("page", page);
        params.put("pagesize", size);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "repairsp/repairsplist");

        // Repair records are requested as a list of Repair. In every method of this class, the
        // path string passed to buildSignedJson equals this URL's tail after /app/.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/repairsp/repairsplist",
                Repair.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取报修类型
     */
    @Override
    public void loadProductByCategory(Context context, int cityId, int districtId, int radius,
                               Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // Order matters here: cityId carries the repair type, districtId the house id and radius
        // the group id.
        params.put("type", cityId);
        params.put("houseid", districtId);
        params.put("groupid", radius);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "repairsp/repairsptype");

        // The reply is requested as a list of RepairType.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/repairsp/repairsptype",
                RepairType.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 查询物业缴费详情
     */
    @Override
    public void loadProductById(Context context, int type,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map（参数名是"id"，通过type传递）
        Map<String, Object> params = new HashMap<>();
        params.put("id", type);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "timelyPay/PropertyDetails");

        // Although the details of one bill are asked for, PropertyDetails is named through
        // addListRequest rather than addBeanRequest.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/timelyPay/PropertyDetails",
                PropertyDetails.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 提交报修工单
     */
    @Override
    public void loadProductByFilter(Context context, int sort, String filter, int page, int duration,
                                 String eventType, String eventId, Response.Listener successListener,
                                 Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // The six arguments map to keys by position: sort as type, filter as repairs_type, page as
        // houseid, duration as groupid, eventType as imgs and eventId as content.
        params.put("type", sort);
        params.put("repairs_type", filter);
        params.put("houseid", page);
        params.put("groupid", duration);
        // imgs and content are Strings placed as given, so any joining or encoding of image
        // references must be done by the caller before this call.
        params.put("imgs", eventType);
        params.put("content", eventId);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "repairsp/repairsp");

        // Submitting a repair names no model class for the reply.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/repairsp/repairsp",
                successListener,
                errorListener,
                param);
    }

    /**
     * 物业楼栋信息
     */
    @Override
    public void loadProductByName(Context context, int type, String keyword,
                               Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // type is sent as houseid and keyword as buck.
        params.put("houseid", type);
        params.put("buck", keyword);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "buck/newPropertyBuck");

        // Although this reads building data, it uses addRequest with no model type, so the reply
        // is not bound to a model here.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/buck/newPropertyBuck",
                successListener,
                errorListener,
                param);
    }

    /**
     * 物业费缴纳
     */
    @Override
    public void loadProductByTag(Context context, int type, String id, String buckNo,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // type becomes houseid, id becomes hex_card and buckNo becomes password. The electricity
        // and gas payments reuse the hex_card and password keys but send an id key in place of
        // houseid.
        params.put("houseid", type);
        params.put("hex_card", id);
        params.put("password", buckNo);
        // random is read from FilterDefaults.defaultText rather than from an argument, so callers
        // cannot set it per call. This is the only payment method in the class that sends it.
        params.put("random", FilterDefaults.defaultText);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "timelyPay/property");

        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/timelyPay/property",
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取便民缴费列表
     */
    @Override
    public void loadProductList(Context context,
                             Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "convenience/newList");

        // No arguments are sent, and the reply is one PaymentVO bean.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/convenience/newList",
                PaymentVO.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取手机号运营商信息
     */
    @Override
    public void searchProducts(Context context, String mobile,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // The mobile string is sent unchanged as telephone, so any trimming or format check has to
        // happen before this call.
        params.put("telephone", mobile);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "phoneRecharge/operator");

        // Operator details come back as a single MobileAddress bean.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/phoneRecharge/operator",
                MobileAddress.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 电费缴纳
     */
    @Override
    public void loadProductByRange(Context context, String id, String buckNo, String idNo,
                                Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // id, buckNo and idNo are sent as id, hex_card and password, the same three-key shape as
        // the gas payment.
        params.put("id", id);
        params.put("hex_card", buckNo);
        params.put("password", idNo);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "timelyPay/electricity");

        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/timelyPay/electricity",
                successListener,
                errorListener,
                param);
    }

    /**
     * 生活缴费记录
     */
    @Override
    public void loadProductStock(Context context, int sort, int startPage, int size,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // startPage is sent as offset and size as limit, so this endpoint pages with offset and
        // limit rather than the page and pagesize pairs used elsewhere.
        params.put("type", sort);
        params.put("offset", startPage);
        params.put("limit", size);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "lifeCard/getPayRecord");

        // Payment records come back as a list of LifeHistory.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/lifeCard/getPayRecord",
                LifeHistory.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 获取物业缴费列表
     */
    @Override
    public void loadProductPrice(Context context, int type,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // The int named type is sent as houseid, the only field in this request.
        params.put("houseid", type);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "timelyPay/propertyList");

        // Property bills are requested as a list of Property.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/timelyPay/propertyList",
                Property.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 修改生活卡备注
     */
    @Override
    public void loadProductComments(Context context, int id, String remark,
                                 Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // remark is put unchanged, so an empty or null remark goes into the map as it is.
        params.put("id", id);
        params.put("remark", remark);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "lifeCard/editCardInfor");

        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/lifeCard/editCardInfor",
                successListener,
                errorListener,
                param);
    }

    /**
     * 用户绑定便民表号
     */
    @Override
    public void loadProductGallery(Context context, int sort, String number, String type,
                                Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // sort, number and type are sent as type, billkey and companyid. The same type and billkey
        // pair is also sent by loadProductReviews and loadProductVariants.
        params.put("type", sort);
        params.put("billkey", number);
        params.put("companyid", type);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "lifeCard/bindCard");

        // Binding returns a LifePayAccount bean, the same model that loadProductReviews requests
        // for an account query.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/lifeCard/bindCard",
                LifePayAccount.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 话费充值历史记录
     */
    @Override
    public void loadHotProducts(Context context,
                             Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "phoneRecharge/getRecord");

        // No arguments are sent, and the reply is a list of MobileRecord.
        RequestManager.getInstance().addListRequest(context,
                "https://app.community-service.example:8443/app/phoneRecharge/getRecord",
                MobileRecord.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 燃气费缴纳
     */
    @Override
    public void loadProductsByShop(Context context, String mobile, String type, String amount,
                                Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // mobile, type and amount are sent as id, hex_card and password, matching the electricity
        // payment's keys.
        params.put("id", mobile);
        params.put("hex_card", type);
        params.put("password", amount);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "timelyPay/gas");

        // Like the other payment submissions, this names no model class for the reply.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/timelyPay/gas",
                successListener,
                errorListener,
                param);
    }

    /**
     * 生活缴费卡列表
     */
    @Override
    public void loadProductDetail(Context context, int type,
                               Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // The card kind goes out as type, and the card list is requested as one LifeCardList bean
        // rather than through addListRequest.
        params.put("type", type);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "lifeCard/cardList");

        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/lifeCard/cardList",
                LifeCardList.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 查询缴费账户
     */
    @Override
    public void loadProductReviews(Context context, int sort, String number,
                                Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // sort and number go out as type and billkey, with no companyid, unlike the bind call.
        params.put("type", sort);
        params.put("billkey", number);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "gdpay/querypayment");

        // The account found comes back as one LifePayAccount bean.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/gdpay/querypayment",
                LifePayAccount.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 便民生活缴费下单
     */
    @Override
    public void loadProductVariants(Context context, int sort, String money, String number,
                                 Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        params.put("type", sort);
        // money is a String, so the amount is sent in whatever text form the caller passes.
        params.put("money", money);
        params.put("billkey", number);
        // channel is a fixed String literal, not an argument, so every order from this method
        // carries the same value and its leading zero is kept at this point.
        params.put("channel", "010");

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "orderpay/order");

        // The reply is one HeXinPayOrder bean.
        RequestManager.getInstance().addBeanRequest(context,
                "https://app.community-service.example:8443/app/orderpay/order",
                HeXinPayOrder.class,
                successListener,
                errorListener,
                param);
    }

    /**
     * 话费充值历史记录删除
     */
    @Override
    public void loadNewProducts(Context context,
                             Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建无参数的签名Json
        String param = JsonUtils.buildSignedJson(new HashMap<String, Object>(), "phoneRecharge/delRecord");

        // The map is empty and no model class is named for the reply.
        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/phoneRecharge/delRecord",
                successListener,
                errorListener,
                param);
    }

    /**
     * 生活卡删除
     */
    @Override
    public void loadProductSales(Context context, int id,
                              Response.Listener successListener, Response.ErrorListener errorListener) {
        // 构建参数Map
        Map<String, Object> params = new HashMap<>();
        // Only the card's int id is sent, under the same id key that loadProductComments uses.
        params.put("id", id);

        // 构建签名Json
        String param = JsonUtils.buildSignedJson(params, "lifeCard/delCardInfor");

        RequestManager.getInstance().addRequest(context,
                "https://app.community-service.example:8443/app/lifeCard/delCardInfor",
                successListener,
                errorListener,
                param);
    }
}
