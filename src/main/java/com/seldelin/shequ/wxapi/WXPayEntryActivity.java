package com.seldelin.shequ.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

/**
 * 支付结果: the page WeChat opens after a payment, and the one the charge screens open after an
 * Alipay or bank payment. Extras: "whereForm" (1 charging, 200 fast payment, which also passes
 * "order" and "hexinCard") and "result", 1 paid and anything else not paid.
 */
public class WXPayEntryActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private TextView resultView;

    @Override
    public void onClick(View v) {
        // Only the done button closes the page. Other clicks are ignored here.
        if (v.getId() == R.id.btn_done) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        resultView = (TextView) findViewById(R.id.tv_pay_result);
        // The toolbar and the done button both report back to this activity.
        toolBar.setIToolBarClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        // Any result other than 1, including a missing extra (which defaults to 0), shows the
        // failure text.
        boolean paid = getIntent().getIntExtra("result", 0) == 1;
        resultView.setText(getString(paid ? R.string.wx_pay_entry_result_ok : R.string.wx_pay_entry_result_fail));
    }
}
