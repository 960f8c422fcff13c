// Stands in for the WeChat SDK's API factory (obfuscated name com.tencent.b.b.h.d). Plain
// stand-in: gives the API object that answers no payment.
package com.tencent.b.b.h;

import android.content.Context;

public class d {
    public static a_2 a(Context context, String appId) {
        return new a_2();
    }
}
