package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

/**
 * 项目简介页面
 */
@Deprecated
public class ProjectIntroduceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private WebView mWebView;
    private TopBar      mTopBar;

    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTopBar.setCenterText("项目简介");
        mTopBar.getmLeft().setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.loadUrl("file:///android_asset/projectIntroduce/introduce.html");
    }
}
