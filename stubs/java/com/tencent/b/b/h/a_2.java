// Stands in for the WeChat SDK's API object (obfuscated name com.tencent.b.b.h.a_2). Plain billing
// stand-in: WeChat can't be had here, so registering and sending a pay request both answer false
// and no payment is ever made.
package com.tencent.b.b.h;

public class a_2 {
    /** Registers the app id with WeChat. */
    public boolean a(String appId) {
        return false;
    }

    /** Sends a pay request to WeChat. */
    public boolean a(com.tencent.b.b.g.a_2 request) {
        return false;
    }
}
