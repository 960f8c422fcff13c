// Stands in for the SwiftPass payment SDK's constants (obfuscated name com.switfpass.pay.a_2);
// i names the WeChat app-pay type of a request.
package com.switfpass.pay;

public class a_2 {
    public static final String i = "pay.weixin.app";
}
