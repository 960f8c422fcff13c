/*
 * Implements MiscApi as a lazily created singleton with two jobs. It keeps a local database table
 * of error codes, which getErrorCode reads and preload refreshes. It also forwards remote requests
 * to a NearbyApi backed by HomeRequests, passing each success object to a
 * BaseActivity.ResultCallback and each failure to the caller's error listener. Only preload writes
 * rows into the table, so lookups before it has run and finished can miss. The server's last
 * update time is kept in system preferences under lastUpdateErrorCodeTime and sent with each
 * preload request.
 */
package com.seldelin.shequ.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.api.shop.MiscApi;
import com.seldelin.shequ.api.NearbyApi;
import com.seldelin.shequ.api.impl.HomeRequests;
import com.seldelin.shequ.model.ErrorCode;
import com.seldelin.shequ.model.ErrorCodeFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Stateless apart from remoteService, so every caller shares the same request object through
 * getInstance.
 */
public class ErrorCodeManager implements MiscApi {
    /**
     * The constructor is private so that SingletonHolder is the only place an instance is created.
     */
    private ErrorCodeManager() {}

    /**
     * All network calls in this class go through this one object. The methods here only wrap
     * listeners around it and never inspect the request parameters themselves.
     */
    private NearbyApi remoteService = new HomeRequests();

    /**
     * The instance is created the first time SingletonHolder is touched, which happens on the
     * first call here. JVM class initialisation makes that creation happen once even if several
     * threads call at the same time.
     */
    public static ErrorCodeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Looks up the cached row whose errorId column equals error_id. A hit is returned as stored. A
     * miss returns a fresh ErrorCode holding only a fixed fallback description. A DbException
     * leaves the result null, so callers must handle null as well as the fallback.
     */
    @Override
    public ErrorCode getErrorCode(int error_id) {

        // A new DbUtils handle is taken for each lookup and closed in the finally block. No
        // connection is held between calls.
        DbUtils dbUtils = CommonUtils.getDbUtils(VolleyApplication.getInstance());

        // Starts as null so that an exception thrown by findFirst, before either assignment, ends
        // with a null result.
        ErrorCode errorCodeInfo = null;
        try {
            // findFirst returns the first match or null. If the table holds duplicate errorId
            // values, which one comes back depends on the query order.
            errorCodeInfo = dbUtils.findFirst(Selector.from(ErrorCode.class)
                    .where("errorId", "=", error_id));
            // Returning here still runs the finally block, so the handle is closed on the hit path
            // too.
            if (errorCodeInfo != null) {
                return errorCodeInfo;
            }

            // Only the description is set. Other fields keep their defaults, so the fallback can't
            // be told apart from a real row by its id.
            errorCodeInfo = new ErrorCode();
            errorCodeInfo.setDesc("未知错误信息");

        } catch (DbException e) {
            // The exception is only printed. The method then continues to close the handle and
            // return whatever errorCodeInfo holds at that point.
            e.printStackTrace();
        } finally
        {
            // Runs on every path: hit, miss and exception.
            dbUtils.close();
        }
        // Reached on a miss, where the fallback object is returned, or after a DbException, where
        // null is returned.
        return errorCodeInfo;
    }


    /**
     * Passes the coordinates to loadNearbyShops unchanged. The success object is handed to
     * callback as received, with no casting. callback is captured in the listener, so it must be
     * non-null when the response arrives or onResult throws a NullPointerException.
     */
    @Override
    public void reportLocation(Context context, double latitude, double longitude, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The anonymous listener keeps a reference to callback until the request completes.
        // Whatever the callback closes over, such as an activity, stays reachable until then.
        remoteService.loadNearbyShops(context,latitude,longitude, new Response.Listener(){

            @Override
            public void onResponse(Object object) {
                // The object is whatever type loadNearbyShops delivers. The callback has to cast
                // it itself.
                callback.onResult(object);
            }
        },errorListener);
    }

    /**
     * Not marked as an override, so it is reachable only through ErrorCodeManager, not through
     * MiscApi. start and end are passed to loadNearbyPage unchanged, with no range check here.
     */
    public void loadByRange(Context context,int start,int end,final BaseActivity.ResultCallback callback,Response.ErrorListener errorListener){
        remoteService.loadNearbyPage(context,start, end, new Response.Listener() {

            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        },errorListener);
    }
    /**
     * Same forwarding pattern with no extra parameters. The raw response object goes to the
     * callback and errors go to errorListener.
     */
    @Override
    public void fetchNonCardSwitcher(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyDefault(context, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        }, errorListener);
    }

    /**
     * key is forwarded as given. This code does not trim it or check it for null or empty.
     */
    @Override
    public void loadByKey(Context context, String key, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyByKeyword(context, key, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        }, errorListener);
    }

    /**
     * The three area identifiers are passed in the same order they are received. Swapping
     * arguments here would silently send the wrong filter.
     */
    @Override
    public void loadByParams(Context context, String city_id, String region_id, String street_id, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyByArea(context, city_id, region_id, street_id, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        }, errorListener);
    }

    /**
     * Forwards five filter strings in their declared order. Any of them may be null or empty as
     * far as this method is concerned.
     */
    @Override
    public void loadByState(Context context, String scid, String rid, String subrid, String region_id, String properties, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyByFilter(context,scid,rid,subrid,region_id,properties, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        }, errorListener);
    }

    /**
     * The boolean flag and filter string go straight to loadNearbyToggle. The result is relayed
     * unchanged.
     */
    @Override
    public void loadByFlag(Context context, String filter, boolean flag, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyToggle(context, filter, flag, new Response.Listener(){
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }}, errorListener);
    }

    /**
     * currentState is forwarded as is. Inverting it, if wanted, is left to the caller.
     */
    @Override
    public void loadAll(Context context, boolean currentState, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyFlag(context,currentState, new Response.Listener(){
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }}, errorListener);
    }
    /**
     * Refreshes the local error-code table. It asks the server for codes using the stored update
     * time. If the server returns a non-empty list, that list replaces the table. Otherwise, and
     * also on network failure, the table is seeded from the bundled JSON, but only when it is
     * empty. Nothing is returned and failures are only printed, so callers can't tell whether the
     * table changed.
     */
    @Override
    public void preload(){

        // Held in a final local so the anonymous listener can read and write the same preferences
        // later.
        final SharedPreferences systemPreferences = VolleyApplication.getSystemPreferences();
        // Defaults to 0 when no update has ever been saved. That happens on first run, or whenever
        // every earlier success held an empty list, because only the non-empty branch writes this
        // key.
        int lastUpdateTime = systemPreferences.getInt("lastUpdateErrorCodeTime",0);
        // The request is asynchronous. preload returns before either listener runs, so
        // getErrorCode called right afterwards may still see the old table.
        remoteService.loadNearbyById(VolleyApplication.getInstance(), lastUpdateTime, new Response.Listener() {
            // Plain helper method on the anonymous listener. It is reachable only through
            // onResponse below.
            public void handleResponse(ErrorCodeFactory errorCodes) {

                // Opened for both branches. On the non-empty branch, this method never calls close
                // on it.
                DbUtils db = CommonUtils.getDbUtils(VolleyApplication.getInstance());
                // A null or empty list is treated the same way. Both fall through to the
                // bundled-default check instead of clearing the table.
                if (errorCodes.getList() != null && errorCodes.getList().size() != 0) {

                    try {
                        // Dropping first means the table ends up holding exactly the new list.
                        // Codes missing from it disappear, and saving the list again can't leave
                        // duplicate errorId rows.
                        db.dropTable(ErrorCode.class);
                        db.saveAll(errorCodes.getList());
                        // Written only after dropTable and saveAll succeed. If either throws, the
                        // stored time is not advanced and the next preload asks again from the old
                        // time. apply writes the preference asynchronously.
                        systemPreferences.edit().putInt("lastUpdateErrorCodeTime",errorCodes.getUpdateTime()).apply();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Stays null if findAll throws. The check below then treats the table as empty
                    // and seeds it.
                    List<ErrorCode> errorCodeList = null;
                    try {
                        // A read failure here is only printed and then handled as "no rows" by the
                        // next check.
                        errorCodeList = db.findAll(ErrorCode.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Nothing cached locally: fill the table from the bundled defaults
                    if (errorCodeList == null || errorCodeList.isEmpty())
                    {
                        try {
                            // The bundled JSON uses the same envelope as a server reply and is
                            // parsed into an ErrorCodeFactory whose list becomes the table
                            // contents. Its update time is not saved to preferences here, so the
                            // next preload still sends the previously stored value, which is 0 on
                            // a first run.
                            ErrorCodeFactory errorCodeFactory = JsonUtils.jsonResultToBean("{\"success\":1,\"code\":0,\"results\":{\"update_time\":1440668468,\"list\":[{\"error_code\":100001,\"desc\":\"请输入正确的11位手机号\",\"s_desc\":\"请输入正确的11位手机号\"},{\"error_code\":100002,\"desc\":\"请输入6-12位以内字母、数字或下划线\",\"s_desc\":\"请输入6-12位以内字母、数字或下划线\"},{\"error_code\":100003,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数类型错误\"},{\"error_code\":100004,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数不能为空\"},{\"error_code\":100005,\"desc\":\"您还未登录或登录已过期，请登录\",\"s_desc\":\"用户未登录或登录已过期\"},{\"error_code\":100006,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"非法请求\"},{\"error_code\":100007,\"desc\":\"验证码错误，请重新输入\",\"s_desc\":\"验证码错误\"},{\"error_code\":100008,\"desc\":\"验证码已过期，请重新获取\",\"s_desc\":\"验证码过期\"},{\"error_code\":100009,\"desc\":\"请输入正确的身份证号\",\"s_desc\":\"请输入正确的身份证号\"},{\"error_code\":100010,\"desc\":\"目前已是最新版本\",\"s_desc\":\"无版本更新\"},{\"error_code\":100101,\"desc\":\"最低充值10元\",\"s_desc\":\"充值金额低于最小金额\"},{\"error_code\":100102,\"desc\":\"该卡当天充值次数已满\",\"s_desc\":\"该卡当天充值次数已满\"},{\"error_code\":100103,\"desc\":\"充值金额超过单次最大金额\",\"s_desc\":\"申请金额超过可申请金额\"},{\"error_code\":200001,\"desc\":\"手机号已注册，请直接登录\",\"s_desc\":\"手机号已注册，请直接登录\"},{\"error_code\":200002,\"desc\":\"该手机号码未注册，请注册\",\"s_desc\":\"未注册，请注册\"},{\"error_code\":200003,\"desc\":\"手机号码或密码错误，请重新输入\",\"s_desc\":\"用户名或密码错误\"},{\"error_code\":200004,\"desc\":\"您是星联老用户，请输入星联官网密码，找回密码请登录星联官网或拨打4000-000000了解详情\",\"s_desc\":\"你是星联老用户，请输入星联通行证密码\"},{\"error_code\":200005,\"desc\":\"没有绑定星联卡，请先绑定\",\"s_desc\":\"帐户没有绑定的卡\"},{\"error_code\":200006,\"desc\":\"该卡已经绑定\",\"s_desc\":\"卡号已经绑定\"},{\"error_code\":200007,\"desc\":\"该卡已经绑定其它用户\",\"s_desc\":\"卡号已经绑定其它用户\"},{\"error_code\":200008,\"desc\":\"该卡未绑定，请先绑定\",\"s_desc\":\"卡号未绑定，请先绑定\"},{\"error_code\":200009,\"desc\":\"不能设置相同的卡号为主卡\",\"s_desc\":\"不能设置相同的卡号为主卡\"},{\"error_code\":200010,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"操作失败\"},{\"error_code\":200011,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"获取反例数据失败\"},{\"error_code\":200012,\"desc\":\"昵称已存在，请重新输入\",\"s_desc\":\"别名已存在\"},{\"error_code\":200013,\"desc\":\"昵称在30天内只能修改一次\",\"s_desc\":\"别名在30天之内不允许第二次修改\"},{\"error_code\":200101,\"desc\":\"密码错误，请重新输入\",\"s_desc\":\"校验密码失败\"},{\"error_code\":200102,\"desc\":\"该卡号无效，请请联系客服 4000-000000\",\"s_desc\":\"卡号无效\"},{\"error_code\":200103,\"desc\":\"该卡操作失败，请联系客服 4000-000000\",\"s_desc\":\"无权操作该卡\"},{\"error_code\":200104,\"desc\":\"输入的卡号不存在，请重新输入\",\"s_desc\":\"卡号不存在\"},{\"error_code\":200105,\"desc\":\"该卡无法操作，请联系客服 4000-000000\",\"s_desc\":\"卡状态不正常\"},{\"error_code\":200106,\"desc\":\"无法找到该卡类型，请联系客服 4000-000000\",\"s_desc\":\"无法找到该卡类型\"},{\"error_code\":200107,\"desc\":\"该卡为无密码卡\",\"s_desc\":\"该卡为无密码卡\"},{\"error_code\":200108,\"desc\":\"支付密码错误，请重新输入\",\"s_desc\":\"卡密码无效\"},{\"error_code\":200109,\"desc\":\"密码输入错误次数过多，已冻结，请联系客服 4000-000000\",\"s_desc\":\"密码输入错误次数过多\"},{\"error_code\":200110,\"desc\":\"分店编号无效\",\"s_desc\":\"分店编号无效\"},{\"error_code\":200111,\"desc\":\"操作员无效\",\"s_desc\":\"操作员无效\"},{\"error_code\":200112,\"desc\":\"无法找到发卡商户\",\"s_desc\":\"无法找到发卡商户\"},{\"error_code\":200113,\"desc\":\"卡类型列表为空\",\"s_desc\":\"卡类型列表为空\"},{\"error_code\":200114,\"desc\":\"密码错误，请重新输入\",\"s_desc\":\"新密码无效\"},{\"error_code\":200115,\"desc\":\"密码修改失败，请稍候重试或联系客服 4000-000000\",\"s_desc\":\"修改失败\"},{\"error_code\":200210,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"尚未定义类别\"},{\"error_code\":200301,\"desc\":\"订单不存在或订单已经过期\",\"s_desc\":\"订单不存在或订单已经过期\"},{\"error_code\":200302,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"无效数据\"},{\"error_code\":200303,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"订单获取失败\"},{\"error_code\":200304,\"desc\":\"充值失败，请联系客服 4000-000000\",\"s_desc\":\"充值失败\"},{\"error_code\":200305,\"desc\":\"户号不存在，请重新输入\",\"s_desc\":\"用户不存在\"},{\"error_code\":200306,\"desc\":\"该户号不为普电，目前只支持普电缴费\",\"s_desc\":\"卡类型错误\"},{\"error_code\":200307,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数错误\"},{\"error_code\":200308,\"desc\":\"验证码发送失败\",\"s_desc\":\"验证码发送失败\"},{\"error_code\":200309,\"desc\":\"用户登陆失败\",\"s_desc\":\"用户登陆失败\"},{\"error_code\":200312,\"desc\":\"商户不存在\",\"s_desc\":\"商户不存在\"},{\"error_code\":300001,\"desc\":\"数据提交失败\",\"s_desc\":\"数据提交失败\"},{\"error_code\":300002,\"desc\":\"请先绑定房屋后再试\",\"s_desc\":\"无绑定房屋\"},{\"error_code\":300003,\"desc\":\"暂无欠费\",\"s_desc\":\"暂无欠费\"},{\"error_code\":300004,\"desc\":\"卡内余额不足，请充值\",\"s_desc\":\"卡余额不足\"},{\"error_code\":300005,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"缴费失败\"},{\"error_code\":300006,\"desc\":\"房屋信息不存在，请重新输入\",\"s_desc\":\"房屋信息不存在\"},{\"error_code\":300009,\"desc\":\"不是代扣开启人不能缴费\",\"s_desc\":\"不是代扣开启人不能缴费\"},{\"error_code\":300010,\"desc\":\"不是开启人不能关闭代扣\",\"s_desc\":\"不是开启人不能关闭代扣\"},{\"error_code\":300011,\"desc\":\"该功能已关闭\",\"s_desc\":\"该功能已关闭\"},{\"error_code\":300301,\"desc\":\"请求失败，请稍后再试，或联系客户4000-000000\",\"s_desc\":\"银联接口异常\"},{\"error_code\":300501,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"接口异常\"},{\"error_code\":300502,\"desc\":\"该卡不是C卡\",\"s_desc\":\"该卡不是C卡\"},{\"error_code\":300503,\"desc\":\"获取授权码异常\",\"s_desc\":\"获取授权码异常\"},{\"error_code\":300504,\"desc\":\"验证授权码失败\",\"s_desc\":\"验证授权码失败\"},{\"error_code\":300505,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"服务类型不存在\"},{\"error_code\":300506,\"desc\":\"商品库存不足\",\"s_desc\":\"商品库存不足\"},{\"error_code\":300507,\"desc\":\"订单不存在\",\"s_desc\":\"订单不存在\"},{\"error_code\":300509,\"desc\":\"没有达到起送价\",\"s_desc\":\"没有达到起送价\"},{\"error_code\":300560,\"desc\":\"商家正在休息中\",\"s_desc\":\"商家正在休息中\"},{\"error_code\":400001,\"desc\":\"订单已失效，请重新选择再提交\",\"s_desc\":\"提交订单无效\"},{\"error_code\":400002,\"desc\":\"订单提交失败，请稍后再试\",\"s_desc\":\"订单提交失败\"},{\"error_code\":400003,\"desc\":\"所提交的订单不是同一个商家订单\",\"s_desc\":\"所提交的订单不是同一个商家订单\"},{\"error_code\":400004,\"desc\":\"缴费卡余额不足，请充值或切换缴费卡\",\"s_desc\":\"主卡余额不足\"},{\"error_code\":400005,\"desc\":\"用户未设置主卡\",\"s_desc\":\"用户未设置主卡\"},{\"error_code\":400006,\"desc\":\"图片上传失败，请重新上传\",\"s_desc\":\"上传图片失败\"},{\"error_code\":400007,\"desc\":\"保存失败，请稍后再试\",\"s_desc\":\"保存失败\"},{\"error_code\":400008,\"desc\":\"订单不存在，请稍后再试\",\"s_desc\":\"订单不存在\"},{\"error_code\":400009,\"desc\":\"缴费不成功，稍后再试\",\"s_desc\":\"网络错误\"},{\"error_code\":400010,\"desc\":\"配送距离超出范围\",\"s_desc\":\"配送距离超出范围\"},{\"error_code\":400011,\"desc\":\"送餐时间不在商家指定范围内\",\"s_desc\":\"送餐时间不在商家指定范围内\"},{\"error_code\":400012,\"desc\":\"卡余额不足，请重新选择支付卡或充值后再支付\",\"s_desc\":\"订单支付失败\"},{\"error_code\":400015,\"desc\":\"不在抽奖时间\",\"s_desc\":\"不在抽奖时间\"},{\"error_code\":400016,\"desc\":\"已经达到今天抽奖次数\",\"s_desc\":\"已经达到今天抽奖次数\"},{\"error_code\":400017,\"desc\":\"抽奖接口异常\",\"s_desc\":\"抽奖接口异常\"},{\"error_code\":400018,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"推荐接口异常\"},{\"error_code\":400019,\"desc\":\"推荐用户已注册\",\"s_desc\":\"推荐用户已注册\"},{\"error_code\":400021,\"desc\":\"该用户已被推荐\",\"s_desc\":\"该号码已经被推荐\"},{\"error_code\":400113,\"desc\":\"用户不能被推荐\",\"s_desc\":\"用户不能被推荐\"},{\"error_code\":400119,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"摇红包接口异常\"},{\"error_code\":400121,\"desc\":\"没有抽奖资格\",\"s_desc\":\"没有抽奖资格\"},{\"error_code\":400319,\"desc\":\"奖池没有开奖\",\"s_desc\":\"奖池没有开奖\"},{\"error_code\":400320,\"desc\":\"红包已经抽完\",\"s_desc\":\"红包已经抽完\"},{\"error_code\":515002,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"其他错误\"},{\"error_code\":515003,\"desc\":\"影片不存在\",\"s_desc\":\"影片不存在\"},{\"error_code\":515004,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"万达服务器繁忙\"},{\"error_code\":515006,\"desc\":\"没有获取到场次信息\",\"s_desc\":\"没有获取到场次信息\"},{\"error_code\":515007,\"desc\":\"没有获取到座位信息\",\"s_desc\":\"没有获取到座位信息\"},{\"error_code\":515008,\"desc\":\"没有获得订单信息\",\"s_desc\":\"没有获得订单信息\"},{\"error_code\":515009,\"desc\":\"订单不存在\",\"s_desc\":\"订单不存在\"},{\"error_code\":515010,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"订单异常\"},{\"error_code\":515011,\"desc\":\"订单出票失败：可能由于网络原因导致出票延迟或者失败，我们将尽快为您处理，给您带来不便敬请谅解，如还需其他帮助请致电4000-000000\",\"s_desc\":\"万达出票失败（其他异常）\"},{\"error_code\":515012,\"desc\":\"订单出票失败：可能由于网络原因导致出票延迟或者失败，我们将尽快为您处理，给您带来不便敬请谅解，如还需其他帮助请致电4000-000000\",\"s_desc\":\"万达出票失败（订单过期）\"},{\"error_code\":515013,\"desc\":\"订单已超时，请重新下单\",\"s_desc\":\"订单超时\"},{\"error_code\":515015,\"desc\":\"订单取消失败\",\"s_desc\":\"订单取消失败\"},{\"error_code\":515016,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"影片解密错误\"},{\"error_code\":515017,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"签名错误\"},{\"error_code\":888888,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"获取数据失败\"},{\"error_code\":999998,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"数据表验证失败\"},{\"error_code\":999999,\"desc\":\"数据错误，请刷新重试\",\"s_desc\":\"json数据格式错误\"}]}}", ErrorCodeFactory.class);
                            // Drops any table left behind, for example one that exists but holds
                            // no rows, before saving the bundled list.
                            db.dropTable(ErrorCode.class);
                            db.saveAll(errorCodeFactory.getList());
                        } catch (Exception e) {
                            // Catches any Exception, including parse failures. A failure leaves
                            // the table as it was after whatever step threw, possibly dropped.
                            e.printStackTrace();
                        }
                    }
                    // Closes the handle only on this branch, after the seeding attempt, whether it
                    // succeeded or not.
                    db.close();
                }
            }

            // The cast assumes loadNearbyById delivers an ErrorCodeFactory. Any other type throws
            // ClassCastException inside the response callback.
            @Override
            public void onResponse(Object object) {
                handleResponse((ErrorCodeFactory) object);
            }
        }, new Response.ErrorListener() {
            // Runs when the request fails. It does not touch the stored update time, and it only
            // seeds the table when it holds no rows, so an existing cache survives a network
            // failure.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A separate handle from the one opened on the success path. Here close is never
                // called on it.
                DbUtils dbUtils = CommonUtils.getDbUtils(VolleyApplication.getInstance());

                try {
                    // Unlike the success path, a DbException here jumps straight to the catch
                    // block, so the table is not seeded when it can't be read.
                    List<ErrorCode> errorCodeList = dbUtils.findAll(ErrorCode.class);
                    // Nothing cached locally: fill the table from the bundled defaults
                    if (errorCodeList == null || errorCodeList.isEmpty())
                    {
                        // Same bundled list as the success-path fallback. The catch clause below
                        // also lists VolleyError, which parsing may throw. A parse failure happens
                        // before dropTable, so the table is left untouched.
                        ErrorCodeFactory errorCodeFactory = JsonUtils.jsonResultToBean("{\"success\":1,\"code\":0,\"results\":{\"update_time\":1440668468,\"list\":[{\"error_code\":100001,\"desc\":\"请输入正确的11位手机号\",\"s_desc\":\"请输入正确的11位手机号\"},{\"error_code\":100002,\"desc\":\"请输入6-12位以内字母、数字或下划线\",\"s_desc\":\"请输入6-12位以内字母、数字或下划线\"},{\"error_code\":100003,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数类型错误\"},{\"error_code\":100004,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数不能为空\"},{\"error_code\":100005,\"desc\":\"您还未登录或登录已过期，请登录\",\"s_desc\":\"用户未登录或登录已过期\"},{\"error_code\":100006,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"非法请求\"},{\"error_code\":100007,\"desc\":\"验证码错误，请重新输入\",\"s_desc\":\"验证码错误\"},{\"error_code\":100008,\"desc\":\"验证码已过期，请重新获取\",\"s_desc\":\"验证码过期\"},{\"error_code\":100009,\"desc\":\"请输入正确的身份证号\",\"s_desc\":\"请输入正确的身份证号\"},{\"error_code\":100010,\"desc\":\"目前已是最新版本\",\"s_desc\":\"无版本更新\"},{\"error_code\":100101,\"desc\":\"最低充值10元\",\"s_desc\":\"充值金额低于最小金额\"},{\"error_code\":100102,\"desc\":\"该卡当天充值次数已满\",\"s_desc\":\"该卡当天充值次数已满\"},{\"error_code\":100103,\"desc\":\"充值金额超过单次最大金额\",\"s_desc\":\"申请金额超过可申请金额\"},{\"error_code\":200001,\"desc\":\"手机号已注册，请直接登录\",\"s_desc\":\"手机号已注册，请直接登录\"},{\"error_code\":200002,\"desc\":\"该手机号码未注册，请注册\",\"s_desc\":\"未注册，请注册\"},{\"error_code\":200003,\"desc\":\"手机号码或密码错误，请重新输入\",\"s_desc\":\"用户名或密码错误\"},{\"error_code\":200004,\"desc\":\"您是星联老用户，请输入星联官网密码，找回密码请登录星联官网或拨打4000-000000了解详情\",\"s_desc\":\"你是星联老用户，请输入星联通行证密码\"},{\"error_code\":200005,\"desc\":\"没有绑定星联卡，请先绑定\",\"s_desc\":\"帐户没有绑定的卡\"},{\"error_code\":200006,\"desc\":\"该卡已经绑定\",\"s_desc\":\"卡号已经绑定\"},{\"error_code\":200007,\"desc\":\"该卡已经绑定其它用户\",\"s_desc\":\"卡号已经绑定其它用户\"},{\"error_code\":200008,\"desc\":\"该卡未绑定，请先绑定\",\"s_desc\":\"卡号未绑定，请先绑定\"},{\"error_code\":200009,\"desc\":\"不能设置相同的卡号为主卡\",\"s_desc\":\"不能设置相同的卡号为主卡\"},{\"error_code\":200010,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"操作失败\"},{\"error_code\":200011,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"获取反例数据失败\"},{\"error_code\":200012,\"desc\":\"昵称已存在，请重新输入\",\"s_desc\":\"别名已存在\"},{\"error_code\":200013,\"desc\":\"昵称在30天内只能修改一次\",\"s_desc\":\"别名在30天之内不允许第二次修改\"},{\"error_code\":200101,\"desc\":\"密码错误，请重新输入\",\"s_desc\":\"校验密码失败\"},{\"error_code\":200102,\"desc\":\"该卡号无效，请请联系客服 4000-000000\",\"s_desc\":\"卡号无效\"},{\"error_code\":200103,\"desc\":\"该卡操作失败，请联系客服 4000-000000\",\"s_desc\":\"无权操作该卡\"},{\"error_code\":200104,\"desc\":\"输入的卡号不存在，请重新输入\",\"s_desc\":\"卡号不存在\"},{\"error_code\":200105,\"desc\":\"该卡无法操作，请联系客服 4000-000000\",\"s_desc\":\"卡状态不正常\"},{\"error_code\":200106,\"desc\":\"无法找到该卡类型，请联系客服 4000-000000\",\"s_desc\":\"无法找到该卡类型\"},{\"error_code\":200107,\"desc\":\"该卡为无密码卡\",\"s_desc\":\"该卡为无密码卡\"},{\"error_code\":200108,\"desc\":\"支付密码错误，请重新输入\",\"s_desc\":\"卡密码无效\"},{\"error_code\":200109,\"desc\":\"密码输入错误次数过多，已冻结，请联系客服 4000-000000\",\"s_desc\":\"密码输入错误次数过多\"},{\"error_code\":200110,\"desc\":\"分店编号无效\",\"s_desc\":\"分店编号无效\"},{\"error_code\":200111,\"desc\":\"操作员无效\",\"s_desc\":\"操作员无效\"},{\"error_code\":200112,\"desc\":\"无法找到发卡商户\",\"s_desc\":\"无法找到发卡商户\"},{\"error_code\":200113,\"desc\":\"卡类型列表为空\",\"s_desc\":\"卡类型列表为空\"},{\"error_code\":200114,\"desc\":\"密码错误，请重新输入\",\"s_desc\":\"新密码无效\"},{\"error_code\":200115,\"desc\":\"密码修改失败，请稍候重试或联系客服 4000-000000\",\"s_desc\":\"修改失败\"},{\"error_code\":200210,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"尚未定义类别\"},{\"error_code\":200301,\"desc\":\"订单不存在或订单已经过期\",\"s_desc\":\"订单不存在或订单已经过期\"},{\"error_code\":200302,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"无效数据\"},{\"error_code\":200303,\"desc\":\"网络繁忙，请稍后再试\",\"s_desc\":\"订单获取失败\"},{\"error_code\":200304,\"desc\":\"充值失败，请联系客服 4000-000000\",\"s_desc\":\"充值失败\"},{\"error_code\":200305,\"desc\":\"户号不存在，请重新输入\",\"s_desc\":\"用户不存在\"},{\"error_code\":200306,\"desc\":\"该户号不为普电，目前只支持普电缴费\",\"s_desc\":\"卡类型错误\"},{\"error_code\":200307,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"参数错误\"},{\"error_code\":200308,\"desc\":\"验证码发送失败\",\"s_desc\":\"验证码发送失败\"},{\"error_code\":200309,\"desc\":\"用户登陆失败\",\"s_desc\":\"用户登陆失败\"},{\"error_code\":200312,\"desc\":\"商户不存在\",\"s_desc\":\"商户不存在\"},{\"error_code\":300001,\"desc\":\"数据提交失败\",\"s_desc\":\"数据提交失败\"},{\"error_code\":300002,\"desc\":\"请先绑定房屋后再试\",\"s_desc\":\"无绑定房屋\"},{\"error_code\":300003,\"desc\":\"暂无欠费\",\"s_desc\":\"暂无欠费\"},{\"error_code\":300004,\"desc\":\"卡内余额不足，请充值\",\"s_desc\":\"卡余额不足\"},{\"error_code\":300005,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"缴费失败\"},{\"error_code\":300006,\"desc\":\"房屋信息不存在，请重新输入\",\"s_desc\":\"房屋信息不存在\"},{\"error_code\":300009,\"desc\":\"不是代扣开启人不能缴费\",\"s_desc\":\"不是代扣开启人不能缴费\"},{\"error_code\":300010,\"desc\":\"不是开启人不能关闭代扣\",\"s_desc\":\"不是开启人不能关闭代扣\"},{\"error_code\":300011,\"desc\":\"该功能已关闭\",\"s_desc\":\"该功能已关闭\"},{\"error_code\":300301,\"desc\":\"请求失败，请稍后再试，或联系客户4000-000000\",\"s_desc\":\"银联接口异常\"},{\"error_code\":300501,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"接口异常\"},{\"error_code\":300502,\"desc\":\"该卡不是C卡\",\"s_desc\":\"该卡不是C卡\"},{\"error_code\":300503,\"desc\":\"获取授权码异常\",\"s_desc\":\"获取授权码异常\"},{\"error_code\":300504,\"desc\":\"验证授权码失败\",\"s_desc\":\"验证授权码失败\"},{\"error_code\":300505,\"desc\":\"请求失败，请稍后再试\",\"s_desc\":\"服务类型不存在\"},{\"error_code\":300506,\"desc\":\"商品库存不足\",\"s_desc\":\"商品库存不足\"},{\"error_code\":300507,\"desc\":\"订单不存在\",\"s_desc\":\"订单不存在\"},{\"error_code\":300509,\"desc\":\"没有达到起送价\",\"s_desc\":\"没有达到起送价\"},{\"error_code\":300560,\"desc\":\"商家正在休息中\",\"s_desc\":\"商家正在休息中\"},{\"error_code\":400001,\"desc\":\"订单已失效，请重新选择再提交\",\"s_desc\":\"提交订单无效\"},{\"error_code\":400002,\"desc\":\"订单提交失败，请稍后再试\",\"s_desc\":\"订单提交失败\"},{\"error_code\":400003,\"desc\":\"所提交的订单不是同一个商家订单\",\"s_desc\":\"所提交的订单不是同一个商家订单\"},{\"error_code\":400004,\"desc\":\"缴费卡余额不足，请充值或切换缴费卡\",\"s_desc\":\"主卡余额不足\"},{\"error_code\":400005,\"desc\":\"用户未设置主卡\",\"s_desc\":\"用户未设置主卡\"},{\"error_code\":400006,\"desc\":\"图片上传失败，请重新上传\",\"s_desc\":\"上传图片失败\"},{\"error_code\":400007,\"desc\":\"保存失败，请稍后再试\",\"s_desc\":\"保存失败\"},{\"error_code\":400008,\"desc\":\"订单不存在，请稍后再试\",\"s_desc\":\"订单不存在\"},{\"error_code\":400009,\"desc\":\"缴费不成功，稍后再试\",\"s_desc\":\"网络错误\"},{\"error_code\":400010,\"desc\":\"配送距离超出范围\",\"s_desc\":\"配送距离超出范围\"},{\"error_code\":400011,\"desc\":\"送餐时间不在商家指定范围内\",\"s_desc\":\"送餐时间不在商家指定范围内\"},{\"error_code\":400012,\"desc\":\"卡余额不足，请重新选择支付卡或充值后再支付\",\"s_desc\":\"订单支付失败\"},{\"error_code\":400015,\"desc\":\"不在抽奖时间\",\"s_desc\":\"不在抽奖时间\"},{\"error_code\":400016,\"desc\":\"已经达到今天抽奖次数\",\"s_desc\":\"已经达到今天抽奖次数\"},{\"error_code\":400017,\"desc\":\"抽奖接口异常\",\"s_desc\":\"抽奖接口异常\"},{\"error_code\":400018,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"推荐接口异常\"},{\"error_code\":400019,\"desc\":\"推荐用户已注册\",\"s_desc\":\"推荐用户已注册\"},{\"error_code\":400021,\"desc\":\"该用户已被推荐\",\"s_desc\":\"该号码已经被推荐\"},{\"error_code\":400113,\"desc\":\"用户不能被推荐\",\"s_desc\":\"用户不能被推荐\"},{\"error_code\":400119,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"摇红包接口异常\"},{\"error_code\":400121,\"desc\":\"没有抽奖资格\",\"s_desc\":\"没有抽奖资格\"},{\"error_code\":400319,\"desc\":\"奖池没有开奖\",\"s_desc\":\"奖池没有开奖\"},{\"error_code\":400320,\"desc\":\"红包已经抽完\",\"s_desc\":\"红包已经抽完\"},{\"error_code\":515002,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"其他错误\"},{\"error_code\":515003,\"desc\":\"影片不存在\",\"s_desc\":\"影片不存在\"},{\"error_code\":515004,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"万达服务器繁忙\"},{\"error_code\":515006,\"desc\":\"没有获取到场次信息\",\"s_desc\":\"没有获取到场次信息\"},{\"error_code\":515007,\"desc\":\"没有获取到座位信息\",\"s_desc\":\"没有获取到座位信息\"},{\"error_code\":515008,\"desc\":\"没有获得订单信息\",\"s_desc\":\"没有获得订单信息\"},{\"error_code\":515009,\"desc\":\"订单不存在\",\"s_desc\":\"订单不存在\"},{\"error_code\":515010,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"订单异常\"},{\"error_code\":515011,\"desc\":\"订单出票失败：可能由于网络原因导致出票延迟或者失败，我们将尽快为您处理，给您带来不便敬请谅解，如还需其他帮助请致电4000-000000\",\"s_desc\":\"万达出票失败（其他异常）\"},{\"error_code\":515012,\"desc\":\"订单出票失败：可能由于网络原因导致出票延迟或者失败，我们将尽快为您处理，给您带来不便敬请谅解，如还需其他帮助请致电4000-000000\",\"s_desc\":\"万达出票失败（订单过期）\"},{\"error_code\":515013,\"desc\":\"订单已超时，请重新下单\",\"s_desc\":\"订单超时\"},{\"error_code\":515015,\"desc\":\"订单取消失败\",\"s_desc\":\"订单取消失败\"},{\"error_code\":515016,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"影片解密错误\"},{\"error_code\":515017,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"签名错误\"},{\"error_code\":888888,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"获取数据失败\"},{\"error_code\":999998,\"desc\":\"服务器繁忙，请稍后再试\",\"s_desc\":\"数据表验证失败\"},{\"error_code\":999999,\"desc\":\"数据错误，请刷新重试\",\"s_desc\":\"json数据格式错误\"}]}}", ErrorCodeFactory.class);
                        // Dropped only after parsing has succeeded, so a bad bundled string can't
                        // leave the table deleted without replacement.
                        dbUtils.dropTable(ErrorCode.class);
                        dbUtils.saveAll(errorCodeFactory.getList());
                    }
                } catch (DbException | VolleyError e) {
                    // Only printed. The original VolleyError is not passed on, and no caller is
                    // told that preload failed.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Forwards to loadNearbyExtra with the usual wrapping. The raw response object reaches the
     * callback, and errors reach errorListener unchanged.
     */
    @Override
    public void loadStartAdvertisement(Context context,final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyExtra(context,new Response.Listener(){
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        },errorListener);
    }

    /**
     * Same forwarding pattern through loadNearbyRecommended. Any parsing or validation of the
     * returned object is left to the callback.
     */
    @Override
    public void queryRealNameInfo(Context context,final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        remoteService.loadNearbyRecommended(context,new Response.Listener(){
            @Override
            public void onResponse(Object object) {
                callback.onResult(object);
            }
        },errorListener);
    }


    /**
     * Holder class for the singleton. It is not loaded until getInstance first reads INSTANCE,
     * which delays creating the instance and its HomeRequests until then.
     */
    private static class SingletonHolder
    {
        /**
         * Assigned once during class initialisation, which the JVM runs a single time even under
         * concurrent first calls.
         */
        private static ErrorCodeManager INSTANCE = new ErrorCodeManager();
    }
}
