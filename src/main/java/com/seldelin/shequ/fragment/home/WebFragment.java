/*
 * Shows a community service web page inside a fragment, with a pull-to-refresh layout and a
 * progress bar. onCreateView reads the CommunityEntity from the fragment arguments, then
 * initWebView sets up the views and registers a JavaScript bridge under the name "app". It then
 * loads the page with the stored session id, the community id and a timestamp in the query. Load
 * errors hide the page and show a prompt, and pull-to-refresh shows and reloads it. Links on the
 * page's own host stay in the view; any other link opens through an ACTION_VIEW intent.
 */
package com.seldelin.shequ.fragment.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.model.CommunityEntity;

import java.util.Calendar;

public class WebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private WebJsBridge jsBridge;
    /**
     * Base page address; its host also decides in shouldOverrideUrlLoading which links stay inside
     * the web view.
     */
    private String url = "https://app.community.example/html5/md_community/resources/service.html";
    private CommunityEntity community;
    /**
     * Static, so it is shared by every instance; onResume sets it to the community of the most
     * recently resumed fragment.
     */
    public static String lastCommunityId;

    public WebFragment() {

    }

    /**
     * onCreateView reads the entity back under the same "entity" key, so instances need these
     * arguments to get past getArguments().
     */
    public static WebFragment newInstance(CommunityEntity entity) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar); // 进度条
        progressBar.setVisibility(View.VISIBLE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.app_theme_color, R.color.status_bar_color, R.color.theme_blue_background);
        refreshLayout.setOnRefreshListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.destroyDrawingCache();
        webView.requestFocus();
        jsBridge = new WebJsBridge(getActivity(), webView);
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again first, so a reload after a
                // finished load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                // Any progress event ends the pull-to-refresh spinner started by onRefresh.
                refreshLayout.setRefreshing(false);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNetworkError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images are ignored; only a failed main document
                // triggers the error state.
                if (request.isForMainFrame()) {
                    showNetworkError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the service page's own host loads here, where the app bridge is exposed;
                // other sites open in the browser.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebFragment.this.url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true stops the web view from handling the URL itself, so same-host
                // pages are loaded explicitly above.
                return true;
            }

        });
        // Epoch milliseconds currently have 13 digits, so keeping the first 10 gives whole
        // seconds, e.g. 1700000000123 becomes "1700000000".
        String date = Calendar.getInstance().getTimeInMillis() + "";
        date = date.substring(0, 10);
        // An empty string comes back if no session id has been stored, giving "sid=" with no value
        // in the query.
        String sid = VolleyApplication.getSystemPreferences().getString("userSID", "");
        String pageUrl = url + "?sid=" + sid + "&socailid=" + community.getId()+"&date="+date;
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    private void showNetworkError() {
        ToastDialogUtils.showPrompt(getActivity(), "网络错误!");
        // Hiding the view keeps the failed page out of sight until onRefresh makes it visible
        // again.
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        webView.clearView();
    }

    @Override
    public void onRefresh() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        webView.clearView();
        // reload() repeats the current URL, so the same sid, community and date parameters are
        // sent again.
        webView.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both initWebView and onResume read this entity.
        community = (CommunityEntity) getArguments().getSerializable("entity");
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        initWebView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is released when the fragment is destroyed, not when its view is destroyed.
        webView.destroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        lastCommunityId = String.valueOf(community.getId());
    }
}
