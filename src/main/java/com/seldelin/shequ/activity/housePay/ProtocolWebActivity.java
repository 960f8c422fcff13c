package com.seldelin.shequ.activity.housePay;

import com.seldelin.shequ.activity.WebViewBackableActivity;

/**
 * 协议页面: the charge screen opens the recharge agreement here (extras: title, url). It is the
 * backable web page under the name that screen uses.
 */
public class ProtocolWebActivity extends WebViewBackableActivity {
}
