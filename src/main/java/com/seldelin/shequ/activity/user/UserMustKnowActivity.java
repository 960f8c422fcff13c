/*
 * Shows a read-only notice page. onCreate sets the layout, then initView gives the top bar a fixed
 * title, a visible left control and this activity as click listener, and loads one fixed remote
 * page into the web view. initView must run after setContentView, or both view lookups return
 * null.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

@Deprecated
public class UserMustKnowActivity extends BaseActivity {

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
        mTopBar.setCenterText("慧生惠管家用户须知");
        mTopBar.getmLeft().setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.loadUrl("http://app.example/htmls/htmlese1");
    }
}
