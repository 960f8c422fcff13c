/*
 * Displays a web page passed in the "url" and "title" extras, with JavaScript and DOM storage on
 * and caching off. The first onResume loads the address and adds the signed-in user's telephone
 * when the title equals one fixed string. Later resumes keep the current page, because by then the
 * WebView already has a URL. Links starting with "tel:" open the dialer, links to a fixed pay page
 * that carry an order number are only printed, and all other links load in place. The back key
 * steps through the WebView's history before leaving the screen.
 */
package com.seldelin.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;

public class WebViewBackableActivity extends BaseActivity {
    public static final int RED_BAG_RECROD = 1;

    private String mUrl;
    private String mTitle = "";
    private CustomToolBar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mTopbar = (CustomToolBar) findViewById(R.id.top_bar);
        mTopbar.setIToolBarClickListener(this);
        mTopbar.setLeftText("关闭");
        WebSettings ws = mWebView.getSettings();

        boolean isDom = true;
        ws.setDomStorageEnabled(isDom);
        boolean isJS = true;
        ws.setJavaScriptEnabled(isJS);
        // LOAD_NO_CACHE makes each load go to the network instead of reusing the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.indexOf("tel:") == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("/", "")));
                    startActivity(intent);
                } else if (url.contains("http://192.168.1.102/index.php/waps/pay/pay.html") && url.contains("order_number")) {
                    System.out.println(url);
                    // 13 is the length of "order_number=", so the print shows only what follows
                    // it: a URL ending in "order_number=42" prints "42".
                    System.out.println(url.substring((url.indexOf("order_number=") + 13), url.length()));
                } else
                    view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the center text is simply set again each time.
        if (mTitle != null && !mTitle.equals("")) {
            mTopbar.setCenterText(mTitle);
        }
        // getUrl() is null only until the first load, so this block loads once. Returning from
        // another screen keeps the current page and its history.
        if (mUrl != null && !mUrl.equals("") && mWebView.getUrl() == null) {
            String url = mUrl;
            if (mTitle != null && mTitle.equals("火锅上门")) {
                // The telephone is added to the end of the address as is, with no separator and no
                // encoding.
                url = mUrl + HexinFactory.getMyAccountControler().getUser().getTelephone();
            }
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写回退按钮的点击事件
        boolean flag = false;
        // When there is no earlier page, or for any other key, the base class handles the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
