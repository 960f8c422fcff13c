package com.seldelin.shequ.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络相关配置, current 为当前使用的一套
 */
public class HttpConfig {
    /** 网页的主机, 设置 backend.url 时为本机的后台替身 */
    private static final String WEB_HOST = System.getProperty("backend.url", "http://app.example");

    public static final HttpConfig current = new HttpConfig("YOUR_WECHAT_APP_ID", encode(WEB_HOST + "/"));

    /** 微信公众号的appid */
    public final String wechatAppId;
    /** 微信授权后跳转的网页根地址, 已URL编码 */
    public final String redirectBaseUrl;

    private HttpConfig(String wechatAppId, String redirectBaseUrl) {
        this.wechatAppId = wechatAppId;
        this.redirectBaseUrl = redirectBaseUrl;
    }

    private static String encode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run; it rethrows
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
