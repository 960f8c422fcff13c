/*
 * Sends the property-fee, utility (water, electricity, gas) and repair requests. Each method
 * copies its arguments into a HashMap under the server's key names, which often differ from the
 * Java names: open goes out as buck, cardNum as hex_card, card as id, recordId as listid. The map
 * is then serialised with JsonUtils.paramToJson, tagged by the endpoint path, and queued on the
 * VolleyUtils singleton. The three pay methods target an https URL on port 8443 under index.php,
 * while the others use http on port 80. Methods keep no state and return nothing; replies reach
 * the supplied listener or errorListener.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IHousePayDao;
import com.seldelin.shequ.model.GasCard;
import com.seldelin.shequ.model.HousePayDetail;
import com.seldelin.shequ.model.Property;
import com.seldelin.shequ.model.PropertyDetails;
import com.seldelin.shequ.model.Repair;
import com.seldelin.shequ.model.RepairType;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业缴费和代扣
 */
public class HousePayDao implements IHousePayDao {
    /**
     * 物业具体信息
     */
    @Override
    public void propertyDetails(Context context,int id,Listener listener, ErrorListener errorListener) {
        // id is the only field in the request.
        Map<String,Object> parms = new HashMap<String,Object>();
        parms.put("id", id);
        String params = JsonUtils.paramToJson(parms, "timelyPay/PropertyDetails");
        // PropertyDetails is read through the list variant, not addRequestGetBean.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/timelyPay/PropertyDetails", PropertyDetails.class, listener, errorListener, params);
    }

    /**
     * 物业代扣
     */
    @Override
    public void propertyDaikou(Context context,int houseid, String open,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("houseid", houseid);
        // The open string goes out under the key buck, the same key gasDaikou uses for its switch
        // value.
        param.put("buck", open);
        String params = JsonUtils.paramToJson(param, "buck/propertyBuck");
        // addRequestGetUser takes no model class, unlike the GetBean and GetList calls elsewhere
        // in this class.
        VolleyUtils.getInstance().addRequestGetUser(context,"http://app.service.example:80/app/buck/propertyBuck",listener, errorListener, params);
    }

    /**
     * 水电燃气综合代扣
     */
    @Override
    public void gasDaikou(Context context,String cardid, String type, String open,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("cardid", cardid);
        // type is a String here, while gasList and gasPayCostList take an int type.
        param.put("type", type);
        param.put("buck", open);
        String params = JsonUtils.paramToJson(param, "buck/gasOrElectric");
        // addRequestGetSuccess takes no model class.
        VolleyUtils.getInstance().addRequestGetSuccess(context,"http://app.service.example:80/app/buck/gasOrElectric",listener, errorListener, params);
    }

    /**
     * 物业缴费 继续支付
     */
    @Override
    public void propertyPay(Context context,int houseid, String cardNum, String password,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("houseid", houseid);
        // The card number is sent as hex_card and the password as password. This is the same
        // three-key layout as electriPay and gasPay, except the first key here is houseid rather
        // than id.
        param.put("hex_card", cardNum);
        param.put("password", password);
        String params = JsonUtils.paramToJson(param, "timelyPay/property");
        // The pay calls go to https on port 8443 with index.php in the path. The http calls on
        // port 80 omit index.php.
        VolleyUtils.getInstance().addRequestGetSuccess(context,"https://app.service.example:8443/index.php/app/timelyPay/property",listener, errorListener, params);
    }

    /**
     * 电费缴费 继续支付
     */
    @Override
    public void electriPay(Context context,String card, String cardNum, String password,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // The card argument is sent under the key id, not card.
        param.put("id", card);
        param.put("hex_card", cardNum);
        param.put("password", password);
        String params = JsonUtils.paramToJson(param,"timelyPay/electricity");
        VolleyUtils.getInstance().addRequestGetSuccess(context,"https://app.service.example:8443/index.php/app/timelyPay/electricity",listener, errorListener, params);
    }


    /**
     * 燃气缴费 继续支付
     */
    @Override
    public void gasPay(Context context,String card, String cardNum, String password,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("id", card);
        param.put("hex_card", cardNum);
        param.put("password", password);
        // This differs from electriPay only in the path tag and URL: timelyPay/gas instead of
        // timelyPay/electricity.
        String params = JsonUtils.paramToJson(param, "timelyPay/gas");
        VolleyUtils.getInstance().addRequestGetSuccess(context,"https://app.service.example:8443/index.php/app/timelyPay/gas",listener, errorListener, params);
    }

    /**
     * 物业缴费的物业信息列表
     */
    @Override
    public void propertyPayCostList(Context context,int houseid,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // houseid is the only field sent.
        param.put("houseid", houseid);
        String params = JsonUtils.paramToJson(param, "timelyPay/propertyList");
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/timelyPay/propertyList", Property.class, listener, errorListener, params);
    }

    /**
     * 物业缴费的燃气，电力信息列表
     */
    @Override
    public void gasPayCostList(Context context,int type,String card_number, Listener listener, ErrorListener errorListener) {
        Map<String,Object> params =  new HashMap<String,Object>();
        // card_number goes out as cardnum in lowercase. addBindPay instead uses the key
        // cardNumber.
        params.put("cardnum", card_number);
        params.put("type", type);
        String param = JsonUtils.paramToJson(params, "timelyPay/getpowder");
        // The reply is read as the same Property list class that propertyPayCostList uses.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/timelyPay/getpowder", Property.class, listener, errorListener, param);
    }

    /**
     * 物业缴费的燃气/电 list
     */
    @Override
    public void gasList(Context context,int type,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("type", type);
        String params = JsonUtils.paramToJson(param, "timelyPay/cardList");
        // Reads the cards of the given int type as a GasCard list.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/timelyPay/cardList", GasCard.class, listener, errorListener, params);
    }

    /**
     * 水电气添加物业信息
     */
    @Override
    public void addBindPay(Context context,int type, int houseid, String cardNumber, String remark, Listener listener,Response.ErrorListener errorListener) {
        Map<String,Object> params =new HashMap<String, Object>();
        params.put("type", type);
        params.put("houseid", houseid);
        // cardNumber is sent in camelCase, unlike cardnum in gasPayCostList. A null String
        // argument is still stored, since HashMap accepts null values.
        params.put("cardNumber", cardNumber);
        params.put("remark", remark);
        String body = JsonUtils.paramToJson(params,"paycost/costBinding");
        // The reply is read as a GasCard list, as in gasList and editCardInfo.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/paycost/costBinding", GasCard.class, listener,errorListener, body);

    }

    /**
     * 缴费详情
     */
    @Override
    public void payDetailInfo(Context context,String type, int houseid,int serviceType, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // Here type is a String while houseid and serviceType are ints, so the map mixes boxed
        // Integer and String values.
        param.put("type", type);
        param.put("houseid", houseid);
        param.put("serviceType", serviceType);
        String params = JsonUtils.paramToJson(param, "paycost/PaymentDetails");
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/paycost/PaymentDetails",HousePayDetail.class, listener, errorListener, params);

    }

    /**
     * 电，水，燃气编辑卡信息接口
     */
    @Override
    public void editCardInfo(Context context,int recordId, String remark,int display, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // recordId is sent as listid. display is an int, and remark is a String that may be null
        // in the map.
        param.put("listid", recordId);
        param.put("remark", remark);
        param.put("display", display);
        String params = JsonUtils.paramToJson(param, "paycost/updateCustomPayment");
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/paycost/updateCustomPayment",GasCard.class, listener, errorListener, params);

    }
    /**
     * 提交维修信息接口
     */
    @Override
    public void repairCommit(Context context,int type, String repairs_type, int houseid,int groupid, String imgs, String content, Listener listener, Response.ErrorListener errorListener) {
        Map<String,Object> param =  new HashMap<String, Object>();
        // type is an int while repairs_type is a String. imgs is passed as one String rather than
        // a collection.
        param.put("type",type);
        param.put("repairs_type",repairs_type);
        param.put("houseid",houseid);
        param.put("groupid",groupid);
        param.put("imgs",imgs);
        param.put("content",content);
        String parms = JsonUtils.paramToJson(param,"repairsp/repairsp");
        // Submission uses addRequestGetSuccess, so no model class is given.
        VolleyUtils.getInstance().addRequestGetSuccess(context,"http://app.service.example:80/app/repairsp/repairsp",listener,errorListener,parms);

    }
    /**
     * 获取维修列表信息接口
     */
    @Override
    public void getRepairList(Context context,int houseid, int groupid, int page, int pagesize, Listener listener, Response.ErrorListener errorListener) {
        Map<String,Object> param =  new HashMap<String, Object>();
        param.put("houseid",houseid);
        param.put("groupid",groupid);
        // page and pagesize select one block of repair records. For example, page=1, pagesize=10
        // asks for the first ten.
        param.put("page",page);
        param.put("pagesize",pagesize);
        String parms = JsonUtils.paramToJson(param,"repairsp/repairsplist");
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/repairsp/repairsplist",Repair.class,listener,errorListener,parms);
    }
    /**
     * 获取维修类型列表信息
     */
    @Override
    public void getRepairType(Context context,int type, int houseid,int groupid, Listener listener, Response.ErrorListener errorListener) {
       Map<String,Object> param = new HashMap<String, Object>();
        // type, houseid and groupid are all ints.
        param.put("type",type);
        param.put("houseid",houseid);
        param.put("groupid",groupid);
        String parms = JsonUtils.paramToJson(param,"repairsp/repairsptype");
        // The reply is read as a RepairType list.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/repairsp/repairsptype",RepairType.class,listener,errorListener,parms);

    }

}
