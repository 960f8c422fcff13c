/*
 * Shows a WebView whose JavaScript and DOM storage are on and whose page scripts can reach a
 * WebJsBridge under the name "app". It POSTs the "param" extra, as UTF-8 bytes, to the "url"
 * extra. The back key walks back through the WebView's pages before it reaches the activity.
 */
package com.seldelin.shequ.activity.Web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.widght.CustomToolBar;

import java.nio.charset.StandardCharsets;

/**
 * 一网通(网银)充值页: 把下单得到的 param 以 POST 提交到银行的支付页 url,
 * 支付完成后页面调用 app.cmbFinishCharge() 关闭充值流程的各页面。
 */
public class WebViewCmbActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setCenterText(getString(R.string.web_cmb_title));
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge gets both this activity and the WebView, and the page reaches it only by the
        // name "app", so that string must match what the page calls.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "app");
        // A plain WebViewClient keeps links the page opens inside this WebView rather than handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        String param = getIntent().getStringExtra("param");
        if (!TextUtils.isEmpty(url)) {
            // A null param is sent as an empty body; an empty or missing url loads nothing and
            // leaves the page blank.
            webView.postUrl(url, (param == null ? "" : param).getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, each press goes one page back; at its first page the key
        // falls through to the activity's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
