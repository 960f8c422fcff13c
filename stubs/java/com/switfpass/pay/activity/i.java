// Stands in for the SwiftPass payment SDK's pay starter (obfuscated name activity.i). Plain billing
// stand-in: the payment service can't be had here, so it starts nothing and no payment is ever
// made.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class i {
    public static void a(Activity activity, RequestMsg msg) {
    }
}
