package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for gas, electricity and property bills, direct debits and repairs; each
 * method's comment gives its purpose.
 */
public interface IHousePayDao {
    //燃气获取代扣订单列表
    void gasPayCostList(Context context, int isdaikou, String recordId, Response.Listener listener, Response.ErrorListener errorListener);
    //燃气获取生活缴费（号码标识）列表
    void gasList(Context context, int isdaikou, Response.Listener listener, Response.ErrorListener errorListener);
    //添加燃气绑定账户
    void addBindPay(Context context, int subjectType, int isdaikou, String account, String mark, Response.Listener listener, Response.ErrorListener errorListener);
    //添加物业账户绑定
    void propertyPay(Context context, int subjectType, String projectNo, String id, Response.Listener listener, Response.ErrorListener errorListener);
    //绑定燃气表后申请代扣
    void gasDaikou(Context context, String account,
                   String number, String bind_id, Response.Listener listener, Response.ErrorListener errorListener);
    //绑定物业申请代扣
    void propertyDaikou(Context context, int subjectType, String account, Response.Listener listener, Response.ErrorListener errorListener);
    //根据代扣绑定表的id查询缴费详情
    void payDetailInfo(Context context, String code, int isdaikou, int recordId, Response.Listener listener, Response.ErrorListener errorListener);
    //根据绑定燃气账户id查询燃气账户和订单缴费信息
    void gasPay(Context context, String account, String cardmark, String number, Response.Listener listener, Response.ErrorListener errorListener);
    //查询电费账单
    void electriPay(Context context, String account, String cardmark, String number, Response.Listener listener, Response.ErrorListener errorListener);
    //获取物业缴费记录
    void propertyPayCostList(Context context, int recordId, Response.Listener listener, Response.ErrorListener errorListener);
    //根据物业缴费绑定信息查询物业缴费的账户详情
    void propertyDetails(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener);
    //获取报修单列表
    void getRepairList(Context context, int recordId, int page, int pagecount, int status, Response.Listener listener, Response.ErrorListener errorListener);
    //修改代扣卡信息
    void editCardInfo(Context context, int cardid, String projectNo, int subjectType, Response.Listener listener, Response.ErrorListener errorListener);
    //获取报修大类型列表
    void getRepairType(Context context, int catalogId, int page, int pagecount, Response.Listener listener, Response.ErrorListener errorListener);
    //提交报修信息
    void repairCommit(Context context, int id, String msg, int catelogId, int typeid, String repairtypename, String kk, Response.Listener listener, Response.ErrorListener errorListener);
}
