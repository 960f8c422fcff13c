/*
 * Shows the app name and the installed version name as a small HTML snippet in a WebView, under a
 * top bar with a visible back button.
 */
package com.seldelin.shequ.activity.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

/**
 * 关于我们页面：应用名称与版本号
 */
public class AboutUsActivity extends BaseActivity {

    private TopBar mTopBar;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTopBar.setCenterText("关于我们");
        mTopBar.getmLeft().setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.web_view);
        String version;
        // The version name comes from the package manager for this app's own package; if that
        // lookup throws, "V1.0" is shown instead. The page is built inline and loaded with no base
        // URL.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "V1.0";
        }
        mWebView.loadDataWithBaseURL(null, "<h3>" + getString(R.string.app_name) + "</h3><p>版本 " + version + "</p>",
                "text/html", "UTF-8", null);
    }
}
