/*
 * Shows a web page in a WebView under a custom toolbar. onCreate reads the url extra before
 * anything else and then sets up the WebView with DOM storage, JavaScript, a WebJsBridge exposed
 * to pages as "app", and clients for title, progress, errors, tel: links and downloads. The left
 * toolbar button and the back key step back through web history before leaving, and the right
 * toolbar actions go to the bridge. The page is not loaded until onResume, which adds a channelId
 * parameter and loads it the first time, then only reloads on later resumes. A login result from
 * another screen is passed on to the bridge.
 */
package com.seldelin.shequ.activity.campusCharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.WebJsBridge;

public class CampusWebTopBarActivity extends BaseActivity {

    private WebView webView;
    private String pageUrl;
    private ProgressBar progressBar;
    private TextView rightText;
    private TextView titleText;
    private ImageView leftButton;
    private WebJsBridge jsBridge;
    /**
     * True until the first onResume has called loadUrl; later resumes reload instead.
     */
    private boolean firstLoad = true;
    private TextView rightDeputyText;


    @SuppressLint("SetJavaScriptEnabled")
    private void onNoteClicked() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        rightText = (TextView) findViewById(R.id.toolbar_right);
        rightDeputyText = (TextView) findViewById(R.id.toolbar_right_deputy);
        titleText = (TextView) findViewById(R.id.toolbar_center);
        leftButton = (ImageView) findViewById(R.id.toolbar_left);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        jsBridge = new WebJsBridge(this, webView);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the page's own history first; goBackOrExit runs only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    goBackOrExit();
                }
            }
        });
        webView.addJavascriptInterface(jsBridge, "app");
        jsBridge.appReady();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                titleText.setText(webView.getTitle());
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The network error display runs only on devices below Android M; on newer
                // versions this callback does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showNetworkError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("/", "")));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and is shown again for any lower value, so a new navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url
                            , String userAgent
                            , String contentDisposition
                            , String mimetype, long contentLength) {
                        // Downloads are not handled in the page; the URL is handed to another app
                        // through an ACTION_VIEW intent.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
        );

        // The second right-hand text is always shown, and each tap is forwarded to the bridge.
        rightDeputyText.setVisibility(View.VISIBLE);
        rightDeputyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jsBridge.invokeHeadAction();
            }
        });

    }

    /**
     * Hides and stops the WebView and shows a fixed toast text.
     */
    private void showNetworkError() {
        ToastDialogUtils.showPrompt(this, "网络错误");
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        webView.clearView();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        jsBridge.showShareDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2000 returning result 2001 triggers the bridge's login callback; other
        // results are ignored.
        switch (requestCode) {
            case 2000:
                if (resultCode == 2001) {
                    jsBridge.notifyLoginCallback();
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the extra must be present, since onResume calls contains on
        // it.
        this.pageUrl = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_web);
        onNoteClicked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key also steps through web history first and only falls back to the default
        // handling when the WebView cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the parameter with "&" when a query exists, so "a?x=1" becomes
        // "a?x=1&channelId=010" and "a" becomes "a?channelId=010".
        if (pageUrl.contains("?")) {
            pageUrl += "&channelId=010";
        } else {
            pageUrl += "?channelId=010";
        }

        if (firstLoad) {
            // Only this first load uses pageUrl; later resumes reload the page the WebView is
            // currently showing.
            webView.loadUrl(pageUrl);
            firstLoad = false;
        } else {
            webView.reload();
        }

    }
}
