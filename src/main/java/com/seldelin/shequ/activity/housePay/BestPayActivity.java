package com.seldelin.shequ.activity.housePay;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

public class BestPayActivity extends BaseActivity {

    private WebView mWebView;

    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        topBar= (TopBar) findViewById(R.id.top_bar);
        mWebView= (WebView) findViewById(R.id.webview);
        topBar.setCenterText("易支付");
        topBar.setTopBarClickListener(this);
        String key= getIntent().getStringExtra("key");
        StringBuffer url=new StringBuffer( "http://192.168.90.9:82/bestpay.php?key=");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url.append(key).toString());
    }

}
