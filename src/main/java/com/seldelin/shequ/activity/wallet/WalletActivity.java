/*
 * Fills the wallet screen from two independent requests made on create: getCardData gives the
 * balance and getHomeData gives the new total profit, each shown with two decimals. The profit
 * text is also kept in a field so the profit entry can pass it on. Until that answer arrives, the
 * field holds "0.00". Each click builds one Intent and chooses its target by the clicked view's
 * id.
 */
package com.seldelin.shequ.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Wallet;

/**
 * 我的钱包: the balance of the user's cards and the profit returned to them, with entries to the
 * red packet records and the profit details. Opened only for users who hold a card.
 */
public class WalletActivity extends BaseActivity {

    private TextView balanceText;
    private TextView profitText;
    /** The returned profit as shown, handed to ReturnProfitActivity under the "profit" extra. */
    private String profit = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_wallet_balance);
        profitText = (TextView) findViewById(R.id.tv_wallet_profit);
        findViewById(R.id.layout_wallet_record).setOnClickListener(this);
        findViewById(R.id.layout_wallet_profit).setOnClickListener(this);
        loadWallet();
    }

    private void loadWallet() {
        HexinFactory.getWalletContoler().getCardData(this, new ResponseListener<Wallet>() {
            @Override
            public void onSuccess(Wallet wallet) {
                balanceText.setText(CommonTool.reservationsTwo(wallet.getBalance()));
            }
        }, this);
        HexinFactory.getWalletContoler().getHomeData(this, new ResponseListener<Wallet>() {
            @Override
            public void onSuccess(Wallet wallet) {
                // The formatted text is stored before it is shown, so a later click passes exactly
                // what the user sees.
                profit = CommonTool.reservationsTwo(wallet.getNewTotalProfit());
                profitText.setText(profit);
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is made for each click; a click on any other id leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_wallet_record:
                intent.setClass(this, WalletRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_wallet_profit:
                intent.setClass(this, ReturnProfitActivity.class);
                // ReturnProfitActivity gets the already formatted string, e.g. "12.50", not a
                // number.
                intent.putExtra("profit", profit);
                startActivity(intent);
                break;
        }
    }
}
