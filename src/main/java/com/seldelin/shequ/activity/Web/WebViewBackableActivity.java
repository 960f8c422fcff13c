package com.seldelin.shequ.activity.Web;

/**
 * 可返回的网页界面: 调用方以 activity.Web 包名打开它, 页面本身就是 activity 包下的 WebViewBackableActivity
 * (extras: url, title), 这里只把两处名字合成一个界面。
 */
public class WebViewBackableActivity extends com.seldelin.shequ.activity.WebViewBackableActivity {
}
