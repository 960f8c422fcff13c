package com.seldelin.shequ.config;

/**
 * 应用级配置: 第三方SDK的应用标识, 以及支付回调共用的状态
 */
public class AppConfig {
    /** 客服SDK(Unicorn)的AppKey */
    public static final String UNICORN_APP_KEY = "YOUR_UNICORN_APP_KEY";

    /** 微信支付成功后回调的类型, 由发起支付的界面在下单前设置 */
    public static String payCallbackType = "";

    /** 微信支付使用的appid, 由发起支付的界面在下单前设置 (充值页 ChargeNewTwoActivity) */
    public static String weChatAppId = "YOUR_WECHAT_APP_ID";

    /** 同上, ChargeTwoActivity 使用此名 */
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
}
