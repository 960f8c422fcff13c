/*
 * Declares gas, electricity and property payment requests, plus repair requests, keyed by ints
 * such as house id, group id and type, and by card-number Strings. Every method returns void and
 * reports only through the raw Response listeners. Some binding calls take a password alongside
 * the card number.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Type codes are ints in some methods and Strings in others, for example gasDaikou and
 * payDetailInfo, so callers must pass each in the form its signature declares.
 */
public interface IHousePayDao {
    //燃气获取代扣订单列表
    void gasPayCostList(Context context, int type, String card_number, Response.Listener listener, Response.ErrorListener errorListener);
    //燃气获取生活缴费（号码标识）列表
    void gasList(Context context, int type, Response.Listener listener, Response.ErrorListener errorListener);
    //添加燃气绑定账户
    void addBindPay(Context context, int type, int houseid, String cardNumber, String remark, Response.Listener listener, Response.ErrorListener errorListener);
    //添加物业账户绑定
    void propertyPay(Context context, int houseid, String cardNum, String password, Response.Listener listener, Response.ErrorListener errorListener);
    //绑定燃气表后申请代扣
    void gasDaikou(Context context, String cardid,
                   String type, String open, Response.Listener listener, Response.ErrorListener errorListener);
    //绑定物业申请代扣
    void propertyDaikou(Context context, int houseid, String open, Response.Listener listener, Response.ErrorListener errorListener);
    //根据代扣绑定表的id查询缴费详情
    void payDetailInfo(Context context, String type, int houseid, int serviceType, Response.Listener listener, Response.ErrorListener errorListener);
    //根据绑定燃气账户id查询燃气账户和订单缴费信息
    void gasPay(Context context, String card, String cardNum, String password, Response.Listener listener, Response.ErrorListener errorListener);
    //查询电费账单
    void electriPay(Context context, String card, String cardNum, String password, Response.Listener listener, Response.ErrorListener errorListener);
    //获取物业缴费记录
    void propertyPayCostList(Context context, int houseid, Response.Listener listener, Response.ErrorListener errorListener);
    //根据物业缴费绑定信息查询物业缴费的账户详情
    void propertyDetails(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener);
    //获取报修单列表
    void getRepairList(Context context, int houseid, int groupid, int page, int pagesize, Response.Listener listener, Response.ErrorListener errorListener);
    //修改代扣卡信息
    void editCardInfo(Context context, int recordId, String remark, int display, Response.Listener listener, Response.ErrorListener errorListener);
    //获取报修大类型列表
    void getRepairType(Context context, int type, int houseid, int groupid, Response.Listener listener, Response.ErrorListener errorListener);
    //提交报修信息
    void repairCommit(Context context, int type, String repairs_type, int houseid, int groupid, String imgs, String content, Response.Listener listener, Response.ErrorListener errorListener);
}
