/*
 * Shows a recharge service agreement. onCreate sets the layout, titles the top bar and registers
 * this activity as its click listener, then loads a fixed page address into the web view.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

@Deprecated
public class ChargeAgreementActivity extends BaseActivity {

	private TopBar mTopBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);

		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		mTopBar.setCenterText("充值服务协议");

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.loadUrl("http://app.portal.example/htmls/htmlese6");
	}
}
