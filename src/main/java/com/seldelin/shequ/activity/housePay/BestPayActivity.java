/*
 * Shows a payment web page in a WebView: it reads the "key" extra from the launching intent,
 * URL-encodes it into the page address's query, and loads that address. Links the page follows
 * also open in the same WebView.
 */
package com.seldelin.shequ.activity.housePay;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

public class BestPayActivity extends BaseActivity {

    private WebView mWebView;

    private CustomToolBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        topBar= (CustomToolBar) findViewById(R.id.top_bar);
        mWebView= (WebView) findViewById(R.id.webview);
        topBar.setCenterText("易支付");
        topBar.setIToolBarClickListener(this);
        String key= getIntent().getStringExtra("key");
        // The pay page's host comes from the backend.url setting when it is set (this machine).
        StringBuffer url=new StringBuffer( System.getProperty("backend.url", "http://192.168.90.9:82") + "/bestpay.php?key=");
        // Lets the page's scripts use DOM storage such as localStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // Encoding keeps characters such as & or = from splitting the query. For example, "a&b"
        // becomes "a%26b".
        mWebView.loadUrl(url.append(Uri.encode(key)).toString());
    }

}
