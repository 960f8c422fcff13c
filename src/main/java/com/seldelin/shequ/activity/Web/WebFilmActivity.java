/*
 * onCreate reads url and whereForm before initWebView. initWebView wires the toolbar, a progress
 * bar and the WebJsBridge exposed to pages as app, then builds the final url and loads it. Back,
 * from the toolbar or the key, walks the WebView history before the screen closes. Login results
 * (request 2000) and payment results (request 13) come back through onActivityResult and go to the
 * bridge or to the page.
 */
package com.seldelin.shequ.activity.Web;

import android.content.Intent;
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
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 电影购票的网页: the cinema pages hand a locked order to FilmPayActivity (js toFilmPay, request
 * 13) and open further cinemas in a new page of this kind (js onLineFilm, request 11). Extras:
 * "url", "title" and "whereForm"; whereForm 1 appends the user's sid to the url, as the home tab
 * opens the film list.
 */
public class WebFilmActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private WebView webView;
    private ProgressBar progressBar;
    private WebJsBridge jsBridge;
    private String url;
    private int whereForm;
    // 网页通过setOrderNum设置的订单页地址,支付放弃后回到这里
    private String callbackUrl;

    /**
     * Public setter; the only reader is the given-up payment branch of onActivityResult.
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    private void initWebView() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setCenterText(getIntent().getStringExtra("title"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        jsBridge = new WebJsBridge(this, webView);
        jsBridge.setTitleListener(new StringCallback() {
            @Override
            public void onResult(final String title) {
                // Posting to the toolbar makes the title update run on the UI thread, whatever
                // thread the bridge reports the title from.
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setCenterText(title);
                    }
                });
            }
        });
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar only shows or hides; its progress value is never set here.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });

        // With an empty url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            if (whereForm == 1) {
                // The sid is appended with no separator, so a caller using whereForm 1 must pass a
                // url ending where the sid belongs, such as a parameter name followed by =.
                // getCurrentUser must be non-null here.
                url += ServiceProvider.getUserService().getCurrentUser().getSid();
            }
            // The channel parameter goes after the sid: a.html becomes a.html?channelId=010, and
            // a.html?x=1 becomes a.html?x=1&channelId=010.
            url += url.contains("?") ? "&channelId=010" : "?channelId=010";
            webView.loadUrl(url);
        }
    }

    @Override
    public void onLeftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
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
            case 2000:
                // Only result 2001 tells the bridge that login succeeded; any other result is
                // ignored.
                if (resultCode == 2001) {
                    jsBridge.notifyLoginCallback();
                }
                break;
            case 13:
                // FilmPayActivity: 102 paid (it opens the order list itself), 101 order given up
                if (resultCode == 102) {
                    finish();
                } else if (resultCode == 101 && !TextUtils.isEmpty(callbackUrl)) {
                    webView.loadUrl(callbackUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        whereForm = getIntent().getIntExtra("whereForm", 0);
        setContentView(R.layout.activity_webview);
        initWebView();
    }
}
