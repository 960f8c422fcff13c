/*
 * onCreate builds the url before super.onCreate, and initWebView disables the cache and binds
 * WebJsBridge as app. After each finished page load, the page's title is copied to the toolbar and
 * appReady is called on the bridge. tel: links open the dialer; all other links load in this
 * WebView. Back, from the toolbar through goBackOrExit or from the key, steps through history
 * first.
 */
package com.seldelin.shequ.activity.Web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.StringCallback;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.widght.CustomToolBar;

/**
 * 带标题栏的网页: 页面通过 "app" 调用 WebJsBridge (新开页面 addView、支付订单 payOrder、登录等)。
 * extras: url, id (拼在 url 后的活动编号), whereForm
 */
public class WebTopBarActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private CustomToolBar toolBar;
    private WebJsBridge jsBridge;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        // The id is appended with no separator, so the url must already end in ? or &: .../detail?
        // with id 7 becomes .../detail?id=7. A null url skips the append.
        if (url != null && !TextUtils.isEmpty(id)) {
            url += "id=" + id;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every load goes to the network, so the reload after a payment shows fresh data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        jsBridge = new WebJsBridge(this, webView);
        jsBridge.setTitleListener(new StringCallback() {
            @Override
            public void onResult(final String title) {
                // Posting keeps the toolbar update on the UI thread whatever thread the bridge
                // calls from.
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setCenterText(title);
                    }
                });
            }
        });
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A title beginning with http is not shown, and the toolbar keeps its previous
                // text.
                if (view.getTitle() != null && !view.getTitle().startsWith("http"))
                    toolBar.setCenterText(view.getTitle());
                // This runs after every finished load, reloads and in-page navigations included,
                // so the page may receive appReady more than once.
                jsBridge.appReady();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") == 0) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("/", ""))));
                    return true;
                }
                // false lets this WebView load the url itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                // Unlike the film page, this also moves the bar's value with the load progress.
                progressBar.setProgress(newProgress);
            }
        });
        // With an empty url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    @Override
    public void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the base class decides how the screen closes.
            super.goBackOrExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 登录
            case 2000:
                if (resultCode == 2001) {
                    jsBridge.notifyLoginCallback();
                }
                break;
            // addView 新开的页面支付完成后返回, 刷新本页
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Because the cache is off, reloading fetches the page again and shows the
                    // state after payment.
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }
}
