/*
 * Shows a web page in a WebView whose address and optional toolbar title come from the launching
 * Intent's "url" and "title" extras. When the "isEveryDay" extra is true, initView appends a key
 * built from the signed-in user's telephone to the address and sets right-hand toolbar text, and
 * that right button then opens EveryDayIssueActivity. Links starting with "tel:" open the dialer,
 * and all other links load in the same WebView.
 */
package com.seldelin.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.home.EveryDayIssueActivity;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.controler.MyAccountControler;

/**
 * 详情 界面 网页
 */
public class WebViewActivity extends BaseActivity {

    private String mUrl;
    private String mTitle = "";
    private CustomToolBar mTopbar;
    private boolean isEveryDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView, which depends on all three of them.
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        isEveryDay = getIntent().getBooleanExtra("isEveryDay", false);
        setContentView(R.layout.activity_webview);
        initView();
    }

    @Override
    public void onRightClick() {
        // The toolbar's right button only gets text in the every-day mode, so in practice this is
        // reached from that mode.
        startActivity(new Intent(this, EveryDayIssueActivity.class));
    }

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mTopbar = (CustomToolBar) findViewById(R.id.top_bar);
        mTopbar.setIToolBarClickListener(this);
        if (isEveryDay) {
            String tel = MyAccountControler.getInstance().getUser().getTelephone();
            StringBuffer key = new StringBuffer("key,");
            // Appends "key,", then characters 8 to 23 (16 characters) of md5Hex of the telephone
            // plus "01", then ",mobile," and the telephone. With telephone "123", the address
            // gains "key,<16 chars>,mobile,123" directly after mUrl's last character, with no
            // separator added.
            key.append(JsonUtils.md5Hex(tel + "01").substring(8, 24) + ",mobile," + tel);
            mUrl += key.toString();
            mTopbar.setRightText("规则说明");
            mTopbar.setIToolBarClickListener(this);
        }
        // A missing or empty title leaves the toolbar's center text as the layout set it.
        if (mTitle != null && !mTitle.equals("")) {
            mTopbar.setCenterText(mTitle);
        }
        WebSettings ws = mWebView.getSettings();

        boolean isDom = true;
        ws.setDomStorageEnabled(isDom);
        boolean isJS = true;
        ws.setJavaScriptEnabled(isJS);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("/", "")));
                    startActivity(intent);
                } else
                    view.loadUrl(url);
                return true;
            }
        });
        // The page is loaded once, at creation, with the address as extended above.
        mWebView.loadUrl(mUrl);
    }
}
