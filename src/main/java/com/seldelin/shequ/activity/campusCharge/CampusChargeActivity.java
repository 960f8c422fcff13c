/*
 * Takes a CampusOrder from the "order" extra and shows its name, card number and both balances.
 * The charge button parses the typed amount and checks it against the online balance before
 * calling submitCardForm. Amounts are parsed, compared and subtracted as BigDecimal. On success
 * the balances returned by the server are copied into the same order and redrawn, and the input is
 * cleared for the next charge.
 */
package com.seldelin.shequ.activity.campusCharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.CampusOrder;
import com.seldelin.shequ.service.ServiceProvider;

import java.math.BigDecimal;

/**
 * 校园卡充值: 页面 recharge() 传来的卡 (order: 姓名、卡号、在线余额、卡内余额、学校),
 * 把在线余额中的一笔金额充到校园卡上 (SchoolCardRecharge/setRecharge), 返回后显示新的余额。
 */
public class CampusChargeActivity extends BaseActivity {
    /** 从在线余额充值 */
    private static final int RECHARGE_FROM_ONLINE = 1;

    private CampusOrder order;
    private TextView onlineBalance, campusBalance;
    private EditText chargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_charge);
        // "order" is required: every view filled below reads from it.
        order = (CampusOrder) getIntent().getSerializableExtra("order");
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        ((TextView) findViewById(R.id.tv_campus_name)).setText(order.getName());
        ((TextView) findViewById(R.id.tv_campus_card)).setText(order.getCardNumber());
        onlineBalance = (TextView) findViewById(R.id.tv_online_balance);
        campusBalance = (TextView) findViewById(R.id.tv_campus_balance);
        chargeMoney = (EditText) findViewById(R.id.et_charge_money);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        showBalances();
    }

    private void showBalances() {
        onlineBalance.setText(getString(R.string.campus_online_balance, order.getOnlineBalance()));
        campusBalance.setText(getString(R.string.campus_card_balance, order.getCampusBalance()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_charge) {
            return;
        }
        String money = chargeMoney.getText().toString().trim();
        BigDecimal amount;
        // Text that is not a number, an empty field included, becomes zero instead of throwing,
        // and so fails the check below.
        try {
            amount = new BigDecimal(money);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        // Zero and negative amounts, such as "0.00" or "-5", are refused with the same prompt as
        // an empty field.
        if (TextUtils.isEmpty(money) || amount.signum() <= 0) {
            ToastDialogUtils.showPrompt(this, getString(R.string.campus_charge_input_money));
            return;
        }
        // valueOf goes through the double's shortest decimal string, so a balance of 12.3 compares
        // as exactly 12.3.
        BigDecimal online = BigDecimal.valueOf(order.getOnlineBalance());
        // An amount equal to the balance is allowed: with 50 online, 50 passes and 50.01 is
        // refused.
        if (amount.compareTo(online) > 0) {
            ToastDialogUtils.showPrompt(this, getString(R.string.campus_charge_not_enough));
            return;
        }
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // The remaining online balance is worked out here and sent with the request. With 50
        // online and 20.5 charged it sends "29.5", and toPlainString keeps exponent forms out.
        // RECHARGE_FROM_ONLINE sends 1 as the source.
        ServiceProvider.getCartService().submitCardForm(this, order.getCardNumber(), amount.toPlainString(),
                String.valueOf(order.getSchoolId()), RECHARGE_FROM_ONLINE, online.subtract(amount).toPlainString(),
                new ResultCallback<CampusOrder>() {
                    @Override
                    public void onResult(CampusOrder result) {
                        loadingDialog.dismiss();
                        // The balances shown afterwards are the ones the server returned, not the
                        // remainder computed before the request.
                        order.setOnlineBalance(result.getOnlineBalance());
                        order.setCampusBalance(result.getCampusBalance());
                        showBalances();
                        chargeMoney.setText("");
                        ToastDialogUtils.showPrompt(CampusChargeActivity.this, getString(R.string.campus_charge_success));
                    }
                }, this);
    }
}
