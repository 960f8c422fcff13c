// Stands in for the UnionPay payment plugin's UPPayAssistEx. Plain billing stand-in: the payment
// plugin can't be had here, so startPay starts nothing and no payment is ever made; it answers
// -1 (plugin not started).
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
