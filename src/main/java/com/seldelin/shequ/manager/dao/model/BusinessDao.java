/*
 * Builds and queues the network requests for merchant listings, store and shop details, discounts,
 * product specifications, food and service orders, and order placement. Every method follows the
 * same path. It fills a fresh HashMap with request fields, then converts it with
 * JsonUtils.paramToJson together with the endpoint path that also ends the URL. It then hands the
 * URL, the body and both callbacks to the shared VolleyUtils instance. Methods differ only in
 * which VolleyUtils method they call (bean, list or success-only) and which model class they pass.
 * No method reads or writes instance state, so calls can be made in any order, and results come
 * back only through the listener or errorListener.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IBusinessDao;
import com.seldelin.shequ.model.AuthorizationCode;
import com.seldelin.shequ.model.BusinessServeHome;
import com.seldelin.shequ.model.Category;
import com.seldelin.shequ.model.City;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.FoodStorePageBean;
import com.seldelin.shequ.model.GoodSpecification;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.OrderDetail;
import com.seldelin.shequ.model.Prefer;
import com.seldelin.shequ.model.ProductOther;
import com.seldelin.shequ.model.ShopInfo;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.model.StoreFromServer;

import java.util.HashMap;
import java.util.Map;

public class BusinessDao implements IBusinessDao {

    public static final String MD5_KEY = "YOUR_MD5_KEY";



    /**
     * Sends an empty parameter map and asks for one StoreDistrict object. getLifeType below calls
     * the same merchant/merchantType endpoint but asks for a list of LifeType, so the two read one
     * reply in two shapes.
     */
    @Override
    public void getHomeLifeDistrict(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/merchantType";
        Map<String, Object> map = new HashMap<>();
        // The second argument is always the URL's tail after /app/, here merchant/merchantType.
        // Every method in this class keeps the two identical, so a changed URL needs the same
        // change in this string.
        String str = JsonUtils.paramToJson(map, "merchant/merchantType");
        VolleyUtils.getInstance().addRequestGetBean(context, url, StoreDistrict.class, listener, errorListener, str);
    }

    /**
     * pageNum and pageSize go as ints under page and pagesize. They are sent unchanged, so the
     * numbering base the caller uses (first page 0 or 1) reaches the server as is. The reply is
     * read as a list of Store.
     */
    @Override
    public void getHomeLifeList(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/list";
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("pagesize", pageSize);
        String str = JsonUtils.paramToJson(map, "merchant/list");
        VolleyUtils.getInstance().addRequestGetList(context, url, Store.class, listener, errorListener, str);
    }

    /**
     * Sends seven fields: the circle, page and pagesize, the coordinates as doubles, the sort
     * selector orders and the type filter. Unlike getShopMerchantList, which takes coordinates as
     * strings, these are boxed to Double before going into the map.
     */
    @Override
    public void getHomeLifeTypeList(Context context, int circle, double longitude, double latitude, int orders, int type, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/merchantlist";
        Map<String, Object> map = new HashMap<>();
        map.put("circle", circle);
        map.put("page", pageNum);
        map.put("pagesize", pageSize);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("orders", orders);

        map.put("type", type);
        String str = JsonUtils.paramToJson(map, "merchant/merchantlist");
        VolleyUtils.getInstance().addRequestGetList(context, url, Store.class, listener, errorListener, str);

    }

    /**
     * The keyword is stored under the key merchant, not keyword. HashMap accepts a null value, so
     * a null keyword still produces an entry rather than an exception here. Results are a list of
     * Store, like the other listing calls.
     */
    @Override
    public void searchHomeLifeList(Context context, String keyword, double longitude, double latitude, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/seachchans";
        Map<String, Object> map = new HashMap<>();
        map.put("merchant", keyword);
        map.put("page", pageNum);
        map.put("pagesize", pageSize);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        String str = JsonUtils.paramToJson(map, "merchant/seachchans");
        VolleyUtils.getInstance().addRequestGetList(context, url, Store.class, listener, errorListener, str);
    }

    /**
     * The id string is sent under merchantid, and the reply is read as a single Store, the same
     * model class the list calls use for their items.
     */
    @Override
    public void getHomeLifeDetail(Context context, String id, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/merchans";
        Map<String, Object> map = new HashMap<>();
        map.put("merchantid", id);
        String str = JsonUtils.paramToJson(map, "merchant/merchans");
        VolleyUtils.getInstance().addRequestGetBean(context, url, Store.class, listener, errorListener, str);
    }

    /**
     * 获取商家商品优惠
     *
     * @param context
     * @param page
     * @param pagesize
     * @param listener
     * @param errorListener
     */
    @Override
    public void getStorePreferList(Context context, String page, String pagesize, Response.Listener listener, Response.ErrorListener errorListener) {
        // This overload spells the page size key pageSize, while the merchant-specific overload
        // below uses pagesize. Each key is sent exactly as written, so keep the spelling per
        // endpoint when editing. The reply is a list of Prefer.
        String url = "http://app.neighborhood.example:80/app/merchant/getpreferentialList";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pagesize);
        String str = JsonUtils.paramToJson(map, "merchant/getpreferentialList");
        VolleyUtils.getInstance().addRequestGetList(context, url, Prefer.class, listener, errorListener, str);
    }

    /**
     * Adds the int merchantid under key id and targets merchantpreferentiallist instead of
     * getpreferentialList. Page values stay strings, and both overloads read the reply as a list
     * of Prefer.
     */
    @Override
    public void getStorePreferList(Context context, String page, String pagesize, int merchantid, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/merchantpreferentiallist";
        Map<String, Object> map = new HashMap<>();
        map.put("id", merchantid);
        map.put("page", page);
        map.put("pagesize", pagesize);
        String str = JsonUtils.paramToJson(map, "merchant/merchantpreferentiallist");
        VolleyUtils.getInstance().addRequestGetList(context, url, Prefer.class, listener, errorListener, str);
    }

    /**
     * 删除商家商品优惠
     *
     * @param context
     * @param id
     * @param listener
     * @param errorListener
     */
    @Override
    public void delStorePrefer(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener) {
        // Unlike the fetch calls, no model class is passed. The outcome goes through
        // addRequestGetSuccess, with the numeric id as the only field.
        String url = "http://app.neighborhood.example:80/app/merchant/deletepreferential";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String str = JsonUtils.paramToJson(map, "merchant/deletepreferential");
        VolleyUtils.getInstance().addRequestGetSuccess(context, url, listener, errorListener, str);
    }

    /**
     * Goes to the https host on port 8443 with the index.php prefix, not to the plain http address
     * used by the listing calls. The old password goes under password and the new one under
     * newpassword.
     */
    @Override
    public void changePassword(Context context, String old_password, String new_password, Response.Listener listener,
                               Response.ErrorListener errorListener) {
        String url = "https://app.neighborhood.example:8443/index.php/app/merchant/updatepassword";
        Map<String, Object> map = new HashMap<>();
        map.put("password", old_password);
        map.put("newpassword", new_password);
        String str = JsonUtils.paramToJson(map, "merchant/updatepassword");
        VolleyUtils.getInstance().addRequestGetSuccess(context, url, listener, errorListener, str);
    }

    /**
     * 获取商圈生活的商家类型
     */
    @Override
    public void getLifeType(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        // Same endpoint and empty body as getHomeLifeDistrict, but it requests a list of LifeType
        // instead of one StoreDistrict.
        String url = "http://app.neighborhood.example:80/app/merchant/merchantType";

        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "merchant/merchantType");
        VolleyUtils.getInstance().addRequestGetList(context, url, LifeType.class, listener, errorListener, str);
    }

    /**
     * The type argument is sent as parentid, so the value passed picks the parent whose child
     * categories come back as a list of Category.
     */
    @Override
    public void getShopCategory(Context context, String type, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchant/merchantAllianceClass";
        Map<String, Object> map = new HashMap<>();
        map.put("parentid", type);
        String str = JsonUtils.paramToJson(map, "merchant/merchantAllianceClass");

        VolleyUtils.getInstance().addRequestGetList(context, url, Category.class, listener, errorListener, str);
    }

    /**
     * 获取商圈
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    @Override
    public void getShopCirCle(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        // Takes no filters: an empty map is still serialized with its path, and the reply is read
        // as a list of City.
        String url = "http://app.neighborhood.example:80/app/merchant/merchantAllianceArea";

        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "merchant/merchantAllianceArea");

        VolleyUtils.getInstance().addRequestGetList(context, url, City.class, listener, errorListener, str);
    }

    /**
     * 获取商家列表
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    @Override
    public void getShopMerchantList(Context context, String page, String pageSize, String typeid, String commsq,
                                    String commname, String latitude, String longitude, String star,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        // All eight fields are strings, including latitude, longitude and star, and each is put in
        // as given, nulls included. HashMap keeps no insertion order, so writing latitude before
        // longitude has no effect on the map. The reply is a list of ShopInfo.
        String url = "http://app.neighborhood.example:80/app/merchant/merchantAlliance";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("typeid", typeid);
        map.put("commsq", commsq);
        map.put("commname", commname);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("star", star);
        String str = JsonUtils.paramToJson(map, "merchant/merchantAlliance");
        VolleyUtils.getInstance().addRequestGetList(context, url, ShopInfo.class, listener, errorListener, str);
    }

    /**
     * 获取商家详情
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    @Override
    public void getShopDetails(Context context, String id, Response.Listener listener, Response.ErrorListener errorListener) {
        // Reads one ShopInfo, the same class used for the items of getShopMerchantList, keyed by
        // the id string.
        String url = "http://app.neighborhood.example:80/app/merchant/merchantAllianceContent";

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String str = JsonUtils.paramToJson(map, "merchant/merchantAllianceContent");

        VolleyUtils.getInstance().addRequestGetBean(context, url, ShopInfo.class, listener, errorListener, str);
    }

    /**
     * The page size goes under key size. Although the endpoint lists merchants, the reply is
     * requested through addRequestGetBean as one StoreFromServer object, not through
     * addRequestGetList.
     */
    @Override
    public void getFoodStoreList(Context context, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProductFood/MerchantList";
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("size", pageSize);
        String str = JsonUtils.paramToJson(map, "merchantProductFood/MerchantList");

        VolleyUtils.getInstance().addRequestGetBean(context, url, StoreFromServer.class, listener, errorListener, str);
    }

    /**
     * Sends type under business_type to merchantProduct/MerchantList and uses pageSize where the
     * food variant above uses size. Both read the same StoreFromServer bean.
     */
    @Override
    public void getSendSotres(Context context, int type, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProduct/MerchantList";

        Map<String, Object> map = new HashMap<>();
        map.put("business_type", type);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        String str = JsonUtils.paramToJson(map, "merchantProduct/MerchantList");
        VolleyUtils.getInstance().addRequestGetBean(context, url, StoreFromServer.class, listener, errorListener, str);
    }

    /**
     * Sends a single int type field to godoorservice/index and reads one BusinessServeHome object.
     */
    @Override
    public void businessServe(Context context, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        String url="http://app.neighborhood.example:80/app/godoorservice/index";
        Map<String,Object> map=new HashMap<>();
        map.put("type",type);
        String str=JsonUtils.paramToJson(map,"godoorservice/index");
        VolleyUtils.getInstance().addRequestGetBean(context,url,BusinessServeHome.class,listener,errorListener,str);

    }

    /**
     * Sends merchant_id, page and size to the food product list and reads one FoodStorePageBean
     * rather than a list.
     */
    @Override
    public void getFoodGoodsList(Context context, int merchant_id, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProductFood/MerchantProductList";
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("page", pageNum);
        map.put("size", pageSize);
        String str = JsonUtils.paramToJson(map, "merchantProductFood/MerchantProductList");
        VolleyUtils.getInstance().addRequestGetBean(context, url, FoodStorePageBean.class, listener, errorListener, str);
    }

    /**
     * Takes the same three fields as getFoodGoodsList but uses the merchantProduct path and the
     * ProductOther bean, so food goods and other goods are read into different models.
     */
    @Override
    public void getServeList(Context context, int merchant_id, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProduct/merchantProductLists";
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("page", pageNum);
        map.put("size", pageSize);
        String str = JsonUtils.paramToJson(map, "merchantProduct/merchantProductLists");
        VolleyUtils.getInstance().addRequestGetBean(context, url, ProductOther.class, listener, errorListener, str);
    }

    /**
     * Filters by business_type on merchantProduct/orderList with page and size, and reads a list
     * of OrderDetail.
     */
    @Override
    public void getFoodOrderList(Context context, int business_type, int pageNum, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProduct/orderList";
        Map<String, Object> map = new HashMap<>();
        map.put("business_type", business_type);
        map.put("page", pageNum);
        map.put("size", pageSize);
        String str = JsonUtils.paramToJson(map, "merchantProduct/orderList");
        VolleyUtils.getInstance().addRequestGetList(context, url, OrderDetail.class, listener, errorListener, str);
    }

    /**
     * Uses the int order id and reads one OrderDetail, the same class as the items of
     * getFoodOrderList.
     */
    @Override
    public void getFoodOrderDetail(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProduct/orderDet";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String str = JsonUtils.paramToJson(map, "merchantProduct/orderDet");
        VolleyUtils.getInstance().addRequestGetBean(context, url, OrderDetail.class, listener, errorListener, str);
    }

    /**
     * Identical to getFoodSpecificationList except for the merchantProduct path prefix. Both send
     * product_id as a string and read a list of GoodSpecification.
     */
    @Override
    public void getGoodSpecificationList(Context context, String product_id, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProduct/merchantProductStandard";
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", product_id);
        String str = JsonUtils.paramToJson(map, "merchantProduct/merchantProductStandard");
        VolleyUtils.getInstance().addRequestGetList(context, url, GoodSpecification.class, listener, errorListener, str);
    }

    /**
     * Uses the merchantProductFood prefix. The request fields and the model class match the call
     * above.
     */
    @Override
    public void getFoodSpecificationList(Context context, String product_id, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/merchantProductFood/merchantProductStandard";
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", product_id);
        String str = JsonUtils.paramToJson(map, "merchantProductFood/merchantProductStandard");
        VolleyUtils.getInstance().addRequestGetList(context, url, GoodSpecification.class, listener, errorListener, str);
    }

    /**
     * Sends an empty map and reads one AuthorizationCode object.
     */
    @Override
    public void getAuthorizationCode(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = "http://app.neighborhood.example:80/app/ac/authorizationCode";
        Map<String, Object> map = new HashMap<>();
        String str = JsonUtils.paramToJson(map, "ac/authorizationCode");
        VolleyUtils.getInstance().addRequestGetBean(context, url, AuthorizationCode.class, listener, errorListener, str);
    }

    /**
     * Sends the buyer's location, contact, card, password, remark and the list string. The
     * DeliveryTime is split into delivery_time and reservation. delivery_time must not be null,
     * because both getters run before any request is made.
     */
    @Override
    public void payFood(Context context, String longitude, String latitude, String address, String name,
                        String telephone, String hex_card, String password, String remark, String list,
                        DeliveryTime delivery_time, int businessType, Response.Listener listener,
                        Response.ErrorListener errorListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("address", address);
        map.put("name", name);
        map.put("password", password);
        map.put("telephone", telephone);
        map.put("hex_card", hex_card);
        map.put("remark", remark);
        map.put("list", list);
        map.put("delivery_time", delivery_time.getDeliveryTime());
        map.put("reservation", delivery_time.getReservation());
        // typeUrl both picks the endpoint and is passed to paramToJson, so the path in the body
        // and the URL always agree. businessType 1 picks the merchantProductFood order path, and 2
        // through 7 pick merchantProduct order paths. Any other value leaves typeUrl empty, so the
        // request goes to the bare .../index.php/app/ URL with an empty path.
        String typeUrl = "";
        switch (businessType) {
            case 1:
                typeUrl = "merchantProductFood/addMerchantProductOrderFood";
                break;
            case 2:
                typeUrl = "merchantProduct/AddMerchantProductOrderHousekeeping";
                break;
            case 3:
                typeUrl = "merchantProduct/addMerchantProductOrderCar";
                break;
            case 4:
                typeUrl = "merchantProduct/AddMerchantProductOrderLaundry";
                break;
            case 5:
                typeUrl = "merchantProduct/AddMerchantProductOrderEscort";
                break;
            case 6:
                typeUrl = "merchantProduct/addMerchantProductOrderFresh";
                break;
            case 7:
                typeUrl = "merchantProduct/AddMerchantProductOrderCare";
                break;
        }

        String str = JsonUtils.paramToJson(map, typeUrl);

        // Order placement uses the https host on port 8443. Like the other write calls, it passes
        // no model class and reports through addRequestGetSuccess.
        VolleyUtils.getInstance().addRequestGetSuccess(context, "https://app.neighborhood.example:8443/index.php/app/" + typeUrl, listener, errorListener, str);
    }
}
