package com.seldelin.shequ.activity.pay;

import android.content.Intent;

import com.seldelin.shequ.activity.pay.common.OrderPayActivity;
import com.seldelin.shequ.model.HeXinPayOrder;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 生活缴费支付: pays the bill order made on the bill detail screen ("orderToPay" extra, request
 * 10001) with a card and the pay password at orderpay/newOrderpay. The amount is known here, so a
 * card that can't cover it gets the insufficient balance dialog before any password is asked.
 */
public class HeXinPayActivity extends OrderPayActivity {

    @Override
    protected void readOrder(Intent intent) {
        // The extra must be a HeXinPayOrder.
        HeXinPayOrder order = (HeXinPayOrder) intent.getSerializableExtra("orderToPay");
        orderNumber = order.getOrderNumber();
        // A null amount becomes 0, which hides the amount and leaves the balance check to the
        // server. A non-numeric string throws NumberFormatException. For example, "12.50" becomes
        // 12.5.
        money = order.getMoney() != null ? Float.parseFloat(order.getMoney()) : 0;
    }

    @Override
    protected void submitPayment(String cardNumber, String password) {
        // Success goes through the same onPaid path as the base class.
        ServiceProvider.getNetworkClient().loadByParams(this, orderNumber, cardNumber, password, new ResultCallback() {
            @Override
            public void onResult(Object value) {
                onPaid();
            }
        }, this);
    }
}
