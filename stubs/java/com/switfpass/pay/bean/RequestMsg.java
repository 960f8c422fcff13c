// Stands in for the SwiftPass payment SDK's RequestMsg: token id (d), pay type (a) and app id (f)
// of one payment.
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public void d(String tokenId) {
        this.tokenId = tokenId;
    }

    public void a(String tradeType) {
        this.tradeType = tradeType;
    }

    public void f(String appId) {
        this.appId = appId;
    }
}
